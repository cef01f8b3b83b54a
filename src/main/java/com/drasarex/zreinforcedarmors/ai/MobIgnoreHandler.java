/*
 * Stops some mobs from targeting players by clearing the proposed target in a
 * LivingChangeTargetEvent handler when the player has a matching effect. Phantoms are turned away
 * by the three leather effects, piglins by the three gold effects, and endermen by the three
 * netherite effects.
 */
package com.drasarex.zreinforcedarmors.ai;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public class MobIgnoreHandler {

    @SubscribeEvent
    public static void onMobTarget(LivingChangeTargetEvent event) {

        // Any new target that is not a player, including null, leaves the event unchanged.
        if (!(event.getNewAboutToBeSetTarget() instanceof Player player))
            return;

        LivingEntity mob = event.getEntity();

        // The three checks are separate ifs, but Phantom, Piglin and EnderMan are unrelated
        // classes, so at most one block applies to a given mob.
        if (mob instanceof Phantom) {

            boolean ignore =
                    player.hasEffect(ModEffects.LEATHER_BLESS) ||
                    player.hasEffect(ModEffects.LEATHER_BLESS_2) ||
                    player.hasEffect(ModEffects.LEATHER_BOOSTER);

            // Setting the new target to null keeps the mob from locking onto this player; any one
            // of the three effects is enough.
            if (ignore)
                event.setNewAboutToBeSetTarget(null);

        }

        if (mob instanceof Piglin) {

            boolean ignore =
                    player.hasEffect(ModEffects.GOLD_BLESS) ||
                    player.hasEffect(ModEffects.GOLD_BLESS_2) ||
                    player.hasEffect(ModEffects.GOLD_BOOSTER);

            if (ignore)
                event.setNewAboutToBeSetTarget(null);

        }

        if (mob instanceof EnderMan) {

            boolean ignore =
                    player.hasEffect(ModEffects.NETHERITE_BLESS) ||
                    player.hasEffect(ModEffects.NETHERITE_BLESS_2) ||
                    player.hasEffect(ModEffects.NETHERITE_BOOSTER);

            if (ignore)
                event.setNewAboutToBeSetTarget(null);

        }

    }

}
