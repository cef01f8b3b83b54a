// Stand-in for the host (Minecraft client): the client end of the play connection to the integrated server; here it acts on the particle packet.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final RandomSource random = RandomSource.create();
    private ServerPlayer serverPlayer;

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The server's copy of the local player: the sender of what this client sends. */
    public ServerPlayer getServerPlayer() { return serverPlayer; }

    public void setServerPlayer(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }

    /**
     * Count 0: one particle at the position whose motion is the distances times the speed.
     * Otherwise that many, each offset by a gaussian times the distances, with gaussian motion
     * times the speed.
     */
    @Override
    public void handleParticleEvent(ClientboundLevelParticlesPacket packet) {
        ClientLevel level = minecraft.level;
        if (level == null) return;
        double speed = packet.getMaxSpeed();
        if (packet.getCount() == 0) {
            level.addParticle(packet.getParticle(), packet.isOverrideLimiter(), packet.getX(), packet.getY(), packet.getZ(),
                    speed * packet.getXDist(), speed * packet.getYDist(), speed * packet.getZDist());
            return;
        }
        for (int i = 0; i < packet.getCount(); i++) {
            double ox = random.nextGaussian() * packet.getXDist();
            double oy = random.nextGaussian() * packet.getYDist();
            double oz = random.nextGaussian() * packet.getZDist();
            level.addParticle(packet.getParticle(), packet.isOverrideLimiter(), packet.getX() + ox, packet.getY() + oy, packet.getZ() + oz,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        }
    }
}
