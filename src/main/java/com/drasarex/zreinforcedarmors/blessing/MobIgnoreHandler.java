/*
 * Stops certain mobs from choosing a player as their target when the player has a matching
 * blessing effect. Phantoms ignore two leather effects, piglins ignore gold effects and endermen
 * ignore netherite effects. Cancelling the target-change event prevents the new target from being
 * set.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public class MobIgnoreHandler {
    @SubscribeEvent
    public static void onMobTarget(LivingChangeTargetEvent event) {
        // Only player targets are considered; a mob switching to a non-player or to no target
        // passes through unchanged.
        if (event.getNewAboutToBeSetTarget() instanceof Player player) {

            // Only the two leather effects are checked here; the Imperfect and infused tiers
            // instead rely on LeatherBlessHandler clearing phantom targets periodically.
            if (event.getEntity() instanceof Phantom) {
                // LEATHER_BLESS, LEATHER_BLESS_2: 팬텀 무시
                if (player.hasEffect(ModEffects.LEATHER_BLESS) || player.hasEffect(ModEffects.LEATHER_BLESS_2)) {
                    event.setCanceled(true);
                    return;
                }
            } else if (event.getEntity() instanceof Piglin) {
                // GOLD_BLESS, GOLD_BLESS_2, GOLD_BOOSTER: 피글린 무시
                if (player.hasEffect(ModEffects.GOLD_BLESS)
                        || player.hasEffect(ModEffects.GOLD_BLESS_2)
                        || player.hasEffect(ModEffects.GOLD_BOOSTER)) {
                    event.setCanceled(true);
                    return;
                }
            } else if (event.getEntity() instanceof EnderMan) {
                // NETHERITE_BLESS, NETHERITE_BLESS_2, NETHERITE_BOOSTER: 엔더맨 무시
                if (player.hasEffect(ModEffects.NETHERITE_BLESS)
                        || player.hasEffect(ModEffects.NETHERITE_BLESS_2)
                        || player.hasEffect(ModEffects.NETHERITE_BOOSTER)) {
                    event.setCanceled(true);
                }
            }
        }
    }
}
