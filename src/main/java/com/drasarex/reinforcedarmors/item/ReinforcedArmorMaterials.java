/*
 * Defines twelve armor tiers as enum constants, each carrying fixed durability and defense numbers
 * for each slot, plus an enchantment value, equip sound, repair-ingredient supplier, toughness and
 * knockback resistance. The constructor only stores these values. The overriding methods hand them
 * back unchanged, picking the slot-specific number by switching on ArmorItem.Type. No field
 * changes after class initialization, so each getter returns the same stored value for a given
 * constant.
 */
package com.drasarex.reinforcedarmors.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public enum ReinforcedArmorMaterials implements ArmorMaterial {

    /**
     * Arguments follow the constructor order: name, four durabilities (helmet, chestplate,
     * leggings, boots), four defense points in the same slot order, enchantment value, equip
     * sound, repair supplier, toughness, knockback resistance. For example, LEATHER_V1 gives its
     * helmet 90 durability and 2 defense.
     */
    LEATHER_V1("reinforced_leather_v1", 90, 120, 115, 97, 2, 4, 3, 2, 15, SoundEvents.f_11678_, () -> Ingredient.f_43901_, 0.0F, 0.0F),
    LEATHER_V2("reinforced_leather_v2", 328, 401, 340, 330, 3, 6, 5, 2, 18, SoundEvents.f_11678_, () -> Ingredient.f_43901_, 1.0F, 0.2F),

    CHAINMAIL_V1("reinforced_chainmail_v1", 298, 352, 299, 290, 2, 5, 4, 1, 18, SoundEvents.f_11672_, () -> Ingredient.f_43901_, 0.0F, 0.0F),
    CHAINMAIL_V2("reinforced_chainmail_v2", 305, 363, 319, 301, 3, 6, 5, 1, 20, SoundEvents.f_11672_, () -> Ingredient.f_43901_, 0.5F, 0.0F),

    IRON_V1("reinforced_iron_v1", 410, 458, 435, 412, 3, 8, 6, 3, 18, SoundEvents.f_11677_, () -> Ingredient.f_43901_, 2.0F, 0.0F),
    IRON_V2("reinforced_iron_v2", 562, 599, 560, 571, 4, 9, 7, 4, 20, SoundEvents.f_11677_, () -> Ingredient.f_43901_, 3.5F, 0.0F),
    
    GOLD_V1("reinforced_gold_v1", 183, 204, 170, 189, 3, 7, 5, 2, 50, SoundEvents.f_11676_, () -> Ingredient.f_43901_, 1.5F, 0.0F),
    GOLD_V2("reinforced_gold_v2", 593, 620, 611, 599, 5, 10, 8, 5, 50, SoundEvents.f_11676_, () -> Ingredient.f_43901_, 4.0F, 0.1F),

    DIAMOND_V1("reinforced_diamond_v1", 557, 609, 570, 560, 5, 10, 8, 5, 20, SoundEvents.f_11673_, () -> Ingredient.f_43901_, 4.0F, 0.0F),
    DIAMOND_V2("reinforced_diamond_v2", 691, 729, 710, 699, 8, 15, 11, 8, 22, SoundEvents.f_11673_, () -> Ingredient.f_43901_, 6.0F, 0.1F),
    
    NETHERITE_V1("reinforced_netherite_v1", 604, 690, 671, 610, 7, 12, 10, 7, 22, SoundEvents.f_11679_, () -> Ingredient.f_43901_, 5.0F, 0.1F),
    NETHERITE_V2("reinforced_netherite_v2", 915, 961, 920, 933, 11, 19, 13, 9, 25, SoundEvents.f_11679_, () -> Ingredient.f_43901_, 8.0F, 0.4F);

    private final String name;
    private final int helmetDurability;
    private final int chestplateDurability;
    private final int leggingsDurability;
    private final int bootsDurability;
    private final int helmetDefense;
    private final int chestplateDefense;
    private final int leggingsDefense;
    private final int bootsDefense;
    private final int enchantmentValue;
    private final SoundEvent equipSound;
    /**
     * Kept as a Supplier so the Ingredient is produced when m_6230_ runs rather than while the
     * enum constants are built; every constant here supplies the same Ingredient.f_43901_ field.
     */
    private final Supplier<Ingredient> repairIngredient;
    private final float toughness;
    private final float knockbackResistance;

    /**
     * Values are stored without any range checks, so zero or negative numbers would reach the
     * getters exactly as written in the constants.
     */
    private ReinforcedArmorMaterials(String name, int helmetDurability, int chestplateDurability, int leggingsDurability, int bootsDurability,
                                     int helmetDefense, int chestplateDefense, int leggingsDefense, int bootsDefense,
                                     int enchantmentValue, SoundEvent equipSound, Supplier<Ingredient> repairIngredient,
                                     float toughness, float knockbackResistance) {
        this.name = name;
        this.helmetDurability = helmetDurability;
        this.chestplateDurability = chestplateDurability;
        this.leggingsDurability = leggingsDurability;
        this.bootsDurability = bootsDurability;
        this.helmetDefense = helmetDefense;
        this.chestplateDefense = chestplateDefense;
        this.leggingsDefense = leggingsDefense;
        this.bootsDefense = bootsDefense;
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.repairIngredient = repairIngredient;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> this.helmetDurability;
            case CHESTPLATE -> this.chestplateDurability;
            case LEGGINGS -> this.leggingsDurability;
            case BOOTS -> this.bootsDurability;
        };
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> this.helmetDefense;
            case CHESTPLATE -> this.chestplateDefense;
            case LEGGINGS -> this.leggingsDefense;
            case BOOTS -> this.bootsDefense;
        };
    }

    @Override
    public int m_6646_() {
        return this.enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return this.equipSound;
    }

    @Override
    public Ingredient m_6230_() {
        // Invokes the supplier on every call instead of caching its result, so callers get
        // whatever it returns at that moment.
        return this.repairIngredient.get();
    }

    @Override
    public String m_6082_() {
        // Prefixes the stored name with a fixed namespace and colon; for example, IRON_V1 produces
        // "zreinforced_armors:reinforced_iron_v1".
        return "zreinforced_armors:" + this.name;
    }

    @Override
    public float m_6651_() {
        // Returned as stored; LEATHER_V1 and CHAINMAIL_V1 are the only constants with zero
        // toughness.
        return this.toughness;
    }

    @Override
    public float m_6649_() {
        // Returned as stored; only LEATHER_V2, GOLD_V2, DIAMOND_V2 and both netherite tiers have a
        // non-zero value.
        return this.knockbackResistance;
    }
}
