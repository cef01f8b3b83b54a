// Stand-in for the host (Minecraft client): the client's level; particles added to it go to the particle engine.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    @Override
    public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) out.add(p);
        return out;
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }
}
