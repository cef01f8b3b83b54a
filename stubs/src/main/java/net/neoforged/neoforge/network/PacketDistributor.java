// Stand-in for the host (NeoForge): sends payloads to clients and to the server. In this single JVM each payload is encoded with its registered codec, decoded again, recorded (to a client) and handed to the receiving side's handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    /** Players this far (in blocks) from an entity are the ones tracking it. */
    public static final double TRACKING_RANGE = 64.0;

    /** One delivery: the player it was sent to and the payload as the client decoded it. */
    public record Sent(ServerPlayer target, CustomPacketPayload.Type<?> type, CustomPacketPayload payload) {
    }

    private static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<>());

    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliverAll(player, payload, payloads);
    }

    /** The entity itself when it is a player, and every other player in its level within {@link #TRACKING_RANGE}. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        List<ServerPlayer> targets = new ArrayList<>();
        if (entity instanceof ServerPlayer self) targets.add(self);
        for (Player p : entity.level().players()) {
            if (p == entity || !(p instanceof ServerPlayer other)) continue;
            if (other.distanceToSqr(entity) <= TRACKING_RANGE * TRACKING_RANGE) targets.add(other);
        }
        for (ServerPlayer target : targets) deliverAll(target, payload, payloads);
    }

    /** Every delivery so far, oldest first (a copy). */
    public static List<Sent> getSent() {
        synchronized (SENT) {
            return List.copyOf(SENT);
        }
    }

    public static void clearSent() {
        SENT.clear();
    }

    private static void deliverAll(ServerPlayer target, CustomPacketPayload payload, CustomPacketPayload[] more) {
        deliver(target, payload);
        for (CustomPacketPayload p : more) deliver(target, p);
    }

    private static void deliver(ServerPlayer target, CustomPacketPayload payload) {
        NetworkRegistry.Payload<?> registered = NetworkRegistry.getClientbound(payload.type().id());
        if (registered == null) {
            throw new IllegalStateException("No play-to-client payload registered for " + payload.type().id());
        }
        deliver(registered, payload, clientPlayer(target), target);
    }

    /** To the server, where the handler gets the server's copy of the local player as the sender. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = Minecraft.getInstance().getConnection().getServerPlayer();
        deliverToServer(sender, payload);
        for (CustomPacketPayload p : payloads) deliverToServer(sender, p);
    }

    private static void deliverToServer(ServerPlayer sender, CustomPacketPayload payload) {
        NetworkRegistry.Payload<?> registered = NetworkRegistry.getServerbound(payload.type().id());
        if (registered == null) {
            throw new IllegalStateException("No play-to-server payload registered for " + payload.type().id());
        }
        deliver(registered, payload, sender, null);
    }

    /** Encodes and decodes the payload with its codec, records a send to a client, and hands the copy to the handler. */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(
            NetworkRegistry.Payload<T> registered, CustomPacketPayload payload, Player receiver, @Nullable ServerPlayer target) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        T decoded;
        try {
            registered.codec().encode(buf, (T) payload);
            decoded = registered.codec().decode(buf);
            if (buf.isReadable()) {
                throw new IllegalStateException("Payload " + registered.type().id() + " left "
                    + buf.readableBytes() + " bytes unread after decoding");
            }
        } finally {
            buf.release();
        }
        if (target != null) SENT.add(new Sent(target, registered.type(), decoded));
        IPayloadContext context = () -> receiver;
        registered.handler().handle(decoded, context);
    }

    /** The local (client) player, or the target when no client player exists. */
    private static Player clientPlayer(ServerPlayer target) {
        Minecraft mc = Minecraft.getInstance();
        return mc != null && mc.player != null ? mc.player : target;
    }
}
