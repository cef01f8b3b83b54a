// Stand-in for the host (Minecraft): a vanilla packet; T is the kind of listener that handles it.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
