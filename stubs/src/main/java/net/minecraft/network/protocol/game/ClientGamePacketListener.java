// Stand-in for the host (Minecraft): the client side of the play connection, which vanilla game packets are sent to.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
    void handleParticleEvent(ClientboundLevelParticlesPacket packet);
}
