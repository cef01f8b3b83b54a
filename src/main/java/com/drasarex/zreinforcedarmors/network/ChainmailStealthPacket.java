/*
 * Carries one player's UUID and a stealth flag from server to client. STREAM_CODEC writes and
 * reads the pair, and handle passes the decoded pair to ClientStealthTracker.
 */
package com.drasarex.zreinforcedarmors.network;

import com.drasarex.zreinforcedarmors.client.ClientStealthTracker;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ChainmailStealthPacket implements CustomPacketPayload {

    public static final Type<ChainmailStealthPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "chainmail_stealth"));

    /**
     * Writes the UUID as two longs, most significant half first, 16 bytes in all. The reader takes
     * them in the same order, so the rebuilt UUID equals the one sent.
     */
    private static final StreamCodec<ByteBuf, UUID> UUID_CODEC = StreamCodec.of(
        (buf, uuid) -> { buf.writeLong(uuid.getMostSignificantBits()); buf.writeLong(uuid.getLeastSignificantBits()); },
        buf -> new UUID(buf.readLong(), buf.readLong())
    );

    /**
     * On the wire the UUID comes first, then one boolean. Decoding reads them in that order and
     * builds the packet through the two-argument constructor.
     */
    public static final StreamCodec<ByteBuf, ChainmailStealthPacket> STREAM_CODEC =
        StreamCodec.composite(
            UUID_CODEC, ChainmailStealthPacket::playerUUID,
            ByteBufCodecs.BOOL, ChainmailStealthPacket::stealthed,
            ChainmailStealthPacket::new
        );

    private final UUID playerUUID;
    private final boolean stealthed;

    public ChainmailStealthPacket(UUID playerUUID, boolean stealthed) {
        this.playerUUID = playerUUID;
        this.stealthed  = stealthed;
    }

    public UUID    playerUUID() { return playerUUID; }
    public boolean stealthed()  { return stealthed;  }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * The context is not consulted; the UUID and flag go straight to ClientStealthTracker.
     */
    public static void handle(ChainmailStealthPacket packet, IPayloadContext ctx) {
        ClientStealthTracker.update(packet.playerUUID(), packet.stealthed());
    }
}
