/*
 * Defines two creative mode tabs through a deferred register, one listing the 48 reinforced armor
 * pieces and one listing 14 booster and totem items. Each tab's builder sets a translated title,
 * an icon, and a display list that reads items from ModItems holders. Nothing is created until
 * register attaches the deferred register to the mod event bus.
 */
package com.drasarex.zreinforcedarmors.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    /**
     * The namespace here becomes the first half of each tab's id, and the string passed to each
     * register call below becomes the path.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "zreinforced_armors");

    /**
     * The supplier builds the tab only when the creative tab registry event fires. The icon and
     * display lambdas run later still, when the tab is shown or filled, so ModItems holders are
     * read then and not when this class loads.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> RA_ARMORS =
            CREATIVE_MODE_TABS.register("com/drasarex/zreinforcedarmors/armors", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.reinforced_armors.armors"))
                    .icon(() -> new ItemStack(ModItems.REINFORCED_DIAMOND_V_2_HELMET.get()))
                    .displayItems((parameters, output) -> {
                        // Accept order is display order. Materials run leather, chainmail, iron,
                        // gold, diamond, netherite; each has tier 1 then tier 2, and each tier
                        // lists helmet, chestplate, leggings, boots. That gives 6 × 2 × 4 = 48
                        // entries, with leather filling slots 1 to 8.
                        output.accept(ModItems.REINFORCED_LEATHER_V_1_HELMET.get());
                        output.accept(ModItems.REINFORCED_LEATHER_V_1_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_LEATHER_V_1_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_LEATHER_V_1_BOOTS.get());
                        output.accept(ModItems.REINFORCED_LEATHER_V_2_HELMET.get());
                        output.accept(ModItems.REINFORCED_LEATHER_V_2_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_LEATHER_V_2_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_LEATHER_V_2_BOOTS.get());
                        // Chainmail pieces fill slots 9 to 16.
                        output.accept(ModItems.REINFORCED_CHAINMAIL_V_1_HELMET.get());
                        output.accept(ModItems.REINFORCED_CHAINMAIL_V_1_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_CHAINMAIL_V_1_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_CHAINMAIL_V_1_BOOTS.get());
                        output.accept(ModItems.REINFORCED_CHAINMAIL_V_2_HELMET.get());
                        output.accept(ModItems.REINFORCED_CHAINMAIL_V_2_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_CHAINMAIL_V_2_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_CHAINMAIL_V_2_BOOTS.get());
                        // Iron fills slots 17 to 24.
                        output.accept(ModItems.REINFORCED_IRON_V_1_HELMET.get());
                        output.accept(ModItems.REINFORCED_IRON_V_1_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_IRON_V_1_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_IRON_V_1_BOOTS.get());
                        output.accept(ModItems.REINFORCED_IRON_V_2_HELMET.get());
                        output.accept(ModItems.REINFORCED_IRON_V_2_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_IRON_V_2_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_IRON_V_2_BOOTS.get());
                        // Gold fills slots 25 to 32.
                        output.accept(ModItems.REINFORCED_GOLD_V_1_HELMET.get());
                        output.accept(ModItems.REINFORCED_GOLD_V_1_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_GOLD_V_1_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_GOLD_V_1_BOOTS.get());
                        output.accept(ModItems.REINFORCED_GOLD_V_2_HELMET.get());
                        output.accept(ModItems.REINFORCED_GOLD_V_2_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_GOLD_V_2_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_GOLD_V_2_BOOTS.get());
                        // Diamond fills slots 33 to 40; the tab icon, the tier 2 diamond helmet,
                        // sits at slot 37.
                        output.accept(ModItems.REINFORCED_DIAMOND_V_1_HELMET.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_V_1_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_V_1_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_V_1_BOOTS.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_V_2_HELMET.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_V_2_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_V_2_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_DIAMOND_V_2_BOOTS.get());
                        // Netherite closes the list at slots 41 to 48, so any piece accepted after
                        // this line appears at the end of the tab.
                        output.accept(ModItems.REINFORCED_NETHERITE_V_1_HELMET.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_V_1_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_V_1_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_V_1_BOOTS.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_V_2_HELMET.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_V_2_CHESTPLATE.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_V_2_LEGGINGS.get());
                        output.accept(ModItems.REINFORCED_NETHERITE_V_2_BOOTS.get());
                    }).build());
    /**
     * The second tab is built in the same deferred way. Its list holds 14 entries, and its icon
     * item sits at slot 11.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> RA_BOOSTERS = CREATIVE_MODE_TABS.register("boosters", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.reinforced_armors.boosters"))
            .icon(() -> new ItemStack(ModItems.INFUSED_DIAMOND_BOOSTER.get()))
            .displayItems((parameters, output) -> {
                // The uncharged booster leads, then five plain boosters fill slots 2 to 6; this
                // run has no chainmail entry.
                output.accept(ModItems.UNCHARGED_BOOSTER.get());
                output.accept(ModItems.LEATHER_BOOSTER.get());
                output.accept(ModItems.IRON_BOOSTER.get());
                output.accept(ModItems.GOLD_BOOSTER.get());
                output.accept(ModItems.DIAMOND_BOOSTER.get());
                output.accept(ModItems.NETHERITE_BOOSTER.get());
                // Infused boosters take slots 7 to 12 and cover all six materials in the armor
                // tab's material order.
                output.accept(ModItems.INFUSED_LEATHER_BOOSTER.get());
                output.accept(ModItems.INFUSED_CHAINMAIL_BOOSTER.get());
                output.accept(ModItems.INFUSED_IRON_BOOSTER.get());
                output.accept(ModItems.INFUSED_GOLD_BOOSTER.get());
                output.accept(ModItems.INFUSED_DIAMOND_BOOSTER.get());
                output.accept(ModItems.INFUSED_NETHERITE_BOOSTER.get());
                // The two totems close the tab at slots 13 and 14.
                output.accept(ModItems.TOTEM_OF_PRESERVATION_V_1.get());
                output.accept(ModItems.TOTEM_OF_PRESERVATION_V_2.get());
            }).build());

    /**
     * Must receive the mod event bus before registry events fire. If it is never called, neither
     * tab is registered and get() on RA_ARMORS or RA_BOOSTERS fails.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
