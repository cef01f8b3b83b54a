/*
 * Declares the mod's items as lazily created registry entries in the zreinforced_armors namespace
 * and hands the whole set to the mod event bus. Each static field pairs a registry path with a
 * supplier. The suppliers are only stored when the class initializes; the DeferredRegister runs
 * them and adds the items when the game fires its item registry event. The one required call order
 * is that register is invoked with the mod bus before that event fires. After that, each
 * DeferredItem resolves to the live Item through get().
 */
package com.drasarex.zreinforcedarmors.registry;

import com.drasarex.zreinforcedarmors.item.DiamondBoosterItem;
import com.drasarex.zreinforcedarmors.item.GoldBoosterItem;
import com.drasarex.zreinforcedarmors.item.InfusedChainmailBoosterItem;
import com.drasarex.zreinforcedarmors.item.InfusedDiamondBoosterItem;
import com.drasarex.zreinforcedarmors.item.InfusedGoldBoosterItem;
import com.drasarex.zreinforcedarmors.item.InfusedIronBoosterItem;
import com.drasarex.zreinforcedarmors.item.InfusedLeatherBoosterItem;
import com.drasarex.zreinforcedarmors.item.InfusedNetheriteBoosterItem;
import com.drasarex.zreinforcedarmors.item.IronBoosterItem;
import com.drasarex.zreinforcedarmors.item.LeatherBoosterItem;
import com.drasarex.zreinforcedarmors.item.NetheriteBoosterItem;
import com.drasarex.zreinforcedarmors.item.ReinforcedChainmailV1Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedChainmailV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedDiamondV1Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedDiamondV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedGoldV1Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedGoldV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedIronV1Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedIronV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedLeatherV1Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedLeatherV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedNetheriteV1Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedNetheriteV2Item;
import com.drasarex.zreinforcedarmors.item.RestorationTemplateItem;
import com.drasarex.zreinforcedarmors.item.TotemOfPreservationV1Item;
import com.drasarex.zreinforcedarmors.item.TotemOfPreservationV2Item;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All members are static, so the class is never instantiated and each entry is declared once, when
 * the class is first initialized.
 */
public class ModItems {
    /**
     * Static fields initialize top to bottom, so REGISTRY must stay above every register call; if
     * it moved lower, it would still be null when the first entry line ran and class
     * initialization would fail. The namespace string becomes the first half of each item id, so
     * the entry below is known in game as zreinforced_armors:reinforced_leather_v_1_helmet.
     */
    public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("zreinforced_armors");
    /**
     * Every armor entry follows one pattern: a lowercase path and a supplier calling the
     * no-argument constructor of a nested Helmet, Chestplate, Leggings or Boots class, so those
     * classes set their own properties. Paths must be unique within this register, because a
     * repeated path makes register throw. The path is what saved worlds, recipes and tags refer
     * to, so after a rename, items stored under the old id no longer resolve. Fields are typed
     * DeferredItem<Item>, so code needing a subclass's methods must cast what get() returns.
     */
    public static final DeferredItem<Item> REINFORCED_LEATHER_V_1_HELMET = ModItems.REGISTRY.register("reinforced_leather_v_1_helmet", () -> new ReinforcedLeatherV1Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_LEATHER_V_1_CHESTPLATE = ModItems.REGISTRY.register("reinforced_leather_v_1_chestplate", () -> new ReinforcedLeatherV1Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_LEATHER_V_1_LEGGINGS = ModItems.REGISTRY.register("reinforced_leather_v_1_leggings", () -> new ReinforcedLeatherV1Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_LEATHER_V_1_BOOTS = ModItems.REGISTRY.register("reinforced_leather_v_1_boots", () -> new ReinforcedLeatherV1Item.Boots());
    /**
     * Within a tier, materials come in a fixed order (leather, chainmail, iron, gold, diamond,
     * netherite), each with four slots, so a tier holds 6 × 4 = 24 entries. Keep a new material in
     * the same four-slot shape so the field name, path and nested class agree.
     */
    public static final DeferredItem<Item> REINFORCED_CHAINMAIL_V_1_HELMET = ModItems.REGISTRY.register("reinforced_chainmail_v_1_helmet", () -> new ReinforcedChainmailV1Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_CHAINMAIL_V_1_CHESTPLATE = ModItems.REGISTRY.register("reinforced_chainmail_v_1_chestplate", () -> new ReinforcedChainmailV1Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_CHAINMAIL_V_1_LEGGINGS = ModItems.REGISTRY.register("reinforced_chainmail_v_1_leggings", () -> new ReinforcedChainmailV1Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_CHAINMAIL_V_1_BOOTS = ModItems.REGISTRY.register("reinforced_chainmail_v_1_boots", () -> new ReinforcedChainmailV1Item.Boots());
    public static final DeferredItem<Item> REINFORCED_IRON_V_1_HELMET = ModItems.REGISTRY.register("reinforced_iron_v_1_helmet", () -> new ReinforcedIronV1Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_IRON_V_1_CHESTPLATE = ModItems.REGISTRY.register("reinforced_iron_v_1_chestplate", () -> new ReinforcedIronV1Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_IRON_V_1_LEGGINGS = ModItems.REGISTRY.register("reinforced_iron_v_1_leggings", () -> new ReinforcedIronV1Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_IRON_V_1_BOOTS = ModItems.REGISTRY.register("reinforced_iron_v_1_boots", () -> new ReinforcedIronV1Item.Boots());
    public static final DeferredItem<Item> REINFORCED_GOLD_V_1_HELMET = ModItems.REGISTRY.register("reinforced_gold_v_1_helmet", () -> new ReinforcedGoldV1Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_GOLD_V_1_CHESTPLATE = ModItems.REGISTRY.register("reinforced_gold_v_1_chestplate", () -> new ReinforcedGoldV1Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_GOLD_V_1_LEGGINGS = ModItems.REGISTRY.register("reinforced_gold_v_1_leggings", () -> new ReinforcedGoldV1Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_GOLD_V_1_BOOTS = ModItems.REGISTRY.register("reinforced_gold_v_1_boots", () -> new ReinforcedGoldV1Item.Boots());
    public static final DeferredItem<Item> REINFORCED_DIAMOND_V_1_HELMET = ModItems.REGISTRY.register("reinforced_diamond_v_1_helmet", () -> new ReinforcedDiamondV1Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_DIAMOND_V_1_CHESTPLATE = ModItems.REGISTRY.register("reinforced_diamond_v_1_chestplate", () -> new ReinforcedDiamondV1Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_DIAMOND_V_1_LEGGINGS = ModItems.REGISTRY.register("reinforced_diamond_v_1_leggings", () -> new ReinforcedDiamondV1Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_DIAMOND_V_1_BOOTS = ModItems.REGISTRY.register("reinforced_diamond_v_1_boots", () -> new ReinforcedDiamondV1Item.Boots());
    public static final DeferredItem<Item> REINFORCED_NETHERITE_V_1_HELMET = ModItems.REGISTRY.register("reinforced_netherite_v_1_helmet", () -> new ReinforcedNetheriteV1Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_NETHERITE_V_1_CHESTPLATE = ModItems.REGISTRY.register("reinforced_netherite_v_1_chestplate", () -> new ReinforcedNetheriteV1Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_NETHERITE_V_1_LEGGINGS = ModItems.REGISTRY.register("reinforced_netherite_v_1_leggings", () -> new ReinforcedNetheriteV1Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_NETHERITE_V_1_BOOTS = ModItems.REGISTRY.register("reinforced_netherite_v_1_boots", () -> new ReinforcedNetheriteV1Item.Boots());
    /**
     * The second tier repeats the same six materials and four slots with the V2 classes, giving 48
     * armor entries across both tiers. Each field's material, tier and slot must match the class
     * its supplier builds; otherwise the id would name one piece while producing another.
     */
    public static final DeferredItem<Item> REINFORCED_LEATHER_V_2_HELMET = ModItems.REGISTRY.register("reinforced_leather_v_2_helmet", () -> new ReinforcedLeatherV2Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_LEATHER_V_2_CHESTPLATE = ModItems.REGISTRY.register("reinforced_leather_v_2_chestplate", () -> new ReinforcedLeatherV2Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_LEATHER_V_2_LEGGINGS = ModItems.REGISTRY.register("reinforced_leather_v_2_leggings", () -> new ReinforcedLeatherV2Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_LEATHER_V_2_BOOTS = ModItems.REGISTRY.register("reinforced_leather_v_2_boots", () -> new ReinforcedLeatherV2Item.Boots());
    public static final DeferredItem<Item> REINFORCED_CHAINMAIL_V_2_HELMET = ModItems.REGISTRY.register("reinforced_chainmail_v_2_helmet", () -> new ReinforcedChainmailV2Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_CHAINMAIL_V_2_CHESTPLATE = ModItems.REGISTRY.register("reinforced_chainmail_v_2_chestplate", () -> new ReinforcedChainmailV2Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_CHAINMAIL_V_2_LEGGINGS = ModItems.REGISTRY.register("reinforced_chainmail_v_2_leggings", () -> new ReinforcedChainmailV2Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_CHAINMAIL_V_2_BOOTS = ModItems.REGISTRY.register("reinforced_chainmail_v_2_boots", () -> new ReinforcedChainmailV2Item.Boots());
    public static final DeferredItem<Item> REINFORCED_IRON_V_2_HELMET = ModItems.REGISTRY.register("reinforced_iron_v_2_helmet", () -> new ReinforcedIronV2Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_IRON_V_2_CHESTPLATE = ModItems.REGISTRY.register("reinforced_iron_v_2_chestplate", () -> new ReinforcedIronV2Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_IRON_V_2_LEGGINGS = ModItems.REGISTRY.register("reinforced_iron_v_2_leggings", () -> new ReinforcedIronV2Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_IRON_V_2_BOOTS = ModItems.REGISTRY.register("reinforced_iron_v_2_boots", () -> new ReinforcedIronV2Item.Boots());
    public static final DeferredItem<Item> REINFORCED_GOLD_V_2_HELMET = ModItems.REGISTRY.register("reinforced_gold_v_2_helmet", () -> new ReinforcedGoldV2Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_GOLD_V_2_CHESTPLATE = ModItems.REGISTRY.register("reinforced_gold_v_2_chestplate", () -> new ReinforcedGoldV2Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_GOLD_V_2_LEGGINGS = ModItems.REGISTRY.register("reinforced_gold_v_2_leggings", () -> new ReinforcedGoldV2Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_GOLD_V_2_BOOTS = ModItems.REGISTRY.register("reinforced_gold_v_2_boots", () -> new ReinforcedGoldV2Item.Boots());
    public static final DeferredItem<Item> REINFORCED_DIAMOND_V_2_HELMET = ModItems.REGISTRY.register("reinforced_diamond_v_2_helmet", () -> new ReinforcedDiamondV2Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_DIAMOND_V_2_CHESTPLATE = ModItems.REGISTRY.register("reinforced_diamond_v_2_chestplate", () -> new ReinforcedDiamondV2Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_DIAMOND_V_2_LEGGINGS = ModItems.REGISTRY.register("reinforced_diamond_v_2_leggings", () -> new ReinforcedDiamondV2Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_DIAMOND_V_2_BOOTS = ModItems.REGISTRY.register("reinforced_diamond_v_2_boots", () -> new ReinforcedDiamondV2Item.Boots());
    public static final DeferredItem<Item> REINFORCED_NETHERITE_V_2_HELMET = ModItems.REGISTRY.register("reinforced_netherite_v_2_helmet", () -> new ReinforcedNetheriteV2Item.Helmet());
    public static final DeferredItem<Item> REINFORCED_NETHERITE_V_2_CHESTPLATE = ModItems.REGISTRY.register("reinforced_netherite_v_2_chestplate", () -> new ReinforcedNetheriteV2Item.Chestplate());
    public static final DeferredItem<Item> REINFORCED_NETHERITE_V_2_LEGGINGS = ModItems.REGISTRY.register("reinforced_netherite_v_2_leggings", () -> new ReinforcedNetheriteV2Item.Leggings());
    public static final DeferredItem<Item> REINFORCED_NETHERITE_V_2_BOOTS = ModItems.REGISTRY.register("reinforced_netherite_v_2_boots", () -> new ReinforcedNetheriteV2Item.Boots());
    /**
     * The uncharged booster has no behavior of its own, so it is a plain Item. stacksTo(1) caps
     * its stack at one instead of the default 64, which is the only setting changed here.
     */
    public static final DeferredItem<Item> UNCHARGED_BOOSTER = ModItems.REGISTRY.register("uncharged_booster", () -> new Item(new Item.Properties().stacksTo(1)));
    /**
     * Charged boosters exist for leather, iron, gold, diamond and netherite, but not chainmail.
     * Each receives a fresh default Properties, so any change from the defaults, such as stack
     * size, has to be made inside its own class.
     */
    public static final DeferredItem<Item> LEATHER_BOOSTER = ModItems.REGISTRY.register("leather_booster", () -> new LeatherBoosterItem(new Item.Properties()));
    public static final DeferredItem<Item> IRON_BOOSTER = ModItems.REGISTRY.register("iron_booster", () -> new IronBoosterItem(new Item.Properties()));
    public static final DeferredItem<Item> GOLD_BOOSTER = ModItems.REGISTRY.register("gold_booster", () -> new GoldBoosterItem(new Item.Properties()));
    public static final DeferredItem<Item> DIAMOND_BOOSTER = ModItems.REGISTRY.register("diamond_booster", () -> new DiamondBoosterItem(new Item.Properties()));
    public static final DeferredItem<Item> NETHERITE_BOOSTER = ModItems.REGISTRY.register("netherite_booster", () -> new NetheriteBoosterItem(new Item.Properties()));
    /**
     * The infused boosters cover all six materials, chainmail included, and are built the same way
     * as the plain boosters, with default Properties handed to each class.
     */
    public static final DeferredItem<Item> INFUSED_LEATHER_BOOSTER = ModItems.REGISTRY.register("infused_leather_booster", () -> new InfusedLeatherBoosterItem(new Item.Properties()));
    public static final DeferredItem<Item> INFUSED_CHAINMAIL_BOOSTER = ModItems.REGISTRY.register("infused_chainmail_booster", () -> new InfusedChainmailBoosterItem(new Item.Properties()));
    public static final DeferredItem<Item> INFUSED_IRON_BOOSTER = ModItems.REGISTRY.register("infused_iron_booster", () -> new InfusedIronBoosterItem(new Item.Properties()));
    public static final DeferredItem<Item> INFUSED_GOLD_BOOSTER = ModItems.REGISTRY.register("infused_gold_booster", () -> new InfusedGoldBoosterItem(new Item.Properties()));
    public static final DeferredItem<Item> INFUSED_DIAMOND_BOOSTER = ModItems.REGISTRY.register("infused_diamond_booster", () -> new InfusedDiamondBoosterItem(new Item.Properties()));
    public static final DeferredItem<Item> INFUSED_NETHERITE_BOOSTER = ModItems.REGISTRY.register("infused_netherite_booster", () -> new InfusedNetheriteBoosterItem(new Item.Properties()));
    /**
     * The two totem tiers are separate ids with separate classes. Code telling them apart should
     * compare against these two fields rather than relying on a shared type.
     */
    public static final DeferredItem<Item> TOTEM_OF_PRESERVATION_V_1 = ModItems.REGISTRY.register("totem_of_preservation_v_1", () -> new TotemOfPreservationV1Item(new Item.Properties()));
    public static final DeferredItem<Item> TOTEM_OF_PRESERVATION_V_2 = ModItems.REGISTRY.register("totem_of_preservation_v_2", () -> new TotemOfPreservationV2Item(new Item.Properties()));
    /**
     * Like every supplier above, this one builds a new object each time it is invoked. The
     * register invokes it during registration, and other code should read that single instance
     * through the DeferredItem rather than calling new itself.
     */
    public static final DeferredItem<Item> RESTORATION_TEMPLATE = ModItems.REGISTRY.register("restoration_template", () -> new RestorationTemplateItem(new Item.Properties()));

    /**
     * Must be called exactly once, with the mod's own event bus, before registries are built. A
     * second call throws. If the call is never made, none of the suppliers run, and get() on any
     * of these fields fails because the holders stay unbound.
     */
    public static void register(IEventBus eventBus) {
        // Subscribes the register to the bus's registry event. The items are actually created and
        // added when that event fires, not at this call.
        REGISTRY.register(eventBus);
    }
}
