/*
 * Binds each of the three mod particle types to a client sprite provider when NeoForge fires the
 * particle provider registration event on the mod bus, which this class listens to on the client
 * only.
 */
package com.drasarex.zreinforcedarmors.client;

import com.drasarex.zreinforcedarmors.client.particle.DiamondSparkParticle;
import com.drasarex.zreinforcedarmors.client.particle.GoldSparkleParticle;
import com.drasarex.zreinforcedarmors.client.particle.SoulPurpleParticle;
import com.drasarex.zreinforcedarmors.registry.ModParticles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Registers client-side particle sprite providers.
 * Uses RegisterParticleProvidersEvent fired on MOD bus for CLIENT dist.
 */
@EventBusSubscriber(modid = "zreinforced_armors", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ClientParticleHandler {

    @SubscribeEvent
    public static void registerParticleProviders(RegisterParticleProvidersEvent event) {
        // Each Provider constructor reference receives the sprite set the event builds for that
        // type and becomes the factory for spawned particles.
        event.registerSpriteSet(ModParticles.SOUL_PURPLE.get(), SoulPurpleParticle.Provider::new);
        event.registerSpriteSet(ModParticles.GOLD_SPARKLE.get(), GoldSparkleParticle.Provider::new);
        event.registerSpriteSet(ModParticles.DIAMOND_SPARK.get(), DiamondSparkParticle.Provider::new);
    }
}
