// Stand-in for the host (Minecraft client): the view's position and facing.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();

    public Vec3 getPosition() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    /** The rotation that turns a quad in the XY plane to face this camera. */
    public Quaternionf rotation() {
        return rotation;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /** Yaw and pitch in degrees. */
    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.PI - yRot * DEG_TO_RAD, -xRot * DEG_TO_RAD, 0.0F);
    }
}
