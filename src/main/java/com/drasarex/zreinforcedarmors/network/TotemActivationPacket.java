package com.drasarex.zreinforcedarmors.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server-to-client payload carrying the totem stack that just saved the player. On the wire it is
 * the stack alone.
 */
public record TotemActivationPacket(ItemStack stack) implements CustomPacketPayload {

    public static final Type<TotemActivationPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "totem_activation"));

    /**
     * ItemStack.STREAM_CODEC needs registry access, which is why this codec is typed on
     * RegistryFriendlyByteBuf rather than ByteBuf.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TotemActivationPacket> STREAM_CODEC =
        ItemStack.STREAM_CODEC.map(TotemActivationPacket::new, TotemActivationPacket::stack);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * This runs only on clients, because the payload is registered play-to-client. It plays the
     * totem animation with the received stack in place of the vanilla totem.
     */
    public static void handle(TotemActivationPacket packet, IPayloadContext ctx) {
        Minecraft.getInstance().gameRenderer.displayItemActivation(packet.stack());
    }
}
