/*
 * Gives players extra max health from the first iron blessing or booster tier found, checked on
 * every fifth server tick. Each player's last applied bonus is cached by UUID, so the max-health
 * modifier is changed only when that bonus changes, and current health is lowered to the new
 * maximum when the bonus falls.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public class HealthBonusHandler {

    private static final ResourceLocation IRON_HEALTH_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "iron_blessing_health");

    // Último bonus aplicado por jugador, para no tocar el atributo si no cambia
    private static final Map<UUID, Double> lastHealthBonus = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer)) return;
        // Because the check runs every fifth tick, a tier change can take up to 4 ticks to show in
        // max health.
        if (player.tickCount % 5 != 0) return;

        updateHealthBonus(player);
    }

    private static void updateHealthBonus(Player player) {
        UUID playerId = player.getUUID();
        double targetBonus = calculateTargetBonus(player);
        double previousBonus = lastHealthBonus.getOrDefault(playerId, 0.0);

        // Exact double comparison is enough here because every bonus is one of the fixed constants
        // in calculateTargetBonus.
        if (targetBonus == previousBonus) return;

        AttributeInstance healthAttr = player.getAttribute(Attributes.MAX_HEALTH);
        if (healthAttr == null) return;

        // The old modifier is removed first, so a bonus of 0 leaves no modifier behind.
        healthAttr.removeModifier(IRON_HEALTH_RL);

        if (targetBonus > 0) {
            healthAttr.addOrReplacePermanentModifier(
                    new AttributeModifier(IRON_HEALTH_RL, targetBonus, AttributeModifier.Operation.ADD_VALUE)
            );
        }

        // Lowering max health does not lower current health here, so it is clamped. With 20 base
        // health, moving from iron bless (+20) to booster (+10) drops the maximum from 40 to 30,
        // and health of 38 becomes 30.
        if (targetBonus < previousBonus) {
            float maxHealth = player.getMaxHealth();
            if (player.getHealth() > maxHealth) {
                player.setHealth(maxHealth);
            }
        }

        // A zero bonus drops the cache entry, so the map holds only players with a bonus, and
        // getOrDefault's 0.0 stands for none.
        if (targetBonus > 0) lastHealthBonus.put(playerId, targetBonus);
        else lastHealthBonus.remove(playerId);
    }

    /**
     * The first tier found wins; bless and infused booster both add 20 health, which is ten
     * hearts.
     */
    private static double calculateTargetBonus(Player player) {
        if (player.hasEffect(ModEffects.IRON_BLESS_IMPERFECT)) return 40.0;
        if (player.hasEffect(ModEffects.IRON_BLESS_2))         return 24.0;
        if (player.hasEffect(ModEffects.IRON_BLESS))           return 20.0;
        if (player.hasEffect(ModEffects.IRON_INFUSED_BOOSTER)) return 20.0;
        if (player.hasEffect(ModEffects.IRON_BOOSTER))         return 10.0;
        return 0.0;
    }


}
