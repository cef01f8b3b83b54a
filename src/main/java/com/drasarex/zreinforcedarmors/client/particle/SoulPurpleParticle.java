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
 * Partikel, das auf einem horizontalen Kreis um einen festen Mittelpunkt kreist.
 *
 * Der übergebene Vektor:
 *   (ic, is) = horizontale Richtung vom Kreis-Mittelpunkt zum Spawnpunkt
 *   vy       = Vorzeichen bestimmt die Drehrichtung
 *
 * Kreis-Mittelpunkt = Partikel-Spawnpunkt minus Radius in Richtung
 * von ic, is. So liegt die Position beim Winkel 0 direkt auf dem Spawnpunkt.
 */
@OnlyIn(Dist.CLIENT)
public class SoulPurpleParticle extends TextureSheetParticle {

    private static final double RADIUS = 0.55;
    private static final double SPEED  = 0.10;

    private final SpriteSet sprites;
    private boolean valid = false;

    /** Kreis-Mittelpunkt (wird einmalig beim Spawn berechnet). */
    private final double cx, cy, cz;
    /** Übergebener horizontaler Richtungsvektor. */
    private final double ic, is;
    /** Kreisrichtung: +1 = im Uhrzeigersinn, -1 = gegen den Uhrzeigersinn. */
    private final double dir;

    protected SoulPurpleParticle(ClientLevel level,
                                  double x, double y, double z,
                                  double vx, double vy, double vz,
                                  SpriteSet sprites) {
        super(level, x, y, z, 0, 0, 0);
        this.sprites    = sprites;
        this.lifetime   = 22;
        this.hasPhysics = false;
        this.gravity    = 0.0f;
        this.quadSize   = 0.24f;
        this.alpha      = 0.95f;

        // Übergebene Richtungskomponenten speichern
        this.ic  = vx;
        // (vx, vz) should have unit length, because the orbit radius is RADIUS times its length.
        // The spawn point still lies on the circle either way.
        this.is  = vz;
        // A vy of 0 counts as positive.
        this.dir = (vy >= 0) ? 1.0 : -1.0;

        // Kreis-Mittelpunkt: Spawnpunkt minus Radius in ic/is-Richtung.
        // Bei Winkel 0 liegt die Position damit genau auf dem Spawnpunkt.
        this.cx = x - vx * RADIUS;
        // Height stays at the spawn value, since tick() only changes x and z.
        this.cy = y;
        this.cz = z - vz * RADIUS;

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

        // Richtungsvektor (ic, is) um den altersabhängigen Winkel drehen
        double theta   = (double) this.age * SPEED * dir;
        double cos     = Math.cos(theta);
        double sin     = Math.sin(theta);
        // This rotates (ic, is) by theta in the xz-plane. At theta 0 it returns the input
        // unchanged, which puts the particle on the spawn point.
        double curIc   = ic * cos - is * sin;
        double curIs   = is * cos + ic * sin;

        // Von Mittelpunkt entlang (curIc, curIs) mit Radius
        this.x = cx + curIc * RADIUS;
        this.z = cz + curIs * RADIUS;

        // A failed frame lookup keeps the current sprite.
        try { this.setSpriteFromAge(sprites); } catch (Exception ignored) {}

        // Nach 75% der Lebensdauer langsam ausblenden
        float progress = (float) this.age / this.lifetime;
        if (progress > 0.75f) {
            // Alpha fades from 0.95 over ages 17 to 21: age 17 gives about 0.86 and age 21 about
            // 0.17.
            this.alpha = 0.95f * (1.0f - (progress - 0.75f) / 0.25f);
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
            return new SoulPurpleParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
