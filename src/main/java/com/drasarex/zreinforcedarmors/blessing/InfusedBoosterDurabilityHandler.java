/*
 * Wears down the player's active booster artifact by one point of durability each time a
 * server-side player takes damage that actually reaches them. The handler checks the damage source
 * and the amount that got through. It then checks that the artifact is a damage-based BoosterItem
 * that still has charge. Finally it passes a single point to InfusedBoosterWear.damage, which
 * applies Unbreaking and handles breaking.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.curios.ArtifactRestrictionHandler;
import com.drasarex.zreinforcedarmors.item.BoosterItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public final class InfusedBoosterDurabilityHandler {
    private InfusedBoosterDurabilityHandler() {}

    /**
     * The Post phase fires after armor, absorption and other reductions are settled, so
     * getNewDamage holds the final amount dealt to health.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        // Fire, drowning and fall damage never consume booster durability.
        DamageSource source = event.getSource();
        if (source.is(DamageTypeTags.IS_FIRE)) return;
        if (source.is(DamageTypeTags.IS_DROWNING)) return;
        if (source.is(DamageTypeTags.IS_FALL)) return;

        // If the hit did no damage to the player at all, do nothing.
        // Include absorption reduction as "damage that reached the player".
        float reachedWearer = event.getNewDamage()
                + event.getReduction(DamageContainer.Reduction.ABSORPTION);
        // Absorption is added back so that a hit fully soaked by absorption hearts still counts;
        // new damage 0 with an absorption reduction of 3 gives 3, which wears the booster.
        if (reachedWearer <= 0.0F) return;

        ItemStack booster = ArtifactRestrictionHandler.getActiveArtifact(player);
        if (booster.isEmpty()) return;
        if (!(booster.getItem() instanceof BoosterItem boosterItem)) return;
        if (!boosterItem.isDamageBased()) return;
        if (!BoosterItem.hasCharge(booster)) return;

        // Exactly one point per qualifying hit, however large the hit was.
        InfusedBoosterWear.damage(booster, 1, level, player);
    }
}
