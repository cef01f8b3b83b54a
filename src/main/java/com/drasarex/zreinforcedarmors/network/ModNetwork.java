/*
 * Registers the mod's three payload types, each with its codec, handler and direction, when
 * NeoForge fires the payload registration event on the mod bus. It also offers a helper that sends
 * a totem activation to one player.
 */
package com.drasarex.zreinforcedarmors.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "zreinforced_armors", bus = EventBusSubscriber.Bus.MOD)
public class ModNetwork {
    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All three payloads are registered under network version "1", which NeoForge compares
        // between client and server when they connect.
        PayloadRegistrar registrar = event.registrar("1");
        // The totem and stealth payloads travel server to client only, and neither has a handler
        // on the server side. The double jump travels client to server only.
        registrar.playToClient(
                TotemActivationPacket.TYPE,
                TotemActivationPacket.STREAM_CODEC,
                TotemActivationPacket::handle
        );
        registrar.playToClient(
                ChainmailStealthPacket.TYPE,
                ChainmailStealthPacket.STREAM_CODEC,
                ChainmailStealthPacket::handle
        );
        registrar.playToServer(
                DoubleJumpPacket.TYPE,
                DoubleJumpPacket.STREAM_CODEC,
                DoubleJumpPacket::handle
        );
    }

    /**
     * Only the given player receives the packet, unlike the stealth packet, which also reaches
     * every client tracking the sender.
     */
    public static void sendTotemActivation(ServerPlayer player, ItemStack totem) {
        PacketDistributor.sendToPlayer(player, new TotemActivationPacket(totem));
    }
}
