// Stand-in for the host (Minecraft): the server's level; particles it sends go to each player's connection as packets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.isRemoved()) out.add(p);
        return out;
    }

    /** After the entities tick, each one marked hurtMarked sends its motion to itself (a player) and to the players within 64 blocks. */
    @Override
    public void tick() {
        super.tick();
        for (Entity e : List.copyOf(entities)) {
            if (!e.hurtMarked) continue;
            e.hurtMarked = false;
            for (ServerPlayer p : players()) if (p == e || p.distanceToSqr(e) <= 64 * 64) p.connection.send(new ClientboundSetEntityMotionPacket(e));
        }
    }

    /** Sends the particles to every player within 32 blocks; returns how many players got them. */
    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer p : players()) {
            if (p.distanceToSqr(x, y, z) < 32 * 32) {
                p.connection.send(new ClientboundLevelParticlesPacket(options, false, x, y, z, (float) dx, (float) dy, (float) dz, (float) speed, count));
                sent++;
            }
        }
        return sent;
    }
}
