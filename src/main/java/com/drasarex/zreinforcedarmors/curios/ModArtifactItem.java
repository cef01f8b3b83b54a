/*
 * A plain item that also acts as a Curios curio, so it can be worn in a curio slot.
 */
package com.drasarex.zreinforcedarmors.curios;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class ModArtifactItem extends Item implements ICurioItem {

    public ModArtifactItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canEquipFromUse(SlotContext context, ItemStack stack) {
        // Equipping by use is allowed only when the target slot's identifier is exactly charm; any
        // other slot refuses it.
        return "charm".equals(context.identifier());
    }

    @Override
    public void onEquipFromUse(SlotContext context, ItemStack stack) {

    }
}
