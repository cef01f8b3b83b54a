/*
 * Registers one shared BreakBoosterTrigger instance as trigger type
 * zreinforced_armors:break_booster when the mod bus fires its registry event.
 */
package com.drasarex.zreinforcedarmors.registry;

import com.drasarex.zreinforcedarmors.advancement.BreakBoosterTrigger;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "zreinforced_armors", bus = EventBusSubscriber.Bus.MOD)
public class ModCriteriaTriggers {

    /**
     * Created eagerly so other code can fire this exact instance; the supplier below returns this
     * same object.
     */
    public static final BreakBoosterTrigger BREAK_BOOSTER = new BreakBoosterTrigger();

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // RegisterEvent fires once per registry, and this call only takes effect for the trigger
        // type registry.
        event.register(
            BuiltInRegistries.TRIGGER_TYPES.key(),
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "break_booster"),
            () -> BREAK_BOOSTER
        );
    }
}
