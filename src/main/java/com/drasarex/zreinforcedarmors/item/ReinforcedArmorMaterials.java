/*
 * Defines twelve armor materials for the mod, a v1 and a v2 tier for each of six armor families,
 * registered lazily through one deferred register in the "zreinforced_armors" namespace. Each
 * holder's supplier runs only when the register fires, and builds per-slot defense through def and
 * one texture layer through layer. REGISTRY must be attached to the mod event bus for any holder
 * to resolve. The per-slot durability tables are public maps that no material here takes in, since
 * ArmorMaterial carries no durability.
 */
package com.drasarex.zreinforcedarmors.item;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ReinforcedArmorMaterials {

    /**
     * The namespace string here must match the one in layer, or a material's id and its texture id
     * will differ.
     */
    public static final DeferredRegister<ArmorMaterial> REGISTRY =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "zreinforced_armors");

    // --- helpers ---

    private static Map<ArmorItem.Type, Integer> def(
            int helmet, int chest, int legs, int boots) {
        // EnumMap keeps the slots in enum order, and only these four keys are filled, so a lookup
        // for any other slot type gets null.
        Map<ArmorItem.Type, Integer> map = new EnumMap<>(ArmorItem.Type.class);
        map.put(ArmorItem.Type.HELMET, helmet);
        map.put(ArmorItem.Type.CHESTPLATE, chest);
        map.put(ArmorItem.Type.LEGGINGS, legs);
        map.put(ArmorItem.Type.BOOTS, boots);
        return map;
    }



    /**
     * The one-argument Layer has no suffix and is not dyeable; for example,
     * layer("reinforced_iron_v1") gives the id zreinforced_armors:reinforced_iron_v1, which the
     * game uses to find that layer's armor textures.
     */
    private static ArmorMaterial.Layer layer(String name) {
        return new ArmorMaterial.Layer(
                ResourceLocation.fromNamespaceAndPath("zreinforced_armors", name)
        );
    }

    // --- durability values ---

    public static final Map<ArmorItem.Type, Integer> LEATHER_V1_DURA    = Map.of(
            ArmorItem.Type.HELMET, 90, ArmorItem.Type.CHESTPLATE, 120,
            ArmorItem.Type.LEGGINGS, 115, ArmorItem.Type.BOOTS, 97
    );
    /**
     * Map.of makes an immutable map with no set order, and get for a slot not listed returns null
     * rather than zero.
     */
    public static final Map<ArmorItem.Type, Integer> LEATHER_V2_DURA = Map.of(
            ArmorItem.Type.HELMET, 628, ArmorItem.Type.CHESTPLATE, 701,
            ArmorItem.Type.LEGGINGS, 640, ArmorItem.Type.BOOTS, 630
    );

    public static final Map<ArmorItem.Type, Integer> CHAINMAIL_V1_DURA    = Map.of(
            ArmorItem.Type.HELMET, 298, ArmorItem.Type.CHESTPLATE, 352,
            ArmorItem.Type.LEGGINGS, 299, ArmorItem.Type.BOOTS, 290
    );
    public static final Map<ArmorItem.Type, Integer> CHAINMAIL_V2_DURA = Map.of(
            ArmorItem.Type.HELMET, 605, ArmorItem.Type.CHESTPLATE, 663,
            ArmorItem.Type.LEGGINGS, 619, ArmorItem.Type.BOOTS, 601
    );

    /**
     * Each v2 slot more than doubles its v1 value here; for example, the chestplate goes from 458
     * to 899, a rise of 441.
     */
    public static final Map<ArmorItem.Type, Integer> IRON_V1_DURA      = Map.of(
            ArmorItem.Type.HELMET, 410, ArmorItem.Type.CHESTPLATE, 458,
            ArmorItem.Type.LEGGINGS, 435, ArmorItem.Type.BOOTS, 412
    );
    public static final Map<ArmorItem.Type, Integer> IRON_V2_DURA   = Map.of(
            ArmorItem.Type.HELMET, 862, ArmorItem.Type.CHESTPLATE, 899,
            ArmorItem.Type.LEGGINGS, 860, ArmorItem.Type.BOOTS, 871
    );

    public static final Map<ArmorItem.Type, Integer> GOLD_V1_DURA   = Map.of(
            ArmorItem.Type.HELMET, 183, ArmorItem.Type.CHESTPLATE, 204,
            ArmorItem.Type.LEGGINGS, 170, ArmorItem.Type.BOOTS, 189
    );
    public static final Map<ArmorItem.Type, Integer> GOLD_V2_DURA   = Map.of(
            ArmorItem.Type.HELMET, 893, ArmorItem.Type.CHESTPLATE, 920,
            ArmorItem.Type.LEGGINGS, 911, ArmorItem.Type.BOOTS, 899
    );

    public static final Map<ArmorItem.Type, Integer> DIAMOND_V1_DURA    = Map.of(
            ArmorItem.Type.HELMET, 557, ArmorItem.Type.CHESTPLATE, 609,
            ArmorItem.Type.LEGGINGS, 570, ArmorItem.Type.BOOTS, 560
    );
    public static final Map<ArmorItem.Type, Integer> DIAMOND_V2_DURA = Map.of(
            ArmorItem.Type.HELMET, 991, ArmorItem.Type.CHESTPLATE, 1029,
            ArmorItem.Type.LEGGINGS, 1010, ArmorItem.Type.BOOTS, 999
    );

    public static final Map<ArmorItem.Type, Integer> NETHERITE_V1_DURA    = Map.of(
            ArmorItem.Type.HELMET, 604, ArmorItem.Type.CHESTPLATE, 690,
            ArmorItem.Type.LEGGINGS, 671, ArmorItem.Type.BOOTS, 610
    );
    /**
     * The highest durability table; the netherite v2 chestplate at 1261 is about 1.8 times its v1
     * value of 690.
     */
    public static final Map<ArmorItem.Type, Integer> NETHERITE_V2_DURA = Map.of(
            ArmorItem.Type.HELMET, 1215, ArmorItem.Type.CHESTPLATE, 1261,
            ArmorItem.Type.LEGGINGS, 1220, ArmorItem.Type.BOOTS, 1233
    );

    // --- materials ---

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> LEATHER_V1 =
            REGISTRY.register("reinforced_leather_v1", () -> new ArmorMaterial(
                    def(2, 4, 3, 2),
                    15, SoundEvents.ARMOR_EQUIP_LEATHER,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_leather_v1")), 0f, 0f
            ));

    /**
     * Arguments run: slot defense, enchantability, equip sound, repair ingredient, texture layers,
     * toughness, knockback resistance. Ingredient.EMPTY matches no item, so no material here can
     * be repaired with an ingredient in an anvil.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> LEATHER_V2 =
            REGISTRY.register("reinforced_leather_v2", () -> new ArmorMaterial(
                    def(3, 6, 5, 2),
                    18, SoundEvents.ARMOR_EQUIP_LEATHER,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_leather_v2")), 1f, 0.2f
            ));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> CHAINMAIL_V1 =
            REGISTRY.register("reinforced_chainmail_v1", () -> new ArmorMaterial(
                    def(2, 5, 4, 1),
                    18, SoundEvents.ARMOR_EQUIP_CHAIN,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_chainmail_v1")), 0f, 0f
            ));

    /**
     * Sets 0.5 toughness while keeping zero knockback resistance; boots stay at 1 defense in both
     * chainmail tiers.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> CHAINMAIL_V2 =
            REGISTRY.register("reinforced_chainmail_v2", () -> new ArmorMaterial(
                    def(3, 6, 5, 1),
                    20, SoundEvents.ARMOR_EQUIP_CHAIN,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_chainmail_v2")), 0.5f, 0f
            ));
    /**
     * A full set sums 3+8+6+3 = 20 armor points, with 2 toughness per piece.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> IRON_V1 =
            REGISTRY.register("reinforced_iron_v1", () -> new ArmorMaterial(
                    def(3, 8, 6, 3),
                    18, SoundEvents.ARMOR_EQUIP_IRON,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_iron_v1")), 2f, 0f
            ));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> IRON_V2 =
            REGISTRY.register("reinforced_iron_v2", () -> new ArmorMaterial(
                    def(4, 9, 7, 4),
                    20, SoundEvents.ARMOR_EQUIP_IRON,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_iron_v2")), 3.5f, 0f
            ));

    /**
     * Enchantability 25 is shared by both gold tiers and netherite v2; a higher value gives better
     * enchanting table results.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> GOLD_V1 =
            REGISTRY.register("reinforced_gold_v1", () -> new ArmorMaterial(
                    def(3, 7, 5, 2),
                    25, SoundEvents.ARMOR_EQUIP_GOLD,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_gold_v1")), 1.5f, 0f
            ));

    /**
     * Defense and toughness match DIAMOND_V1 exactly; this material differs only in durability
     * table, enchantability, sound, layer and its 0.1 knockback resistance.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> GOLD_V2 =
            REGISTRY.register("reinforced_gold_v2", () -> new ArmorMaterial(
                    def(5, 10, 8, 5),
                    25, SoundEvents.ARMOR_EQUIP_GOLD,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_gold_v2")), 4f, 0.1f
            ));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> DIAMOND_V1 =
            REGISTRY.register("reinforced_diamond_v1", () -> new ArmorMaterial(
                    def(5, 10, 8, 5),
                    20, SoundEvents.ARMOR_EQUIP_DIAMOND,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_diamond_v1")), 4f, 0f
            ));

    /**
     * A full set sums 8+15+11+8 = 42 armor points, above the armor attribute's cap of 30, so a
     * full set gives no more armor than 30.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> DIAMOND_V2 =
            REGISTRY.register("reinforced_diamond_v2", () -> new ArmorMaterial(
                    def(8, 15, 11, 8),
                    22, SoundEvents.ARMOR_EQUIP_DIAMOND,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_diamond_v2")), 6f, 0.1f
            ));

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> NETHERITE_V1 =
            REGISTRY.register("reinforced_netherite_v1", () -> new ArmorMaterial(
                    def(7, 12, 10, 7),
                    22, SoundEvents.ARMOR_EQUIP_NETHERITE,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_netherite_v1")), 5f, 0.1f
            ));

    /**
     * Knockback resistance is added per worn piece, so four pieces give 0.4 × 4 = 1.6; the
     * attribute is clamped to 1.0, so full resistance is reached with three pieces (1.2). Defense
     * sums to 11+19+13+9 = 52, also past the cap of 30.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> NETHERITE_V2 =
            REGISTRY.register("reinforced_netherite_v2", () -> new ArmorMaterial(
                    def(11, 19, 13, 9),
                    25, SoundEvents.ARMOR_EQUIP_NETHERITE,
                    () -> Ingredient.EMPTY, List.of(layer("reinforced_netherite_v2")), 8f, 0.4f
            ));
}
