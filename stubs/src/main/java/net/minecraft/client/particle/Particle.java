// Stand-in for the host (Minecraft client): a client-side particle with position, motion and a lifetime.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    /** Packed light with block and sky light both at 15: the stand-in level has no light engine. */
    private static final int FULL_BRIGHT = 15 << 4 | 15 << 20;

    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo;
    protected double x, y, z;
    protected double xd, yd, zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float friction = 0.98F;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
    protected float alpha = 1.0F;
    protected float roll, oRoll;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.lifetime = 20 + random.nextInt(20);
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    /** Each tick: remember the last position, age, and at the lifetime remove; otherwise fall by gravity, move, slow by friction. */
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (++age >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    /** The stand-in has no block collision for particles; the move is taken in full. */
    public void move(double dx, double dy, double dz) {
        setPos(x + dx, y + dy, z + dz);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Particle scale(float scale) {
        return this;
    }

    public void setColor(float r, float g, float b) {
        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    protected int getLightColor(float partialTick) {
        return FULL_BRIGHT;
    }

    public abstract void render(VertexConsumer buffer, Camera camera, float partialTick);

    public abstract ParticleRenderType getRenderType();

    /** Not in the game: read-outs for runs. */
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getAlpha() { return alpha; }
}
