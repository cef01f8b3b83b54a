/*
 * Creates a deferred register for global loot modifier codecs under the zreinforced_armors
 * namespace; codecs added to it become modifier types that loot modifier data can name by id.
 */
package com.drasarex.zreinforcedarmors.registry;

import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModLootModifiers {
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS = DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "zreinforced_armors");
}
