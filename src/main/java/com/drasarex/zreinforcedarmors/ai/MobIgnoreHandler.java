package com.drasarex.zreinforcedarmors.ai;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Clears a mob's new target when that target is a player with one of the listed effects. Other
 * targets pass through unchanged.
 */
@Mod.EventBusSubscriber(modid = "zreinforced_armors")
public class MobIgnoreHandler {

    @SubscribeEvent
    public static void onMobTarget(LivingChangeTargetEvent event) {

        // Non-player targets, including a null target, leave here untouched.
        if (!(event.getNewTarget() instanceof Player player))
            return;

        LivingEntity mob = event.getEntity();

        if (mob instanceof Phantom) {

            // Any one of the three effects is enough.
            boolean ignore =
                    player.m_21023_((MobEffect) ModEffects.LEATHER_BLESS.get()) ||
                    player.m_21023_((MobEffect) ModEffects.LEATHER_BLESS_2.get()) ||
                    player.m_21023_((MobEffect) ModEffects.LEATHER_BOOSTER.get());

            // The mob is left with no target; the event itself stays active.
            if (ignore)
                event.setNewTarget(null);

        }

        if (mob instanceof Piglin) {

            boolean ignore =
                    player.m_21023_((MobEffect) ModEffects.GOLD_BLESS.get()) ||
                    player.m_21023_((MobEffect) ModEffects.GOLD_BLESS_2.get()) ||
                    player.m_21023_((MobEffect) ModEffects.GOLD_BOOSTER.get());

            if (ignore)
                event.setNewTarget(null);

        }

        if (mob instanceof EnderMan) {

            boolean ignore =
                    player.m_21023_((MobEffect) ModEffects.NETHERITE_BLESS.get()) ||
                    player.m_21023_((MobEffect) ModEffects.NETHERITE_BLESS_2.get()) ||
                    player.m_21023_((MobEffect) ModEffects.NETHERITE_BOOSTER.get());

            if (ignore)
                event.setNewTarget(null);

        }

    }

}
