/*
 * Draws a client-side sparkle that drifts at a constant rate. Its horizontal direction comes from
 * the spawn velocity and its vertical speed is taken as given. tick() moves it by the fixed
 * per-tick offsets from the constructor, advances the sprite animation by age, and fades it out
 * over the last quarter of its 32 ticks. Provider binds each new particle to a sprite set.
 */
package com.drasarex.zreinforcedarmors.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Goldfunkel: bewegt sich gleichmäßig in eine fixe Richtung.
 * Nach 75% der Lebensdauer blendet er aus.
 */
@OnlyIn(Dist.CLIENT)
public class GoldSparkleParticle extends TextureSheetParticle {

    private static final float MOVE_SPEED = 0.004f;

    private final SpriteSet sprites;
    private boolean valid = false;

    // Fixe Bewegungsrichtung während der Lebensdauer (aus dem Partikel-Physikvektor)
    private final float dx, dy, dz;

    protected GoldSparkleParticle(ClientLevel level,
                                   double x, double y, double z,
                                   double vx, double vy, double vz,
                                   SpriteSet sprites) {
        // Zero velocity goes to the superclass; tick() applies the stored offsets by hand instead.
        super(level, x, y, z, 0, 0, 0);
        this.sprites    = sprites;
        this.lifetime   = 32;
        this.hasPhysics = false;
        this.gravity    = 0.0f;
        this.quadSize   = 0.14f;
        this.alpha      = 1.0f;

        // xz-Richtung vom Physikvektor normalisieren
        // und mit konstanter Geschwindigkeit in diese Richtung bewegen
        double len = Math.sqrt(vx * vx + vz * vz);
        // The horizontal vector is normalised and then scaled to MOVE_SPEED; for example, (3, 0,
        // 4) gives dx 0.0024 and dz 0.0032 per tick. A horizontal length of 0.001 or less gives no
        // horizontal drift.
        if (len > 0.001) {
            this.dx = (float)(vx / len) * MOVE_SPEED;
            this.dz = (float)(vz / len) * MOVE_SPEED;
        } else {
            this.dx = 0.0f;
            this.dz = 0.0f;
        }
        // vy is used as the per-tick vertical step without normalising or scaling.
        this.dy = (float) vy;

        try {
            this.pickSprite(sprites);
            valid = true;
        } catch (Exception e) {
            valid = false;
            this.remove();
        }
    }

    @Override
    public void tick() {
        if (!valid) {
            this.remove();
            return;
        }

        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        this.age++;

        if (this.age >= this.lifetime) {
            this.remove();
            return;
        }

        // Gleichmäßige Bewegung in fixe Richtung (keine Zufallswege, kein Sinus)
        this.x += dx;
        this.y += dy;
        this.z += dz;

        // Errors from setSpriteFromAge are swallowed, so the sprite from pickSprite stays in
        // place.
        try { this.setSpriteFromAge(sprites); } catch (Exception ignored) {}

        // Nach 75% der Lebensdauer langsam ausblenden
        float progress = (float) this.age / this.lifetime;
        if (progress > 0.75f) {
            // Progress first passes 0.75 at age 25, which gives alpha 1 − 0.03125 / 0.25 = 0.875.
            // At age 31 alpha reaches 0.125, and at age 32 the particle is removed.
            this.alpha = 1.0f * (1.0f - (progress - 0.75f) / 0.25f);
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    // ── Provider ─────────────────────────────────────────────────────────────
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz) {
            return new GoldSparkleParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
