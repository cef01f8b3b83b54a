package com.drasarex.zreinforcedarmors.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-to-server payload sent with each extra jump in the air. It carries nothing: the server
 * counts the fall distance on its own, so the sender's count is cleared there too.
 */
public class DoubleJumpPacket implements CustomPacketPayload {

    public static final DoubleJumpPacket INSTANCE = new DoubleJumpPacket();

    public static final Type<DoubleJumpPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "double_jump"));

    public static final StreamCodec<ByteBuf, DoubleJumpPacket> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** This runs only on the server, because the payload is registered play-to-server. */
    public static void handle(DoubleJumpPacket packet, IPayloadContext ctx) {
        ctx.player().fallDistance = 0;
    }
}
