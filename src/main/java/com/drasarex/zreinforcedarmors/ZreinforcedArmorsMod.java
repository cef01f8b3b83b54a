package com.drasarex.zreinforcedarmors;

import com.drasarex.zreinforcedarmors.item.ReinforcedArmorMaterials;
import com.drasarex.zreinforcedarmors.registry.ModCreativeTabs;
import com.drasarex.zreinforcedarmors.registry.ModEffects;
import com.drasarex.zreinforcedarmors.registry.ModItems;
import com.drasarex.zreinforcedarmors.registry.ModLootModifiers;
import com.drasarex.zreinforcedarmors.registry.ModParticles;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Mod entry point. It only attaches the deferred registers to the mod bus; event handlers are
 * picked up through their own @EventBusSubscriber annotations.
 */
@Mod("zreinforced_armors")
public class ZreinforcedArmorsMod {

    public ZreinforcedArmorsMod(IEventBus modEventBus) {
        ModItems.register(modEventBus);
        ModEffects.register(modEventBus);
        ModParticles.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ReinforcedArmorMaterials.REGISTRY.register(modEventBus);
        ModLootModifiers.LOOT_MODIFIERS.register(modEventBus);
    }
}
