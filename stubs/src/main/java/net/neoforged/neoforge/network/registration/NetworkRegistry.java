// Stand-in for the host (NeoForge): the payload types registered by mods, each way, with their codecs and handlers.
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
    /** One registered payload type, with the handler on the side that receives it. */
    public record Payload<T extends CustomPacketPayload>(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler,
            String version) {
    }

    private static final Map<ResourceLocation, Payload<?>> CLIENTBOUND = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Payload<?>> SERVERBOUND = new ConcurrentHashMap<>();

    private NetworkRegistry() {}

    static void registerClientbound(Payload<?> payload) { register(CLIENTBOUND, payload); }

    static void registerServerbound(Payload<?> payload) { register(SERVERBOUND, payload); }

    private static void register(Map<ResourceLocation, Payload<?>> registered, Payload<?> payload) {
        ResourceLocation id = payload.type().id();
        if (registered.putIfAbsent(id, payload) != null) {
            throw new IllegalStateException("Payload " + id + " is already registered (NetworkRegistry.clear() forgets an earlier load)");
        }
    }

    @Nullable
    public static Payload<?> getClientbound(ResourceLocation id) {
        return CLIENTBOUND.get(id);
    }

    @Nullable
    public static Payload<?> getServerbound(ResourceLocation id) {
        return SERVERBOUND.get(id);
    }

    /** Forgets every registration (for a fresh load in the same JVM). */
    public static void clear() {
        CLIENTBOUND.clear();
        SERVERBOUND.clear();
    }
}
