// Stand-in for the host (Minecraft): the enchanted stack an effect comes from.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** {@code onBreak} is told when an effect breaks the stack; the three-argument form tells the owner. */
public record EnchantedItemInUse(ItemStack itemStack, EquipmentSlot inSlot, LivingEntity owner, Consumer<Item> onBreak) {
    public EnchantedItemInUse(ItemStack itemStack, EquipmentSlot inSlot, LivingEntity owner) {
        this(itemStack, inSlot, owner, item -> owner.onEquippedItemBroken(item, inSlot));
    }
}
