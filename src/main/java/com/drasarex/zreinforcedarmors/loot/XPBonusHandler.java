package com.drasarex.zreinforcedarmors.loot;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

/**
 * XP bonus handler — amplifies experience orb pickups for Iron Milestone players.
 *
 * Only IRON milestones grant a flat XP multiplier:
 *   IRON_INFUSED_BOOSTER / IRON_BLESS    → +70 % XP
 *   IRON_BLESS_2                         → +80 % XP
 *   IRON_BLESS_IMPERFECT                 → +100 % XP  (double)
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class XPBonusHandler {

    /**
     * Intercepts XP orb pickup events and increases the amount of experience
     * gained according to the player's highest active milestone effect.
     */
    @SubscribeEvent
    public static void onXPPickup(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();

        // Server side only
        if (player.level().isClientSide()) return;

        float multiplier = getXPMultiplier(player);
        // A multiplier of 1.0 means no qualifying iron effect. IRON_BOOSTER grants nothing here.
        if (multiplier <= 1.0f) return;

        // Get the original XP value of the orb being picked up
        int baseXP = event.getOrb().value;

        // Extra XP on top of the orb's own value
        int extraXP = Math.round(baseXP * (multiplier - 1.0f));
        // The orb still gives its own value; only the extra is added here. An orb worth 3 at ×1.7
        // gives round(2.1) = 2 extra, and an orb worth 1 gives round(0.7) = 1.
        if (extraXP > 0) {
            player.giveExperiencePoints(extraXP);
        }
    }

    /**
     * Returns the effective XP multiplier for the given player based on the
     * highest active milestone effect. Only returns > 1.0 for Iron milestones.
     */
    private static float getXPMultiplier(Player player) {
        // The first match wins, checked from the strongest iron effect down.
        if (player.hasEffect(ModEffects.IRON_BLESS_IMPERFECT))   return 2.00f; // +100 %
        if (player.hasEffect(ModEffects.IRON_BLESS_2))           return 1.80f; // +80 %
        if (player.hasEffect(ModEffects.IRON_BLESS))   return 1.70f; // +70 %
        if (player.hasEffect(ModEffects.IRON_INFUSED_BOOSTER)) return 1.70f; // +70 %
        return 1.0f;
    }
}
