// Stand-in for the host (Minecraft): the enchanted stack an effect comes from.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public record EnchantedItemInUse(ItemStack itemStack, EquipmentSlot inSlot, LivingEntity owner) {}
