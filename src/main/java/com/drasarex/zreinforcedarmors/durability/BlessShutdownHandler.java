package com.drasarex.zreinforcedarmors.durability;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Apaga los efectos de bless cuando hay una pieza V2 rota.
 *
 * Si alguna pieza V2 del jugador está rota, todos los efectos de bless de
 * cualquier tier se remueven en el próximo tick.
 *
 * En PlayerTickEvent.Post, si el jugador tiene alguna pieza V2 rota, se
 * itera sobre getActiveEffects() y se remueven todos los bless tiers
 * mediante removeEffect(holder).
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class BlessShutdownHandler {

    // Efectos a apagar. Se llena de forma perezosa en el handler y se compara
    // por key (instance.getEffect().is(key)).
    private static Set<DeferredHolder<MobEffect, MobEffect>> BLESS_EFFECTS = null;

    private static void initBlessEffects() {
        // Built on the first tick rather than at class load; later calls return immediately.
        if (BLESS_EFFECTS != null) return;
        BLESS_EFFECTS = new HashSet<>();
        // Leather
        BLESS_EFFECTS.add(ModEffects.LEATHER_BLESS);
        BLESS_EFFECTS.add(ModEffects.LEATHER_BLESS_2);
        // Chainmail
        BLESS_EFFECTS.add(ModEffects.CHAINMAIL_BLESS);
        BLESS_EFFECTS.add(ModEffects.CHAINMAIL_BLESS_IMPERFECT);
        // Iron
        BLESS_EFFECTS.add(ModEffects.IRON_BLESS);
        BLESS_EFFECTS.add(ModEffects.IRON_BLESS_2);
        // Gold
        BLESS_EFFECTS.add(ModEffects.GOLD_BLESS);
        BLESS_EFFECTS.add(ModEffects.GOLD_BLESS_2);
        // Diamond
        BLESS_EFFECTS.add(ModEffects.DIAMOND_BLESS);
        BLESS_EFFECTS.add(ModEffects.DIAMOND_BLESS_2);
        // Netherite
        BLESS_EFFECTS.add(ModEffects.NETHERITE_BLESS);
        BLESS_EFFECTS.add(ModEffects.NETHERITE_BLESS_2);
        // Imperfect variants
        BLESS_EFFECTS.add(ModEffects.NETHERITE_BLESS_IMPERFECT);
        BLESS_EFFECTS.add(ModEffects.LEATHER_BLESS_IMPERFECT);
        BLESS_EFFECTS.add(ModEffects.IRON_BLESS_IMPERFECT);
        BLESS_EFFECTS.add(ModEffects.GOLD_BLESS_IMPERFECT);
        BLESS_EFFECTS.add(ModEffects.DIAMOND_BLESS_IMPERFECT);
    }

    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        // Inicializa el conjunto de bless una sola vez.
        initBlessEffects();

        // This runs every tick, so a bless effect reapplied while a piece stays broken is removed
        // again on the next tick. Nothing is removed while all V2 pieces are intact.
        if (!ArmorV2Utils.hasAnyBrokenV2Armor(player)) return;

        // Al menos 1 pieza V2 rota: iterar todos los efectos activos y
        // remover cualquier bless tier del conjunto.
        List<MobEffectInstance> activeEffects = List.copyOf(player.getActiveEffects());
        // Iterates over a snapshot because removeEffect changes the player's active effects, which
        // would break iteration over the live collection.
        for (MobEffectInstance instance : activeEffects) {
            Holder<MobEffect> effectHolder = instance.getEffect();
            for (DeferredHolder<MobEffect, MobEffect> bless : BLESS_EFFECTS) {
                // Holders with a null key are skipped. Matching is by registry key, and the
                // instance's own holder is the one passed to removeEffect.
                if (bless.getKey() != null && effectHolder.is(bless.getKey())) {
                    player.removeEffect(effectHolder);
                    // One match is enough; move on to the next active effect.
                    break;
                }
            }
        }
    }
}
