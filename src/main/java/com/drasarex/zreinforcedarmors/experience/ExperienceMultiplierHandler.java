/*
 * Raises the value of each experience orb a player picks up while the player has one of two
 * blessing effects, and acts only on the server side. IRON_BLESS_2 is tested first, so it wins
 * when both effects are present and gives 70 percent extra instead of 50.
 */
package com.drasarex.zreinforcedarmors.experience;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

// Not registered: XPBonusHandler gives the XP bonus for PickupXp.
public class ExperienceMultiplierHandler {

    @SubscribeEvent
    public static void onPickupXp(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();

        if (player.level().isClientSide) return;

        if (player.hasEffect(ModEffects.IRON_BLESS_2)) {
            int originalXp = event.getOrb().getValue();
            // The cast truncates toward zero: an orb worth 7 gains (int) 4.9 = 4 and becomes 11,
            // and an orb worth 1 gains nothing.
            int bonusXp = (int) (originalXp * 0.7);
            event.getOrb().value = originalXp + bonusXp;
        } else if (player.hasEffect(ModEffects.IRON_BLESS)) {
            int originalXp = event.getOrb().getValue();
            int bonusXp = (int) (originalXp * 0.5);
            event.getOrb().value = originalXp + bonusXp;
        }
    }
}
