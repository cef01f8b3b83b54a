/*
 * Draws a short jagged lightning bolt above its spawn point, for the client only. The constructor
 * fixes SEGMENTS + 1 bend points once, with random horizontal offsets, and the particle never
 * moves. tick() only ages the particle and sets its alpha: a random flicker on the first tick,
 * then a fade over the last ticks. render() builds its own geometry instead of a billboard,
 * drawing one camera-facing quad per segment in two passes: a wide translucent blue glow, then a
 * narrow bright core. Provider binds each new particle to a sprite set, and only the centre of the
 * picked sprite's UV range is sampled.
 */
package com.drasarex.zreinforcedarmors.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DiamondSparkParticle extends TextureSheetParticle {

    // ── Zeitdauer des Blitzes ──────────────────────────────────────────────
    /** Gesamte Lebensdauer in Ticks. Kurz = schnell verschwindender Blitz. */
    private static final int LIFETIME = 12;

    // ── Blitzgröße ─────────────────────────────────────────────────────────
    /** Lokale Blitzhöhe in Welteinheiten (vom Spawnpunkt aus nach oben). */
    private static final float BOLT_HEIGHT = 0.42f;

    /** Anzahl der Segmente (Knick-Punkte = SEGMENTS + 1). */
    private static final int SEGMENTS = 4;

    /** Halbbreite des Kernblitzes. */
    private static final float SEG_WIDTH = 0.022f;

    /**
     * Grund-Alpha der äußeren Glühhülle.
     * Weit transparenter als der Kern → voluminöser, gas-artiger Blur.
     */
    private static final float GLOW_ALPHA_BASE = 0.14f;

    // ── Farben ─────────────────────────────────────────────────────────────
    /** Kern-Blau (klar, fast weiß-blau), sehr hohe Helligkeit. */
    private static final float BR = 0.88f, BG = 0.97f, BB = 1.00f;
    /** Glüh-Blau – deutlich kräftiger und tiefer, leuchtet nach außen weg. */
    private static final float GR = 0.25f, GG = 0.60f, GB = 1.00f;

    // ── Zitter-Punkte (pro Partikel eingefroren) ───────────────────────────
    private final float[] ptY;
    /**
     * ptOX and ptOZ hold each bend point's horizontal offset from the spawn point, and ptY holds
     * its height; all three are indexed 0..SEGMENTS.
     */
    private final float[] ptOX, ptOZ;

    /**
     * Becomes true only after pickSprite succeeds; tick() and render() check it before doing
     * anything.
     */
    private boolean valid = false;

    protected DiamondSparkParticle(ClientLevel level,
                                    double x, double y, double z,
                                    double vx, double vy, double vz,
                                    SpriteSet sprites) {
        // Zero velocity goes to the superclass, and vx, vy and vz are never read.
        super(level, x, y, z, 0, 0, 0);
        this.lifetime  = LIFETIME;
        this.hasPhysics = false;
        this.gravity    = 0f;
        this.alpha      = 1f;
        // quadSize nahezu 0: kein echter Billboard-Quad, die Geometrie entsteht in render()
        this.quadSize   = 0.001f;

        // With no velocity, x and xo stay equal, so the bolt stays at its spawn point.
        this.xd = 0; this.yd = 0; this.zd = 0;

        // Zitter-Knickpunkte einmalig bestimmen
        int n = SEGMENTS + 1;
        ptY  = new float[n]; ptOX = new float[n]; ptOZ = new float[n];
        ptY[0]     = 0f;          ptOX[0]     = 0f; ptOZ[0]     = 0f;
        // Both ends have no offset, so the bolt starts at the spawn point and ends directly above
        // it at BOLT_HEIGHT.
        ptY[n - 1] = BOLT_HEIGHT; ptOX[n - 1] = 0f; ptOZ[n - 1] = 0f;

        for (int i = 1; i < n - 1; i++) {
            // Inner points are evenly spaced in height; with n = 5, i = 1..3 gives 0.105, 0.21 and
            // 0.315.
            ptY[i] = (float) i / (n - 1) * BOLT_HEIGHT;
            // dev lies in [0.05, 0.14) and ang is a uniform angle, so each inner point sits on a
            // random circle of radius dev in the XZ plane.
            float dev = 0.05f + random.nextFloat() * 0.09f;
            float ang = (float)(random.nextFloat() * 2.0 * Math.PI);
            ptOX[i] = Mth.cos(ang) * dev;
            ptOZ[i] = Mth.sin(ang) * dev;
        }

        // If pickSprite throws, valid stays false and the particle is removed at once.
        try { this.pickSprite(sprites); valid = true; }
        catch (Exception e) { this.remove(); }
    }

    // ── tick() ───────────────────────────────────────────────────────────────
    @Override
    public void tick() {
        if (!valid) { this.remove(); return; }
        this.xo = this.x; this.yo = this.y; this.zo = this.z;
        this.age++;
        // With lifetime 12 the particle is removed when age reaches 12, so ticks with ages 1 to 11
        // are the ones that count.
        if (this.age >= this.lifetime) { this.remove(); return; }

        // Flackern: zufällige Helligkeit im ersten Tick, danach volle Deckkraft
        if (this.age == 1)      { this.alpha = 0.55f + random.nextFloat() * 0.45f; }
        else if (this.age == 2) { this.alpha = 1.0f; }

        // Sanftes Auslaufen in den letzten 4 Ticks
        if (this.age >= this.lifetime - 4) {
            // The fade starts at lifetime - 4 = 8; ages 8, 9, 10 and 11 give alpha 1.0, 0.75, 0.5
            // and 0.25.
            this.alpha = Math.max(0f, (this.lifetime - this.age) / 4.0f);
        }
    }

    // ── render() ─────────────────────────────────────────────────────────────
    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        if (!valid) return;

        // Subtracting the camera position gives camera-relative vertex coordinates, which puts the
        // camera at the origin for the geometry below.
        float bx = (float)(Mth.lerp(partialTicks, xo, this.x) - camera.getPosition().x);
        float by = (float)(Mth.lerp(partialTicks, yo, this.y) - camera.getPosition().y);
        float bz = (float)(Mth.lerp(partialTicks, zo, this.z) - camera.getPosition().z);
        // Light is sampled once at the base and used for every vertex of the bolt.
        int light = getLightColor(partialTicks);

        float a = this.alpha;

        // Every vertex uses the sprite's UV centre, so each quad takes a single texture colour
        // instead of stretching the texture along the segment.
        float u = (this.getU0() + this.getU1()) * 0.5f;
        float v = (this.getV0() + this.getV1()) * 0.5f;

        // =====================================================================
        //  PASS 1: ÄUSSERE HÜLLE – breit, durchsichtig, kräftig blau
        //  4,5-fache Kernbreite + 14% Alpha → wirkt wie ein leuchtendes Gas-Plasma.
        //  Die Geometrie überlappt sich mit PASS 2, sodass der Rand ein weicher
        //  Übergang von Blau nach Transparent wird.
        // =====================================================================
        float glowWidth = SEG_WIDTH * 4.5f;   // 0.099 halbbreit → ~0.2 total-breit
        // The glow alpha follows the fade; for example, at alpha 0.5 it becomes 0.14 × 0.5 = 0.07.
        float ga        = GLOW_ALPHA_BASE * a;

        for (int i = 0; i < SEGMENTS; i++) {
            float ax = bx + ptOX[i],     ay = by + ptY[i],     az = bz + ptOZ[i];
            float ex = bx + ptOX[i + 1], ey = by + ptY[i + 1], ez = bz + ptOZ[i + 1];

            // This is the unit direction of the segment; a zero-length segment is skipped because
            // it cannot be normalised.
            float dxg = ex - ax, dyg = ey - ay, dzg = ez - az;
            float lg = Mth.sqrt(dxg*dxg + dyg*dyg + dzg*dzg);
            if (lg < 1e-5f) continue;
            dxg /= lg; dyg /= lg; dzg /= lg;

            // Because the camera is at the origin, the negated midpoint is the unit vector from
            // the segment toward the camera.
            float mxg = -((ax + ex) * 0.5f), myg = -((ay + ey) * 0.5f), mzg = -((az + ez) * 0.5f);
            float mlg = Mth.sqrt(mxg*mxg + myg*myg + mzg*mzg);
            if (mlg < 1e-5f) continue;
            mxg /= mlg; myg /= mlg; mzg /= mlg;

            // The cross product of the segment direction and the view vector is perpendicular to
            // both, so the ribbon faces the camera; it is skipped when viewed straight along the
            // segment.
            float pxg = dyg*mzg - dzg*myg, pyg = dzg*mxg - dxg*mzg, pzg = dxg*myg - dyg*mxg;
            float plg = Mth.sqrt(pxg*pxg + pyg*pyg + pzg*pzg);
            if (plg < 1e-5f) continue;
            // The width axis is scaled to the half-width, so the glow ribbon is 2 × 0.099 = 0.198
            // wide.
            pxg = pxg / plg * glowWidth;
            pyg = pyg / plg * glowWidth;
            pzg = pzg / plg * glowWidth;

            // Sehr durchsichtig → äußere Hülle sehr durchsichtig
            putVertex(buffer, ax - pxg, ay - pyg, az - pzg, u, v, GR, GG, GB, ga, light);
            // Corners go base-minus, base-plus, tip-plus, tip-minus, which traces the outline of
            // one quad.
            putVertex(buffer, ax + pxg, ay + pyg, az + pzg, u, v, GR, GG, GB, ga, light);
            putVertex(buffer, ex + pxg, ey + pyg, ez + pzg, u, v, GR, GG, GB, ga, light);
            putVertex(buffer, ex - pxg, ey - pyg, ez - pzg, u, v, GR, GG, GB, ga, light);
        }

        // =====================================================================
        //  PASS 2: KERNBLITZ – schmal, klar, fast weiß-blau
        // =====================================================================
        for (int i = 0; i < SEGMENTS; i++) {
            float ax = bx + ptOX[i],     ay = by + ptY[i],     az = bz + ptOZ[i];
            float ex = bx + ptOX[i + 1], ey = by + ptY[i + 1], ez = bz + ptOZ[i + 1];

            float dx = ex - ax, dy = ey - ay, dz = ez - az;
            float len = Mth.sqrt(dx*dx + dy*dy + dz*dz);
            if (len < 1e-5f) continue;
            dx /= len; dy /= len; dz /= len;

            float mx = -((ax + ex) * 0.5f), my = -((ay + ey) * 0.5f), mz = -((az + ez) * 0.5f);
            float ml = Mth.sqrt(mx*mx + my*my + mz*mz);
            if (ml < 1e-5f) continue;
            mx /= ml; my /= ml; mz /= ml;

            float px = dy*mz - dz*my, py = dz*mx - dx*mz, pz = dx*my - dy*mx;
            float pl = Mth.sqrt(px*px + py*py + pz*pz);
            if (pl < 1e-5f) continue;
            px = px / pl * SEG_WIDTH;
            py = py / pl * SEG_WIDTH;
            pz = pz / pl * SEG_WIDTH;

            // Segments alternate in brightness: segments 0 and 2 are at full brightness, 1 and 3
            // at 78 percent, which gives a banded core.
            float br = (i % 2 == 0) ? 1.0f : 0.78f;
            float sr = BR * br, sg = BG * br, sb = BB * br;

            // The core is drawn after the glow, using the particle's full alpha and a quarter of
            // the glow's width.
            putVertex(buffer, ax - px, ay - py, az - pz, u, v, sr, sg, sb, a, light);
            putVertex(buffer, ax + px, ay + py, az + pz, u, v, sr, sg, sb, a, light);
            putVertex(buffer, ex + px, ey + py, ez + pz, u, v, sr, sg, sb, a, light);
            putVertex(buffer, ex - px, ey - py, ez - pz, u, v, sr, sg, sb, a, light);
        }
    }

    // ── Vertex-Hilfsmethode ───────────────────────────────────────────────────
    private static void putVertex(VertexConsumer buf,
                                   float x, float y, float z,
                                   float u, float v,
                                   float r, float g, float b, float a,
                                   int light) {
        // Each vertex is written as position, UV, colour, then light.
        buf.addVertex(x, y, z).setUv(u, v).setColor(r, g, b, a).setLight(light);
    }

    /**
     * A translucent sheet is needed, or the low alpha of the glow pass would not blend.
     */
    @Override
    public ParticleRenderType getRenderType() { return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT; }

    // ── Provider ─────────────────────────────────────────────────────────────
    @OnlyIn(Dist.CLIENT)
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        public Provider(SpriteSet sprites) { this.sprites = sprites; }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz) {
            // The velocity arguments are forwarded, but the constructor ignores them.
            return new DiamondSparkParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
