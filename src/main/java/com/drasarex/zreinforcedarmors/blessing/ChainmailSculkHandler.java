/*
 * Cancels certain vanilla game events caused by a player while ChainmailEffectsHandler reports
 * that player as stealthy. This silences the vibrations from stepping, swimming, landing,
 * splashing, flapping, teleporting and placing entities.
 */
package com.drasarex.zreinforcedarmors.blessing;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.VanillaGameEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public class ChainmailSculkHandler {

    /**
     * Runs at highest priority, so the cancel is set before lower-priority listeners of this event
     * run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onGameEvent(VanillaGameEvent event) {
        if (!(event.getCause() instanceof Player player)) return;
        if (!ChainmailEffectsHandler.isStealthActive(player.getUUID())) return;

        var holder = event.getVanillaEvent();
        if (isStealthBlockedEvent(holder)) {
            event.setCanceled(true);
        }
    }

    private static boolean isStealthBlockedEvent(Holder<GameEvent> holder) {
        return holder.is(GameEvent.STEP)
                || holder.is(GameEvent.SWIM)
                || holder.is(GameEvent.HIT_GROUND)
                || holder.is(GameEvent.SPLASH)
                || holder.is(GameEvent.FLAP)
                || holder.is(GameEvent.TELEPORT)
                || holder.is(GameEvent.ENTITY_PLACE);
    }
}
