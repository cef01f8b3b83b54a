// Stand-in for the host (Minecraft): packet that sets an entity's motion on a client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final Vec3 motion;

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this.id = entity.getId();
        this.motion = entity.getDeltaMovement();
    }

    public int getId() { return id; }
    public double getXa() { return motion.x; }
    public double getYa() { return motion.y; }
    public double getZa() { return motion.z; }
}
