// Stand-in for the host (NeoForge): the payload types registered by mods, with their codecs and handlers.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    /** One registered play-to-client payload type. */
    public record ClientboundPayload<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> clientHandler,
            String version) {
    }

    private static final Map<ResourceLocation, ClientboundPayload<?>> CLIENTBOUND = new ConcurrentHashMap<>();

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void registerClientbound(ClientboundPayload<T> payload) {
        ResourceLocation id = payload.type().id();
        if (CLIENTBOUND.putIfAbsent(id, payload) != null) {
            throw new IllegalStateException("Payload " + id + " is already registered (NetworkRegistry.clear() forgets an earlier load)");
        }
    }

    @Nullable
    public static ClientboundPayload<?> getClientbound(ResourceLocation id) {
        return CLIENTBOUND.get(id);
    }

    /** Forgets every registration (for a fresh load in the same JVM). */
    public static void clear() {
        CLIENTBOUND.clear();
    }
}
