// Stand-in for the host (Curios): hooks an item implements to behave as a curio.
package top.theillusivec4.curios.api.type.capability;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {

    /** Whether using the item (right-click) may put it into the slot described by {@code context}. */
    default boolean canEquipFromUse(SlotContext context, ItemStack stack) {
        return false;
    }

    /** Called after using the item has put it into a slot. */
    default void onEquipFromUse(SlotContext context, ItemStack stack) {
    }

    /**
     * Modifiers the wearer gets while the stack sits in the slot. {@code id} names the slot
     * ("curios:IDENTIFIER/INDEX" here). None by default.
     */
    default Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(
            SlotContext slotContext, ResourceLocation id, ItemStack stack) {
        return LinkedHashMultimap.create();
    }
}
