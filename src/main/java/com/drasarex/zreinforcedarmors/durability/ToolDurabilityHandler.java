/*
 * Refunds tool and weapon wear for players under iron effects. Breaking a block and dealing damage
 * both check the main-hand item and pick a ratio from the strongest iron effect present. They then
 * call applyDurabilityReduction, which keeps a per-stack use counter in the item's custom data. On
 * selected uses it undoes 1 damage point, so that over each cycle a fixed share of uses is
 * refunded. All work runs on the server side only.
 */
package com.drasarex.zreinforcedarmors.durability;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Handler de durabilidad para herramientas/armas con efectos de hierro.
 *
 * Usa DataComponents:
 * - Contador persistente como CustomData en el ítem
 * - setDamageValue() para revertir daño
 *
 * Iron Bless imperfect (0.9): 9 restores per 10 uses. Iron Bless 2 (0.7): 7 restores per 10 uses.
 * Iron Bless / Iron Infused Booster (0.6): 3 restores per 5 uses. Iron Booster (0.2): 1 restore per 5 uses.
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class ToolDurabilityHandler {

    /**
     * Key in the stack's CUSTOM_DATA tag that holds the use counter; it stays with the item and is
     * shared by both event paths.
     */
    private static final String COUNTER_KEY = "zra_dur_counter";

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // A null player is ignored, and the client side is skipped so the counter and damage
        // change only on the server.
        if (player == null || player.level().isClientSide) return;

        ItemStack heldItem = player.getMainHandItem();
        if (!isValidToolOrWeapon(heldItem)) return;

        float reduction = getReductionPercent(player);
        if (reduction > 0) {
            applyDurabilityReduction(heldItem, reduction);
        }
    }

    @SubscribeEvent
    public static void onAttack(LivingIncomingDamageEvent event) {
        // Only damage whose responsible entity is a player counts; for a projectile that is its
        // shooter, and the main-hand item is still the one credited.
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (player.level().isClientSide) return;

        ItemStack heldItem = player.getMainHandItem();
        if (!isValidToolOrWeapon(heldItem)) return;

        float reduction = getReductionPercent(player);
        if (reduction > 0) {
            applyDurabilityReduction(heldItem, reduction);
        }
    }

    /**
     * Armor is rejected even if damageable; only the listed vanilla tool and weapon families pass,
     * and non-damageable stacks are excluded since there is no damage to undo.
     */
    private static boolean isValidToolOrWeapon(ItemStack stack) {
        if (stack.isEmpty() || !stack.isDamageableItem()) return false;
        Item item = stack.getItem();
        if (item instanceof ArmorItem) return false;
        return item instanceof DiggerItem
                || item instanceof SwordItem
                || item instanceof BowItem
                || item instanceof CrossbowItem
                || item instanceof TridentItem
                || item instanceof ShearsItem
                || item instanceof FishingRodItem
                || item instanceof ShieldItem
                || item instanceof FlintAndSteelItem
                || item instanceof BrushItem;
    }

    /**
     * Checked in fixed priority order, so with several effects only the first match counts: Iron
     * Bless plus Iron Booster gives 0.6, not 0.2. Zero means no refund.
     */
    private static float getReductionPercent(Player player) {
        if (player.hasEffect(ModEffects.IRON_BLESS_IMPERFECT)) return 0.9f;
        if (player.hasEffect(ModEffects.IRON_BLESS_2)) return 0.7f;
        if (player.hasEffect(ModEffects.IRON_BLESS)) return 0.6f;
        if (player.hasEffect(ModEffects.IRON_INFUSED_BOOSTER)) return 0.6f;
        if (player.hasEffect(ModEffects.IRON_BOOSTER)) return 0.2f;
        return 0.0f;
    }

    /**
     * A missing component or key reads as 0, so a fresh stack starts a new cycle.
     */
    private static int readCounter(ItemStack stack) {
        CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
        if (customData == null) return 0;
        CompoundTag tag = customData.copyTag();
        return tag.contains(COUNTER_KEY) ? tag.getInt(COUNTER_KEY) : 0;
    }

    private static void writeCounter(ItemStack stack, int value) {
        // Copies the existing tag and overwrites only COUNTER_KEY, keeping any other custom data
        // on the stack.
        CustomData existing = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag tag = existing.copyTag();
        tag.putInt(COUNTER_KEY, value);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * Incrementa el contador y, cuando amerita, revierte 1 de daño
     * con setDamageValue().
     */
    private static void applyDurabilityReduction(ItemStack stack, float reductionPercent) {
        // Incremented before evaluation, so the first use is counter 1; the counter is not reset
        // when the active effect changes.
        int counter = readCounter(stack);
        counter++;

        int cycleLength;
        int restorePerCycle;

        // Thresholds map the ratio to a cycle: 0.9 gives 9 of 10, 0.7 gives 7 of 10, 0.6 gives 3
        // of 5, 0.2 gives 1 of 5; a ratio below 0.2 returns without updating the counter.
        if (reductionPercent >= 0.9f) {
            cycleLength = 10;
            restorePerCycle = 9;
        } else if (reductionPercent >= 0.7f) {
            cycleLength = 10;
            restorePerCycle = 7;
        } else if (reductionPercent >= 0.6f) {
            cycleLength = 5;
            restorePerCycle = 3;
        } else if (reductionPercent >= 0.2f) {
            cycleLength = 5;
            restorePerCycle = 1;
        } else {
            return;
        }

        // Se restaura 1 de daño cada vez que la parte entera de
        // counter * restorePerCycle / cycleLength aumenta
        int totalRestores = (counter * restorePerCycle) / cycleLength;
        // Worked example for 3 of 5: counters 1 to 5 give integer totals 0,1,1,2,3, so a refund
        // happens at counters 2, 4 and 5. For 1 of 5, only counter 5 triggers.
        int previousRestores = ((counter - 1) * restorePerCycle) / cycleLength;
        if (totalRestores > previousRestores) {
            int currentDamage = stack.getDamageValue();
            // At zero damage the refund is dropped, not saved for later, while the counter still
            // advances.
            if (currentDamage > 0) {
                stack.setDamageValue(currentDamage - 1);
            }
        }

        // Resetear contador para evitar overflow
        if (counter >= 1000) {
            // 1000 is a multiple of both 5 and 10, so the counter wraps to 0 and the refund
            // pattern continues unchanged.
            counter = counter % cycleLength;
        }
        // Written on every qualifying use, including uses where no damage was restored.
        writeCounter(stack, counter);
    }
}
