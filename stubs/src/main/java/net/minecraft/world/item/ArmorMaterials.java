// Stand-in for the host (Minecraft): the vanilla armour materials its items name (diamond, for the diamond chestplate).
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Only diamond is defined here; Minecraft's class also holds leather, chainmail, iron, gold,
 * turtle, netherite and armadillo.
 */
public final class ArmorMaterials {
    private ArmorMaterials() {}

    public static final Holder<ArmorMaterial> DIAMOND = Registry.registerForHolder(BuiltInRegistries.ARMOR_MATERIAL,
            ResourceLocation.withDefaultNamespace("diamond"),
            new ArmorMaterial(Map.of(ArmorItem.Type.BOOTS, 3, ArmorItem.Type.LEGGINGS, 6, ArmorItem.Type.CHESTPLATE, 8,
                    ArmorItem.Type.HELMET, 3, ArmorItem.Type.BODY, 11), 10, SoundEvents.ARMOR_EQUIP_DIAMOND,
                    () -> Ingredient.of(Items.DIAMOND), List.of(new ArmorMaterial.Layer(ResourceLocation.withDefaultNamespace("diamond"))), 2.0F, 0.0F));
}
