package com.drasarex.zreinforcedarmors.combat;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

/**
 * Hook de ataque para los efectos de oro: elige la reducción de cooldown
 * según el nivel (Gold Bless 2 > Gold Bless > Gold Booster).
 *
 * NOTA: reduceCooldown todavía no hace nada en el servidor.
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class CombatEnhancementsHandler {

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        // Checks run from strongest to weakest tier and each one returns, so a player with several
        // gold effects gets only the highest factor.
        Player player = event.getEntity();

        // Gold Bless 2: 0.5× cooldown
        if (player.hasEffect(ModEffects.GOLD_BLESS_2)) {
            reduceCooldown(player, 0.5f);
            return;
        }
        // Gold Bless 1: 0.3× cooldown
        if (player.hasEffect(ModEffects.GOLD_BLESS)) {
            reduceCooldown(player, 0.3f);
            return;
        }
        // Gold Booster: 0.2× cooldown
        if (player.hasEffect(ModEffects.GOLD_BOOSTER)) {
            reduceCooldown(player, 0.2f);
            return;
        }
    }

    /**
     * Hook para reducir el cooldown del arma; por ahora sin efecto.
     */
    private static void reduceCooldown(Player player, float factor) {
        // No-op.
    }
}
