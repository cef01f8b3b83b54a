/*
 * Checks what loading the mod registers and the stats of its armour: registry counts for items,
 * armour materials, effects and particle types, one effect's class, a trigger and two clientbound
 * payloads, then per-piece durability, defence, toughness, rarity and fire resistance, creative
 * tab order, and which pieces bake a custom model layer. ours and listed turn registries and tabs
 * into comparable id lists. MATERIALS order drives both the rarity rank and the expected tab
 * order, and the count of 41 custom pieces matches ClientVisualsTest's 82 over two passes.
 */
package com.drasarex.zreinforcedarmors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drasarex.zreinforcedarmors.client.trim.TrimSuppressingHumanoidModel;
import com.drasarex.zreinforcedarmors.effect.DiamondBlessImperfectEffect;
import com.drasarex.zreinforcedarmors.item.ReinforcedArmorMaterials;
import com.drasarex.zreinforcedarmors.registry.ModCreativeTabs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.core.component.DataComponents;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

class ContentRegistrationTest {
    /**
     * Order matters: a material's index is its rarity rank for the second tier and sets the order
     * of the armour tab.
     */
    private static final String[] MATERIALS = { "leather", "chainmail", "iron", "gold", "diamond", "netherite" };
    private static final String[] PIECES = { "helmet", "chestplate", "leggings", "boots" };

    /**
     * Looks up an item before reading the registry, as ClientVisualsTest does before touching the
     * client, then keeps only ids in the mod's namespace.
     */
    private static <T> List<ResourceLocation> ours(MappedRegistry<T> registry) {
        TestWorld.item("uncharged_booster");
        List<ResourceLocation> ids = new ArrayList<>();
        for (ResourceLocation id : registry.keySet()) if (id.getNamespace().equals(TestWorld.NS)) ids.add(id);
        return ids;
    }

    @Test
    void loadingRegistersAllContent() {
        // 6 materials × 2 tiers × 4 pieces is 48 armour items, and the boosters tab lists 14 more,
        // so 63 leaves one item in neither tab.
        assertEquals(63, ours(BuiltInRegistries.ITEM).size());
        // 12 armour materials: one per material and tier.
        assertEquals(12, ours(BuiltInRegistries.ARMOR_MATERIAL).size());
        assertEquals(28, ours(BuiltInRegistries.MOB_EFFECT).size());
        assertEquals(3, ours(BuiltInRegistries.PARTICLE_TYPE).size());
        assertInstanceOf(DiamondBlessImperfectEffect.class,
                BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.fromNamespaceAndPath(TestWorld.NS, "diamond_bless_imperfect")));
        assertNotNull(BuiltInRegistries.TRIGGER_TYPES.get(ResourceLocation.fromNamespaceAndPath(TestWorld.NS, "break_booster")));
        assertNotNull(NetworkRegistry.getClientbound(ResourceLocation.fromNamespaceAndPath(TestWorld.NS, "totem_activation")));
        assertNotNull(NetworkRegistry.getClientbound(ResourceLocation.fromNamespaceAndPath(TestWorld.NS, "chainmail_stealth")));
    }

    @Test
    void armourPiecesCarryTheirMaterialAndDurability() throws ReflectiveOperationException {
        ServerPlayer player = TestWorld.player();
        for (String mat : MATERIALS) {
            for (int v = 1; v <= 2; v++) {
                @SuppressWarnings("unchecked")
                Map<ArmorItem.Type, Integer> dura = (Map<ArmorItem.Type, Integer>)
                        ReinforcedArmorMaterials.class.getField(mat.toUpperCase() + "_V" + v + "_DURA").get(null);
                TestWorld.wear(player, mat, v);
                TestWorld.tick(player.level(), 1);
                double defence = 0, toughness = 0, knockback = 0;
                for (String piece : PIECES) {
                    ArmorItem armor = (ArmorItem) TestWorld.item("reinforced_" + mat + "_v_" + v + "_" + piece);
                    assertEquals(dura.get(armor.getType()), new ItemStack(armor).getMaxDamage(), mat + v + piece);
                    defence += armor.getMaterial().value().getDefense(armor.getType());
                    toughness += armor.getMaterial().value().toughness();
                    knockback += armor.getMaterial().value().knockbackResistance();
                    // The second tier is never weaker than the first, piece by piece.
                    ArmorItem first = (ArmorItem) TestWorld.item("reinforced_" + mat + "_v_1_" + piece);
                    // For the first tier this compares a piece with itself and always holds; it
                    // only constrains tier 2.
                    assertTrue(armor.getMaterial().value().getDefense(armor.getType()) >= first.getMaterial().value().getDefense(first.getType())
                            && armor.getMaterial().value().toughness() >= first.getMaterial().value().toughness(), mat + v + piece);
                    // Tier 1 is always rank 0; tier 2 ranks by index, so leather is COMMON,
                    // chainmail, iron and gold RARE, and diamond and netherite EPIC, while gold,
                    // diamond and netherite (rank 3 and up) are fire resistant.
                    int rank = v == 1 ? 0 : List.of(MATERIALS).indexOf(mat);
                    assertEquals(rank == 0 ? Rarity.COMMON : rank < 4 ? Rarity.RARE : Rarity.EPIC, new ItemStack(armor).getRarity(), mat + v + piece);
                    assertEquals(rank >= 3, new ItemStack(armor).has(DataComponents.FIRE_RESISTANT), mat + v + piece);
                }
                // Per-piece sums are capped at 30 armour, 20 toughness and 1.0 knockback
                // resistance before comparing with the wearer's attributes.
                assertEquals(Math.min(30, defence), player.getAttributeValue(Attributes.ARMOR), 1e-6, mat + v);
                assertEquals(Math.min(20, toughness), player.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1e-6, mat + v);
                assertEquals(Math.min(1.0, knockback), player.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-6, mat + v);
            }
        }
    }

    @Test
    void creativeTabsListTheirItemsInOrder() {
        List<String> armours = new ArrayList<>();
        // Expected order is material, then tier, then piece, e.g. reinforced_leather_v_1_helmet
        // first.
        for (String mat : MATERIALS) for (int v = 1; v <= 2; v++) for (String piece : PIECES) armours.add("reinforced_" + mat + "_v_" + v + "_" + piece);
        List<String> boosters = List.of("uncharged_booster", "leather_booster", "iron_booster", "gold_booster", "diamond_booster",
                "netherite_booster", "infused_leather_booster", "infused_chainmail_booster", "infused_iron_booster", "infused_gold_booster",
                "infused_diamond_booster", "infused_netherite_booster", "totem_of_preservation_v_1", "totem_of_preservation_v_2");
        assertEquals(armours, listed(ModCreativeTabs.RA_ARMORS.get()));
        assertEquals(boosters, listed(ModCreativeTabs.RA_BOOSTERS.get()));
    }

    private static List<String> listed(CreativeModeTab tab) {
        // Contents must be built before getDisplayItems returns anything to list.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        List<String> out = new ArrayList<>();
        for (ItemStack s : tab.getDisplayItems()) out.add(BuiltInRegistries.ITEM.getKey(s.getItem()).getPath());
        return out;
    }

    @Test
    void everyCustomModelPieceBakesItsRegisteredLayer() throws ReflectiveOperationException {
        int layers = 0;
        ServerPlayer wearer = TestWorld.player();
        HumanoidModel<?> vanilla = new HumanoidModel<>(Minecraft.getInstance().getEntityModels().bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR));
        for (String mat : MATERIALS) {
            for (int v = 1; v <= 2; v++) {
                for (String piece : PIECES) {
                    // Tier 1 pieces have a custom model except leggings, tier 2 pieces except
                    // chainmail leggings: 18 + 23 = 41.
                    boolean model = v == 1 ? !piece.equals("leggings") : !(piece.equals("leggings") && mat.equals("chainmail"));
                    Item item = TestWorld.item("reinforced_" + mat + "_v_" + v + "_" + piece);
                    if (!model) {
                        assertEquals(IClientItemExtensions.DEFAULT, IClientItemExtensions.of(item), mat + v + piece);
                        continue;
                    }
                    Class<?> modelClass = Class.forName("com.drasarex.zreinforcedarmors.client.model.Modelreinforced_" + mat + "_" + piece + "_v_" + v);
                    // Baking by the model class's LAYER_LOCATION fails if that layer was never
                    // registered.
                    Minecraft.getInstance().getEntityModels().bakeLayer((ModelLayerLocation) modelClass.getField("LAYER_LOCATION").get(null));
                    layers++;
                    ItemStack stack = new ItemStack(item);
                    HumanoidModel<?> baked = IClientItemExtensions.of(item).getHumanoidArmorModel(wearer, stack, ((ArmorItem) item).getEquipmentSlot(), vanilla);
                    // Each model-bearing piece must hand back a trim-suppressing model, so
                    // vanilla's trim pass is skipped for it.
                    assertInstanceOf(TrimSuppressingHumanoidModel.class, baked, mat + v + piece);
                }
            }
        }
        assertEquals(41, layers);
    }
}
