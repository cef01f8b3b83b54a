package com.drasarex.zreinforcedarmors.item;

import net.minecraft.world.item.Item;

/**
 * Plain crafting item. It adds nothing to Item; recipes refer to it by its registry id.
 */
public class RestorationTemplateItem extends Item {

    public RestorationTemplateItem(Item.Properties properties) {
        super(properties);
    }
}
