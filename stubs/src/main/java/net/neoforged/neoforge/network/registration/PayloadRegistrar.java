// Stand-in for the host (NeoForge): registers a mod's payload types, all under one version string.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    /** A payload the server sends and the client handles; registering one id twice throws. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        NetworkRegistry.registerClientbound(new NetworkRegistry.Payload<>(type, codec, handler, version));
        return this;
    }

    /** A payload the client sends and the server handles; registering one id twice throws. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        NetworkRegistry.registerServerbound(new NetworkRegistry.Payload<>(type, codec, handler, version));
        return this;
    }
}
