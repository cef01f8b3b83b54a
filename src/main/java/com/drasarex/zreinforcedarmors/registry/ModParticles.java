/*
 * Registers three simple particle types under the zreinforced_armors namespace, using the same
 * deferred pattern as the item register: the suppliers run when the registry event fires after
 * register attaches them to the mod bus.
 */
package com.drasarex.zreinforcedarmors.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(Registries.PARTICLE_TYPE, "zreinforced_armors");
    /**
     * The false argument leaves each particle subject to the client's particle setting instead of
     * forcing it to always spawn. These types carry no extra data, so the holder alone is enough
     * to spawn them.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SOUL_PURPLE = ModParticles.REGISTRY.register("soul_purple", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GOLD_SPARKLE = ModParticles.REGISTRY.register("gold_sparkle", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DIAMOND_SPARK = ModParticles.REGISTRY.register("diamond_spark", () -> new SimpleParticleType(false));

    public static void register(IEventBus eventBus) {
        REGISTRY.register(eventBus);
    }
}
