// Stand-in for the host (Minecraft): a particle type.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;

    protected ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }

}
