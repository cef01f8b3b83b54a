/*
 * Applies durability loss to a booster stack with per-point Unbreaking rolls and handles the
 * break. damage rolls each raw point separately and adds the surviving points to the damage value.
 * If that reaches max durability, it fires the BREAK_BOOSTER criterion with a copy taken before
 * the break, plays the break sound and consumes one item. getEnchantLevel reads the stack's
 * enchantment component and supplies the Unbreaking level.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.registry.ModCriteriaTriggers;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class InfusedBoosterWear {
    private InfusedBoosterWear() {}

    public static void damage(ItemStack stack, int rawDamage, ServerLevel level, ServerPlayer player) {
        if (stack.isEmpty() || rawDamage <= 0) return;
        if (!stack.isDamageableItem()) return;

        int unbreaking = getEnchantLevel(stack, Enchantments.UNBREAKING);
        int applied = 0;
        for (int i = 0; i < rawDamage; i++) {
            // Each point lands with chance 1/(level+1); with Unbreaking III, nextInt(4) must
            // return 0, so about one point in four is applied, while level 0 applies every point.
            if (unbreaking <= 0 || player.getRandom().nextInt(unbreaking + 1) == 0) {
                applied++;
            }
        }
        if (applied <= 0) return;

        // The copy is taken before shrinking so the criterion trigger sees the intact item rather
        // than an emptied stack.
        ItemStack beforeBreak = stack.copy();
        int nextDamage = stack.getDamageValue() + applied;
        // Breaking also happens at equality: max 100 with damage 99 plus 1 gives 100, which falls
        // through to the break path.
        if (nextDamage < stack.getMaxDamage()) {
            stack.setDamageValue(nextDamage);
            return;
        }

        ModCriteriaTriggers.BREAK_BOOSTER.trigger(player, beforeBreak);
        level.playSound(null, player.blockPosition(), SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.8f,
            0.8f + player.getRandom().nextFloat() * 0.4f);
        // Damage is reset before shrink so any items left in a stacked booster start with full
        // durability.
        stack.setDamageValue(0);
        stack.shrink(1);
    }

    /**
     * Returns 0 when the stack has no enchantment component or the key is absent.
     */
    public static int getEnchantLevel(ItemStack stack, ResourceKey<Enchantment> key) {
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (Holder<Enchantment> holder : enchantments.keySet()) {
            if (holder.is(key)) {
                return enchantments.getLevel(holder);
            }
        }
        return 0;
    }
}
