// Stand-in for the host (Minecraft): the item stack components the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.util.Unit;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.armortrim.ArmorTrim;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    private DataComponents() {}

    /**
     * These types carry only a name and are not registered, while Minecraft's sit in a registry
     * with codecs for saving and syncing.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("max_stack_size");
    public static final DataComponentType<Integer> MAX_DAMAGE = new DataComponentType<>("max_damage");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
    public static final DataComponentType<Rarity> RARITY = new DataComponentType<>("rarity");
    public static final DataComponentType<Unit> FIRE_RESISTANT = new DataComponentType<>("fire_resistant");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = new DataComponentType<>("attribute_modifiers");
    public static final DataComponentType<ArmorTrim> TRIM = new DataComponentType<>("trim");

    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>("stored_enchantments");

    public static final DataComponentType<net.minecraft.world.food.FoodProperties> FOOD = new DataComponentType<>("food");
}
