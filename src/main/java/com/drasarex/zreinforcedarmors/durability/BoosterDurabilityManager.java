package com.drasarex.zreinforcedarmors.durability;

import com.drasarex.zreinforcedarmors.curios.ArtifactRestrictionHandler;
import com.drasarex.zreinforcedarmors.item.BoosterItem;
import com.drasarex.zreinforcedarmors.registry.ModCriteriaTriggers;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Manager de durabilidad para cargas de Boosters.
 * Los Boosters que no son basados en daño usan sistema de cargas — el ítem
 * se destruye cuando se acaban las cargas.
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class BoosterDurabilityManager {

    /**
     * Consume 1 carga por tick mientras el Booster esté activo en la ranura charm.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        if (!(player instanceof ServerPlayer serverPlayer)) return;

        ItemStack activeArtifact = ArtifactRestrictionHandler.getActiveArtifact(player);
        if (activeArtifact.isEmpty() || !(activeArtifact.getItem() instanceof BoosterItem)) {
            return;
        }

        BoosterItem booster = (BoosterItem) activeArtifact.getItem();

        // Los boosters basados en daño no usan el sistema de cargas.
        if (booster.isDamageBased()) {
            return;
        }

        // 1. Validar y consumir carga si tiene
        if (BoosterItem.hasCharge(activeArtifact)) {
            // One charge per server tick while equipped; at 20 ticks per second a booster with
            // 1200 charges lasts 60 seconds.
            BoosterItem.consumeCharge(activeArtifact);

            // Disparar criterio si se agotó
            if (!BoosterItem.hasCharge(activeArtifact)) {
                // Fires before the count is zeroed, so the trigger gets the booster stack rather
                // than an empty one.
                ModCriteriaTriggers.BREAK_BOOSTER.trigger(serverPlayer, activeArtifact);
                // Remover el ítem del slot de curios (setCount(0) = remover el ítem)
                activeArtifact.setCount(0);
            }
        }
    }

    /**
     * Verifica si un ítem es un Booster.
     */
    public static boolean isBooster(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() instanceof BoosterItem;
    }

    /**
     * Verifica si un Booster agotó sus cargas.
     * No se basa en durabilidad vanilla sino en el sistema de cargas.
     */
    public static boolean isBoosterDepleted(ItemStack stack) {
        // Empty and non-booster stacks are never reported as depleted.
        return isBooster(stack) && !BoosterItem.hasCharge(stack);
    }
}
