// Stand-in for the host (Minecraft): a mod's own network payload, named by its Type.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    /** The payload's id; payload handlers are registered and looked up by it. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
