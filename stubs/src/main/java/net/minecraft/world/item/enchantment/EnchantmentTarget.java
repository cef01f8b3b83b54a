// Stand-in for the host (Minecraft): who an enchantment effect acts on.
package net.minecraft.world.item.enchantment;

public enum EnchantmentTarget { ATTACKER, DAMAGING_ENTITY, VICTIM }
