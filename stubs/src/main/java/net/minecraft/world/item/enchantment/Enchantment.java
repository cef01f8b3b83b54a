// Stand-in for the host (Minecraft): an enchantment, with the items it supports and its post-attack effect.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import org.apache.commons.lang3.mutable.MutableFloat;

import net.minecraft.core.registries.BuiltInRegistries;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    private final int maxLevel;
    private final Predicate<ItemStack> supported;
    private final PostAttack postAttack;

    public Enchantment(int maxLevel, Predicate<ItemStack> supported, PostAttack postAttack) {
        this.maxLevel = maxLevel;
        this.supported = supported;
        this.postAttack = postAttack;
    }

    public int getMaxLevel() { return maxLevel; }

    public boolean canEnchant(ItemStack stack) { return supported.test(stack); }

    public void doPostAttack(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, EnchantmentTarget target, Entity victim, DamageSource source) {
        postAttack.apply(level, enchantmentLevel, item, target, victim, source);
    }

    /** Adds the protection points this enchantment at this level gives its wearer against the source. */
    public void modifyDamageProtection(ServerLevel level, int enchantmentLevel, ItemStack stack, Entity wearer, DamageSource source, MutableFloat protection) {
        // Vanilla reads the enchantment's own damage-protection effects; this stub adds the fixed
        // points from Enchantments.protectionPoints, ignoring the stack and the wearer.
        protection.add(Enchantments.protectionPoints(BuiltInRegistries.ENCHANTMENT.wrapAsHolder(this), enchantmentLevel, source));
    }

    @FunctionalInterface
    public interface PostAttack {
        PostAttack NONE = (level, lvl, item, target, victim, source) -> {};

        void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, EnchantmentTarget target, Entity victim, DamageSource source);
    }
}
