package com.drasarex.zreinforcedarmors.item;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;

/**
 * Common base of the six V2 armour sets. Each set passes its own material holder and the
 * properties already carrying the per-piece durability.
 */
public abstract class ReinforcedArmorV2Item extends ArmorItem {

    public ReinforcedArmorV2Item(Holder<ArmorMaterial> material, ArmorItem.Type type, Item.Properties properties) {
        super(material, type, properties);
    }
}
