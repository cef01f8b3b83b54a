/*
 * Spawns decorative particle auras around players who carry iron, chainmail, gold, diamond or
 * netherite bless effects, with a separate schedule and density for each tier. On each tick, the
 * server half works out particle positions for every player and sends them as particle packets to
 * other nearby players. The client half spawns the same patterns directly for the local player, so
 * a client never receives packets for its own aura. Both halves check effects with hasEffect and
 * time everything from player.tickCount modulo fixed periods. For chainmail, each side keeps a
 * per-UUID map of last tick's stealth state, so a burst fires once on each enter or exit
 * transition.
 */
package com.drasarex.zreinforcedarmors.handler;

import com.drasarex.zreinforcedarmors.blessing.ChainmailEffectsHandler;
import com.drasarex.zreinforcedarmors.client.ClientStealthTracker;
import com.drasarex.zreinforcedarmors.registry.ModEffects;
import com.drasarex.zreinforcedarmors.registry.ModParticles;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.Vector3f;

/**
 * Decorative aura particles for all bless/imperfect levels.
 *
 * ── Server side (ServerAuraHandler) ──────────────────────────────────────────
 *   Sends particles to other players' clients via ClientboundLevelParticlesPacket.
 *
 * ── Client side (ClientAuraHandler) ──────────────────────────────────────────
 *   Spawns particles locally for the LOCAL player.
 *   Only the chainmail stealth transition runs in first-person; the rest is third-person only.
 */
public class BlessAuraHandler {

    /**
     * Iron orbit dust is a pale RGB colour (components 0 to 1) at a dust scale below one.
     * ORBIT_COUNT points are spaced evenly around the circle on each orbit tick.
     */
    private static final Vector3f IRON_COLOR   = new Vector3f(0.88f, 0.88f, 0.92f);
    private static final float    IRON_SIZE    = 0.85f;
    private static final int      ORBIT_COUNT  = 3;

    private static final Vector3f SOUL_PURPLE  = new Vector3f(0.55f, 0.12f, 0.78f);
    private static final float    SOUL_SIZE    = 1.1f;
    /**
     * Small, dark purple dust for the two eye-glow points placed in front of the face of a player
     * with netherite imperfect.
     */
    private static final Vector3f EYE_PURPLE   = new Vector3f(0.45f, 0.08f, 0.65f);
    private static final float    EYE_SIZE     = 0.30f;

    /**
     * Near-black dust for both stealth transition bursts. The server and client versions use the
     * same colour and size.
     */
    private static final Vector3f SHADOW_BLACK = new Vector3f(0.04f, 0.04f, 0.04f);
    private static final float    SHADOW_SIZE  = 0.55f;

    static final int SOUL_INTERVAL            = 22;
    static final int DIAMOND_INTERVAL         = 50;
    /**
     * Diamond flecks fire when tickCount is a multiple of the tier's period: 20 for imperfect, 33
     * for the other tiers. For example, tickCount 66 fires for the blessed tiers but not
     * imperfect, while 60 fires only for imperfect.
     */
    static final int DIAMOND_INTERVAL_BLESS   = 33;
    static final int DIAMOND_INTERVAL_IMP_FAST = 20;

    /**
     * Phases within the 40-tick GOLD_CYCLE at which a gold sparkle spawns. Imperfect gets nine per
     * cycle, about 4.5 ticks apart; the blessed tiers get six, about 6.7 apart. Each entry must
     * stay below GOLD_CYCLE, or it can never match.
     */
    private static final int[] GOLD_IMP_TICKS   = { 0, 4, 9, 13, 18, 22, 27, 31, 36 }; // 9/40 ticks
    private static final int[] GOLD_BLESS_TICKS  = { 0, 7, 13, 20, 27, 34 };            // 6/40 ticks

    /**
     * Each row is {minHeight, maxHeight, minRadius, maxRadius} above the player's feet, listed
     * from head down to feet. A sparkle picks a row uniformly, so the short head band (0.15 tall)
     * gets as many sparkles as the taller torso band.
     */
    private static final double[][] GOLD_BODY_ZONES = {
        { 1.70, 1.85, 0.10, 0.16 },
        { 1.30, 1.65, 0.18, 0.26 },
        { 0.85, 1.30, 0.16, 0.24 },
        { 0.40, 0.85, 0.12, 0.18 },
        { 0.05, 0.40, 0.08, 0.13 },
    };

    private static final int GOLD_CYCLE   = 40;

    // =========================================================================
    // SERVER-SIDE  (sends particles to OTHER players)
    // =========================================================================

    @EventBusSubscriber(modid = "zreinforced_armors")
    public static class ServerAuraHandler {
        // Tracks which players were in stealth last tick so we can detect enter/exit transitions
        private static final Map<UUID, Boolean> prevStealthSrv = new HashMap<>();

        /**
         * The event also fires for client-side players, and the first check drops those. The
         * ServerLevel pattern then binds the level whose player list the sends need. The five
         * handlers are independent and each returns early without its effects, so a player with
         * several armour effects shows several auras at once.
         */
        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            Player player = event.getEntity();
            if (player.level().isClientSide()) return;
            if (!(player.level() instanceof ServerLevel serverLevel)) return;

            handleIronAuraServer       (player, serverLevel);
            handleChainmailAuraServer  (player, serverLevel);
            handleGoldAuraServer       (player, serverLevel);
            handleDiamondAuraServer    (player, serverLevel);
            handleNetheriteAuraServer  (player, serverLevel);
        }

        // ── Iron: orbit + enchant wisps ───────────────────────────────────────
        private static void handleIronAuraServer(Player player, ServerLevel level) {
            // Effect flags are read fresh each tick. Any of the three tiers enables the orbit;
            // imperfect also shortens the period and adds wisps.
            boolean hasImperfect = player.hasEffect(ModEffects.IRON_BLESS_IMPERFECT);
            boolean hasBless     = player.hasEffect(ModEffects.IRON_BLESS);
            boolean hasBless2    = player.hasEffect(ModEffects.IRON_BLESS_2);
            if (!hasImperfect && !hasBless && !hasBless2) return;
            // Imperfect orbits every 15 ticks, the others every 22. The phase is tickCount*0.18,
            // so successive orbits rotate. For example, at tickCount 30 the three dust points sit
            // at 5.4, about 7.49 and about 9.59 radians, 1.1 above the feet at radius 0.75.
            int interval = hasImperfect ? 15 : 22;
            if (player.tickCount % interval == 0) {
                spawnOrbitToOthers(player, level,
                        new DustParticleOptions(IRON_COLOR, IRON_SIZE),
                        ORBIT_COUNT, 0.75, 1.1, player.tickCount * 0.18);
            }
            // This uses the same 15-tick period as the imperfect orbit, so the two wisps always
            // coincide with an orbit burst.
            if (hasImperfect && player.tickCount % 15 == 0) {
                spawnEnchantToOthers(player, level, 2);
            }
        }

        // ── Chainmail stealth detection + transition burst ────────────────────
        private static void handleChainmailAuraServer(Player player, ServerLevel level) {
            // Any of the three chainmail effects counts. The imperfect flag only changes the burst
            // size and adds the extra enchant burst.
            boolean hasImperfect = player.hasEffect(ModEffects.CHAINMAIL_BLESS_IMPERFECT);
            boolean hasBless     = player.hasEffect(ModEffects.CHAINMAIL_BLESS);
            boolean hasInfused   = player.hasEffect(ModEffects.CHAINMAIL_INFUSED_BOOSTER);
            boolean hasChainmail = hasImperfect || hasBless || hasInfused;

            UUID id = player.getUUID();
            // The entry is dropped when the effects lapse, so the next time they appear wasStealth
            // starts false. If stealth is already active on that tick, an enter burst fires at
            // once.
            if (!hasChainmail) { prevStealthSrv.remove(id); return; }

            // Stealth state comes from ChainmailEffectsHandler. The previous value is read before
            // the put, so the comparison sees last tick's state rather than this tick's.
            boolean isStealth  = ChainmailEffectsHandler.isStealthActive(id);
            boolean wasStealth = prevStealthSrv.getOrDefault(id, false);
            prevStealthSrv.put(id, isStealth);

            // Enter → dense spawn-in burst (particles appear in outer ring, fly toward body)
            if (isStealth && !wasStealth) {
                spawnStealthTransitionToOthers(player, level, true,  hasImperfect);
            // Exit → dense drift-out burst (particles spawn on body, drift outward)
            } else if (!isStealth && wasStealth) {
                spawnStealthTransitionToOthers(player, level, false, hasImperfect);
            }

            // Enchant wisps while armour is visible
            if (!isStealth && player.tickCount % 15 == 0) {
                spawnEnchantToOthers(player, level, 2);
            }
        }

        /**
         * Enter-stealth: black particles spawn at outer radius and fly toward body.
         * Exit-stealth:  black particles spawn on body and drift outward.
         * Count scales with bless tier; enchant burst accompanies imperfect.
         */
        private static void spawnStealthTransitionToOthers(Player player, ServerLevel level,
                boolean enter, boolean imperfect) {
            // Draws from the player's own RandomSource. Enter bursts are 100 particles for
            // imperfect and 70 otherwise; exit bursts are half that, 50 and 35.
            RandomSource rng   = player.getRandom();
            int          count = enter ? (imperfect ? 100 : 70) : (imperfect ? 50 : 35);

            for (int i = 0; i < count; i++) {
                // Start and target heights are drawn independently across 0 to 1.9 above the feet,
                // so each particle also drifts up or down while it moves radially.
                double bodyY = player.getY() + rng.nextDouble() * 1.9;
                double angle = rng.nextDouble() * 2.0 * Math.PI;

                // Enter starts on a ring 1.0 to 1.6 out and heads to 0.1 to 0.35; exit swaps the
                // two ranges. Both ends share one angle, so the horizontal motion is purely
                // radial.
                double spawnR = enter ? (1.0 + rng.nextDouble() * 0.6)   // outer when entering
                                      : (0.1 + rng.nextDouble() * 0.25);  // inner when exiting
                double destR  = enter ? (0.1 + rng.nextDouble() * 0.25)  // inner when entering
                                      : (1.0 + rng.nextDouble() * 0.6);  // outer when exiting

                double sx = player.getX() + Math.cos(angle) * spawnR;
                double sz = player.getZ() + Math.sin(angle) * spawnR;
                double tx = player.getX() + Math.cos(angle) * destR;
                double tz = player.getZ() + Math.sin(angle) * destR;
                double ty = player.getY() + rng.nextDouble() * 1.9;

                // With count 0, the packet's offset values act as the particle's velocity scaled
                // by speed 1.0, so each particle covers 8% of the start-to-target gap per tick.
                // For example, spawnR 1.3 to destR 0.2 gives an inward horizontal speed of 0.088.
                sendToOthers(level, player,
                        new DustParticleOptions(SHADOW_BLACK, SHADOW_SIZE),
                        sx, bodyY, sz, 0, (tx - sx) * 0.08, (ty - bodyY) * 0.08, (tz - sz) * 0.08, 1.0);
            }

            // Enchantment burst accompanies the stealth toggle on imperfect
            if (imperfect) spawnEnchantToOthers(player, level, 6);
        }

        private static void handleGoldAuraServer(Player player, ServerLevel level) {
            boolean hasImperfect = player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT);
            boolean hasBless     = player.hasEffect(ModEffects.GOLD_BLESS);
            boolean hasBless2    = player.hasEffect(ModEffects.GOLD_BLESS_2);
            if (!hasImperfect && !hasBless && !hasBless2) return;

            // The sparkle fires only when tickCount mod 40 equals one of the tier's listed ticks.
            // For example, tickCount 93 gives phase 13, which is in both lists. Imperfect's list
            // wins when several gold effects are present.
            int phase = player.tickCount % GOLD_CYCLE;
            int[] ticks = hasImperfect ? GOLD_IMP_TICKS : GOLD_BLESS_TICKS;
            for (int t : ticks) {
                if (phase == t) {
                    spawnGoldSparkleToOthers(player, level);
                    break;
                }
            }
            // Imperfect wisps run on a 23-tick period, separate from the 40-tick sparkle cycle, so
            // the two drift against each other.
            if (hasImperfect && player.tickCount % 23 == 0) {
                spawnEnchantToOthers(player, level, 2);
            }
        }

        /**
         * Picks one band from GOLD_BODY_ZONES, then a height and radius uniformly inside it and a
         * random angle around the player. For example, the torso row {0.85, 1.30, 0.16, 0.24} with
         * draws of 0.5 and 0.5 gives height 1.075 and radius 0.20.
         */
        private static void spawnGoldSparkleToOthers(Player player, ServerLevel level) {
            RandomSource rng  = player.getRandom();
            int          zone = rng.nextInt(GOLD_BODY_ZONES.length);
            double[]     z    = GOLD_BODY_ZONES[zone];
            double bodyY = z[0] + rng.nextDouble() * (z[1] - z[0]);
            double r     = z[2] + rng.nextDouble() * (z[3] - z[2]);
            double angle = rng.nextDouble() * 2.0 * Math.PI;
            double nx    = Math.cos(angle), nz = Math.sin(angle);
            // The outward unit direction (nx, nz) and a tiny upward value are sent as motion
            // values with count 0 and speed 1.0. How GOLD_SPARKLE uses them is up to that particle
            // type.
            double vy    = 0.0002 + rng.nextDouble() * 0.0002;
            sendToOthers(level, player, ModParticles.GOLD_SPARKLE.get(),
                    player.getX() + nx * r, player.getY() + bodyY, player.getZ() + nz * r,
                    0, nx, vy, nz, 1.0);
        }

        private static void handleDiamondAuraServer(Player player, ServerLevel level) {
            boolean hasImperfect = player.hasEffect(ModEffects.DIAMOND_BLESS_IMPERFECT);
            boolean hasBless     = player.hasEffect(ModEffects.DIAMOND_BLESS);
            boolean hasBless2    = player.hasEffect(ModEffects.DIAMOND_BLESS_2);
            if (!hasImperfect && !hasBless && !hasBless2) return;
            // Imperfect sends three flecks every 20 ticks; the blessed tiers send two every 33.
            int interval = hasImperfect ? DIAMOND_INTERVAL_IMP_FAST : DIAMOND_INTERVAL_BLESS;
            if (player.tickCount % interval == 0) {
                spawnDiamondFleckToOthers(player, level, hasImperfect);
                spawnDiamondFleckToOthers(player, level, hasImperfect);
                if (hasImperfect) spawnDiamondFleckToOthers(player, level, true);
            }
            // Imperfect adds two more flecks when tickCount mod 44 is 11, for example at 55 and
            // 99. Since 44k+11 is always odd, this never falls on the 20-tick burst.
            if (hasImperfect && player.tickCount % 44 == 11) {
                spawnDiamondFleckToOthers(player, level, true);
                spawnDiamondFleckToOthers(player, level, true);
            }
            if (hasImperfect && player.tickCount % 15 == 0) {
                spawnEnchantToOthers(player, level, 2);
            }
        }

        /**
         * Places one fleck just outside the body outline. The radius band depends on height and is
         * widest at the torso (0.9 to 1.5); then 0.18 to 0.28 is added. For example, bodyY 1.2
         * picks 0.22 to 0.30, so the fleck lands 0.40 to 0.58 from the centre.
         */
        private static void spawnDiamondFleckToOthers(Player player, ServerLevel level,
                boolean imperfect) {
            RandomSource rng       = player.getRandom();
            double       bodyY     = rng.nextDouble() * 1.85;
            double       bodyRadius = bodyY > 1.5 ? 0.16 + rng.nextDouble() * 0.06
                                   : bodyY > 0.9  ? 0.22 + rng.nextDouble() * 0.08
                                   :                0.14 + rng.nextDouble() * 0.06;
            double r     = bodyRadius + 0.18 + rng.nextDouble() * 0.10;
            double angle = rng.nextDouble() * 2.0 * Math.PI;
            // Only vertical motion is sent: 0.005 to 0.009 for imperfect and 0.004 to 0.007
            // otherwise, so flecks rise straight up from where they spawn.
            double vy    = imperfect ? 0.005 + rng.nextDouble() * 0.004
                                     : 0.004 + rng.nextDouble() * 0.003;
            sendToOthers(level, player, ModParticles.DIAMOND_SPARK.get(),
                    player.getX() + Math.cos(angle) * r, player.getY() + bodyY,
                    player.getZ() + Math.sin(angle) * r, 0, 0.0, vy, 0.0, 1.0);
        }

        private static void handleNetheriteAuraServer(Player player, ServerLevel level) {
            boolean hasImperfect = player.hasEffect(ModEffects.NETHERITE_BLESS_IMPERFECT);
            boolean hasBless     = player.hasEffect(ModEffects.NETHERITE_BLESS);
            boolean hasBless2    = player.hasEffect(ModEffects.NETHERITE_BLESS_2);
            if (!hasImperfect && !hasBless && !hasBless2) return;

            // Souls spawn every 11 ticks at angle tickCount*0.10, so the pattern advances 1.1
            // radians per burst. Imperfect places three opposed pairs at heights 1.35, 0.78 and
            // 0.28, alternating the rotation direction and the sign of the vertical value per
            // pair. The other tiers place two souls, at 1.22 and 0.42.
            if (player.tickCount % 11 == 0) {
                double angle = player.tickCount * 0.10;
                if (hasImperfect) {
                    spawnSoulToOthers(player, level, -angle,                           1.35, -1.0);
                    spawnSoulToOthers(player, level, -angle + Math.PI,                 1.35, -1.0);
                    spawnSoulToOthers(player, level,  angle + Math.PI / 3.0,           0.78,  1.0);
                    spawnSoulToOthers(player, level,  angle + Math.PI / 3.0 + Math.PI, 0.78, 1.0);
                    spawnSoulToOthers(player, level, -angle + Math.PI * 2.0 / 3.0,     0.28, -1.0);
                    spawnSoulToOthers(player, level, -angle + Math.PI * 2.0 / 3.0 + Math.PI, 0.28, -1.0);
                } else {
                    spawnSoulToOthers(player, level, -angle,      1.22, -1.0);
                    spawnSoulToOthers(player, level,  angle + Math.PI, 0.42, 1.0);
                }
            }
            if (hasImperfect) {
                if (player.tickCount % 15 == 0) spawnEnchantToOthers(player, level, 2);
                // Eye glow runs in the first 40 ticks of each 180-tick cycle, on every third tick.
                // Because 180 is a multiple of 3, that means phases 0, 3, up to 39: fourteen
                // bursts per cycle.
                int eyeGlowPhase = player.tickCount % 180;
                if (eyeGlowPhase < 40 && player.tickCount % 3 == 0) spawnEyeGlowToOthers(player, level);
            }
        }

        /**
         * Spawns one soul 0.55 from the player's axis in direction angle. It passes that outward
         * unit direction plus vy as the motion values, with count 0.
         */
        private static void spawnSoulToOthers(Player player, ServerLevel level,
                double angle, double heightOffset, double vy) {
            double nx = Math.cos(angle), nz = Math.sin(angle);
            sendToOthers(level, player, ModParticles.SOUL_PURPLE.get(),
                    player.getX() + nx * 0.55, player.getY() + heightOffset, player.getZ() + nz * 0.55,
                    0, nx, vy, nz, 1.0);
        }

        /**
         * Forward is (-sin yaw, cos yaw), with yaw converted from degrees; the perpendicular is
         * (cos yaw, sin yaw). The two points sit 0.13 either side of a centre 0.16 in front, 0.06
         * below eye height. For example, yaw 0 faces +Z, so the centre is at z+0.16 and the points
         * at x±0.13.
         */
        private static void spawnEyeGlowToOthers(Player player, ServerLevel level) {
            float yaw = player.getYRot();
            double fwdX   = -Math.sin(Math.toRadians(yaw));
            double fwdZ   =  Math.cos(Math.toRadians(yaw));
            double rightX =  Math.cos(Math.toRadians(yaw));
            double rightZ =  Math.sin(Math.toRadians(yaw));
            double eyeY = player.getEyeY() - 0.06;
            double cx   = player.getX() + fwdX * 0.16;
            double cz   = player.getZ() + fwdZ * 0.16;
            // Count 2 makes each receiving client spawn two particles scattered by the small
            // offsets, with random motion scaled by 0.005, instead of treating the offsets as
            // velocity.
            sendToOthers(level, player, new DustParticleOptions(EYE_PURPLE, EYE_SIZE),
                    cx - rightX * 0.13, eyeY, cz - rightZ * 0.13, 2, 0.015, 0.008, 0.015, 0.005);
            sendToOthers(level, player, new DustParticleOptions(EYE_PURPLE, EYE_SIZE),
                    cx + rightX * 0.13, eyeY, cz + rightZ * 0.13, 2, 0.015, 0.008, 0.015, 0.005);
        }

        // ── Orbit + enchant helpers ───────────────────────────────────────────

        private static void spawnOrbitToOthers(Player player, ServerLevel level,
                ParticleOptions particle, int count, double radius, double yOffset, double phaseOffset) {
            // Divides the full circle evenly; with count 3 the step is about 2.094 radians (120
            // degrees).
            double step = 2.0 * Math.PI / count;
            for (int i = 0; i < count; i++) {
                double a = phaseOffset + step * i;
                // Count 1 with a 0.02 vertical offset and speed 0.01 lets the receiving client
                // jitter each point's height slightly and give it a small random motion.
                sendToOthers(level, player, particle,
                        player.getX() + Math.cos(a) * radius,
                        player.getY() + yOffset,
                        player.getZ() + Math.sin(a) * radius,
                        1, 0.0, 0.02, 0.0, 0.01);
            }
        }

        /**
         * Scatters count enchant glyphs at radius 0.1 to 0.7 and height 0 to 2 above the feet.
         * Each goes in its own packet with count 1 and speed 0.03.
         */
        private static void spawnEnchantToOthers(Player player, ServerLevel level, int count) {
            RandomSource rng = player.getRandom();
            for (int i = 0; i < count; i++) {
                double r     = 0.1 + rng.nextDouble() * 0.6;
                double angle = rng.nextDouble() * 2.0 * Math.PI;
                sendToOthers(level, player, ParticleTypes.ENCHANT,
                        player.getX() + Math.cos(angle) * r,
                        player.getY() + rng.nextDouble() * 2.0,
                        player.getZ() + Math.sin(angle) * r,
                        1, 0.0, 0.05, 0.0, 0.03);
            }
        }

        // ── Low-level send ────────────────────────────────────────────────────
        private static void sendToOthers(ServerLevel level, Player source,
                ParticleOptions particle,
                double x, double y, double z,
                int count, double dx, double dy, double dz, double speed) {
            // The source is skipped by UUID because its own client draws this aura through
            // ClientAuraHandler. 4096 is 64 squared, so only players within 64 blocks of the
            // particle's position receive it. One packet goes per receiver per particle, so a
            // 100-particle enter burst seen by three players is 300 packets.
            for (ServerPlayer target : level.players()) {
                if (target.getUUID().equals(source.getUUID())) continue;
                if (target.distanceToSqr(x, y, z) > 4096.0) continue;
                // The false argument is the packet's override-limiter flag, so receiving clients
                // apply their usual particle limits.
                target.connection.send(new ClientboundLevelParticlesPacket(
                        particle, false, x, y, z,
                        (float) dx, (float) dy, (float) dz,
                        (float) speed, count));
            }
        }
    }

    // =========================================================================
    // CLIENT-SIDE  (spawns particles for the LOCAL player)
    // =========================================================================

    @EventBusSubscriber(modid = "zreinforced_armors", value = Dist.CLIENT)
    public static class ClientAuraHandler {

        /**
         * A java.util.Random shared by every client spawn helper, separate from the player's
         * RandomSource used on the server.
         */
        private static final Random CLIENT_RNG = new Random();
        // Tracks previous tick's stealth state for local player transition detection
        private static final Map<UUID, Boolean> prevStealthCli = new HashMap<>();

        /**
         * Receives ticks for every player on this side. The client-side check drops server-side
         * ticks delivered on the same bus, and the UUID check limits work to the local player,
         * whose aura other clients get from the server.
         */
        @SubscribeEvent
        public static void onClientTick(PlayerTickEvent.Post event) {
            Player player = event.getEntity();
            if (!player.level().isClientSide()) return;

            // Only process the local player's own aura on the client
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;
            if (!mc.player.getUUID().equals(player.getUUID())) return;

            Level level = player.level();
            // The camera mode is read every tick, so switching perspective takes effect on the
            // next tick.
            boolean firstPerson = mc.options.getCameraType() == CameraType.FIRST_PERSON;

            // Chainmail stealth tracking always runs so transitions are not missed;
            // its enchant wisps are gated to third-person inside the handler.
            handleChainmailAuraClient(player, level, firstPerson);

            // Skip all remaining cosmetic aura in first-person
            if (firstPerson) return;

            handleIronAuraClient       (player, level);
            handleGoldAuraClient       (player, level);
            handleDiamondAuraClient    (player, level);
            handleNetheriteAuraClient  (player, level);
        }

        // ── Chainmail stealth transition (client — local player) ──────────────
        private static void handleChainmailAuraClient(Player player, Level level, boolean firstPerson) {
            boolean hasImperfect = player.hasEffect(ModEffects.CHAINMAIL_BLESS_IMPERFECT);
            boolean hasBless     = player.hasEffect(ModEffects.CHAINMAIL_BLESS);
            boolean hasInfused   = player.hasEffect(ModEffects.CHAINMAIL_INFUSED_BOOSTER);
            boolean hasChainmail = hasImperfect || hasBless || hasInfused;

            UUID id = player.getUUID();
            // Same bookkeeping as the server map, but held on the client and keyed by the local
            // player's UUID. Stealth state comes from ClientStealthTracker.
            if (!hasChainmail) { prevStealthCli.remove(id); return; }

            boolean isStealth  = ClientStealthTracker.isStealthed(id);
            boolean wasStealth = prevStealthCli.getOrDefault(id, false);
            prevStealthCli.put(id, isStealth);

            // The burst is not gated by camera mode, so it also plays in first person.
            if (isStealth && !wasStealth) {
                spawnStealthTransitionClient(player, level, true,  hasImperfect);
            } else if (!isStealth && wasStealth) {
                spawnStealthTransitionClient(player, level, false, hasImperfect);
            }

            // Enchantment wisps while armour is still visible (gated to 3rd-person — hidden in FP)
            if (!isStealth && !firstPerson && player.tickCount % 15 == 0) {
                spawnEnchantClient(player, level, 2);
            }
        }

        /**
         * Local-player stealth transition burst — same dense black burst used by the
         * server sends, but spawned directly on the client side.
         */
        private static void spawnStealthTransitionClient(Player player, Level level,
                boolean enter, boolean imperfect) {
            // Uses the same counts, radii and 8% velocity factor as the server burst. addParticle
            // takes the velocity directly, with no count or speed parameters.
            int count = enter ? (imperfect ? 100 : 70) : (imperfect ? 50 : 35);

            for (int i = 0; i < count; i++) {
                double bodyY = player.getY() + CLIENT_RNG.nextDouble() * 1.9;
                double angle = CLIENT_RNG.nextDouble() * 2.0 * Math.PI;

                double spawnR = enter ? (1.0 + CLIENT_RNG.nextDouble() * 0.6)
                                      : (0.1 + CLIENT_RNG.nextDouble() * 0.25);
                double destR  = enter ? (0.1 + CLIENT_RNG.nextDouble() * 0.25)
                                      : (1.0 + CLIENT_RNG.nextDouble() * 0.6);

                double sx = player.getX() + Math.cos(angle) * spawnR;
                double sz = player.getZ() + Math.sin(angle) * spawnR;
                double tx = player.getX() + Math.cos(angle) * destR;
                double tz = player.getZ() + Math.sin(angle) * destR;
                double ty = player.getY() + CLIENT_RNG.nextDouble() * 1.9;

                // The true argument is addParticle's force flag, which no other client spawn in
                // this class sets.
                level.addParticle(
                        new DustParticleOptions(SHADOW_BLACK, SHADOW_SIZE), true,
                        sx, bodyY, sz,
                        (tx - sx) * 0.08, (ty - bodyY) * 0.08, (tz - sz) * 0.08);
            }

            if (imperfect) spawnEnchantClient(player, level, 6);
        }

        // ── Iron: orbit + enchant wisps ───────────────────────────────────────
        private static void handleIronAuraClient(Player player, Level level) {
            boolean hasImperfect = player.hasEffect(ModEffects.IRON_BLESS_IMPERFECT);
            boolean hasBless     = player.hasEffect(ModEffects.IRON_BLESS);
            boolean hasBless2    = player.hasEffect(ModEffects.IRON_BLESS_2);
            if (!hasImperfect && !hasBless && !hasBless2) return;
            // Mirrors the server iron schedule: a 15- or 22-tick orbit, plus 15-tick wisps for
            // imperfect.
            int interval = hasImperfect ? 15 : 22;
            if (player.tickCount % interval == 0) {
                spawnOrbitClient(player, level,
                        new DustParticleOptions(IRON_COLOR, IRON_SIZE),
                        ORBIT_COUNT, 0.75, 1.1, player.tickCount * 0.18);
            }
            if (hasImperfect && player.tickCount % 15 == 0) {
                spawnEnchantClient(player, level, 2);
            }
        }

        // ── Gold: body-zone sparkles matching ServerAuraHandler ───────────────
        private static void handleGoldAuraClient(Player player, Level level) {
            boolean hasImperfect = player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT);
            boolean hasBless     = player.hasEffect(ModEffects.GOLD_BLESS);
            boolean hasBless2    = player.hasEffect(ModEffects.GOLD_BLESS_2);
            if (!hasImperfect && !hasBless && !hasBless2) return;
            // Follows the same 40-tick phase lists as the server, keyed on this client's
            // tickCount. Positions come from CLIENT_RNG, so they do not match the server's draws.
            int phase = player.tickCount % GOLD_CYCLE;
            int[] ticks = hasImperfect ? GOLD_IMP_TICKS : GOLD_BLESS_TICKS;
            for (int t : ticks) {
                if (phase == t) {
                    spawnGoldSparkleClient(player, level);
                    break;
                }
            }

            if (hasImperfect && player.tickCount % 23 == 0) {
                spawnEnchantClient(player, level, 2);
            }
        }

        /**
         * Same zone-based placement as spawnGoldSparkleToOthers. The outward direction and tiny
         * rise are passed straight to addParticle as velocity.
         */
        private static void spawnGoldSparkleClient(Player player, Level level) {
            int zone = CLIENT_RNG.nextInt(GOLD_BODY_ZONES.length);
            double[] z   = GOLD_BODY_ZONES[zone];
            double bodyY = z[0] + CLIENT_RNG.nextDouble() * (z[1] - z[0]);
            double r     = z[2] + CLIENT_RNG.nextDouble() * (z[3] - z[2]);
            double angle = CLIENT_RNG.nextDouble() * 2.0 * Math.PI;
            double nx = Math.cos(angle), nz = Math.sin(angle);
            double vy = 0.0002 + CLIENT_RNG.nextDouble() * 0.0002;
            level.addParticle(ModParticles.GOLD_SPARKLE.get(),
                    player.getX() + nx * r, player.getY() + bodyY, player.getZ() + nz * r,
                    nx, vy, nz);
        }

        // ── Diamond: upward sparkle flecks from body ──────────────────────────
        private static void handleDiamondAuraClient(Player player, Level level) {
            boolean hasImperfect = player.hasEffect(ModEffects.DIAMOND_BLESS_IMPERFECT);
            boolean hasBless     = player.hasEffect(ModEffects.DIAMOND_BLESS);
            boolean hasBless2    = player.hasEffect(ModEffects.DIAMOND_BLESS_2);
            if (!hasImperfect && !hasBless && !hasBless2) return;
            // Same diamond periods and fleck counts as the server: three every 20 ticks for
            // imperfect, two every 33 otherwise.
            int interval = hasImperfect ? DIAMOND_INTERVAL_IMP_FAST : DIAMOND_INTERVAL_BLESS;
            if (player.tickCount % interval == 0) {
                spawnDiamondFleckClient(player, level, hasImperfect);
                spawnDiamondFleckClient(player, level, hasImperfect);
                if (hasImperfect) spawnDiamondFleckClient(player, level, true);
            }
            if (hasImperfect && player.tickCount % 44 == 11) {
                spawnDiamondFleckClient(player, level, true);
                spawnDiamondFleckClient(player, level, true);
            }
            if (hasImperfect && player.tickCount % 15 == 0) {
                spawnEnchantClient(player, level, 2);
            }
        }

        /**
         * Matches spawnDiamondFleckToOthers. nx and nz set the position only, and the velocity is
         * purely vertical.
         */
        private static void spawnDiamondFleckClient(Player player, Level level, boolean imperfect) {
            double bodyY = CLIENT_RNG.nextDouble() * 1.85;
            double bodyRadius = bodyY > 1.5 ? 0.16 + CLIENT_RNG.nextDouble() * 0.06
                              : bodyY > 0.9  ? 0.22 + CLIENT_RNG.nextDouble() * 0.08
                              :                0.14 + CLIENT_RNG.nextDouble() * 0.06;
            double r     = bodyRadius + 0.18 + CLIENT_RNG.nextDouble() * 0.10;
            double angle = CLIENT_RNG.nextDouble() * 2.0 * Math.PI;
            double nx = Math.cos(angle), nz = Math.sin(angle);
            double vy = imperfect ? 0.005 + CLIENT_RNG.nextDouble() * 0.004
                                  : 0.004 + CLIENT_RNG.nextDouble() * 0.003;
            level.addParticle(ModParticles.DIAMOND_SPARK.get(),
                    player.getX() + nx * r, player.getY() + bodyY, player.getZ() + nz * r,
                    0.0, vy, 0.0);
        }

        // ── Netherite: floating soul wisps + imperfect eye glow ───────────────
        private static void handleNetheriteAuraClient(Player player, Level level) {
            boolean hasImperfect = player.hasEffect(ModEffects.NETHERITE_BLESS_IMPERFECT);
            boolean hasBless     = player.hasEffect(ModEffects.NETHERITE_BLESS);
            boolean hasBless2    = player.hasEffect(ModEffects.NETHERITE_BLESS_2);
            if (!hasImperfect && !hasBless && !hasBless2) return;
            // Same 11-tick soul bursts, pair heights and imperfect eye-glow window as the server
            // handler.
            if (player.tickCount % 11 == 0) {
                double angle = player.tickCount * 0.10;
                if (hasImperfect) {
                    spawnSoulClient(player, level, -angle,                           1.35, -1.0);
                    spawnSoulClient(player, level, -angle + Math.PI,                 1.35, -1.0);
                    spawnSoulClient(player, level,  angle + Math.PI / 3.0,           0.78,  1.0);
                    spawnSoulClient(player, level,  angle + Math.PI / 3.0 + Math.PI, 0.78, 1.0);
                    spawnSoulClient(player, level, -angle + Math.PI * 2.0 / 3.0,     0.28, -1.0);
                    spawnSoulClient(player, level, -angle + Math.PI * 2.0 / 3.0 + Math.PI, 0.28, -1.0);
                } else {
                    spawnSoulClient(player, level, -angle, 1.22, -1.0);
                    spawnSoulClient(player, level, angle + Math.PI, 0.42, 1.0);
                }
            }

            if (hasImperfect) {
                if (player.tickCount % 15 == 0) {
                    spawnEnchantClient(player, level, 2);
                }
                int eyeGlowPhase = player.tickCount % 180;
                if (eyeGlowPhase < 40 && player.tickCount % 3 == 0) {
                    spawnEyeGlowClient(player, level);
                }
            }
        }

        private static void spawnSoulClient(Player player, Level level,
                double angle, double heightOffset, double vy) {
            double nx = Math.cos(angle), nz = Math.sin(angle);
            level.addParticle(ModParticles.SOUL_PURPLE.get(),
                    player.getX() + nx * 0.55,
                    player.getY() + heightOffset,
                    player.getZ() + nz * 0.55,
                    nx, vy, nz);
        }

        /**
         * Same eye geometry as the server version. Without packet scatter, each point instead gets
         * two particles with the fixed velocity (0.01, 0.005, 0.01), so both start exactly on the
         * point.
         */
        private static void spawnEyeGlowClient(Player player, Level level) {
            float yaw = player.getYRot();
            double fwdX   = -Math.sin(Math.toRadians(yaw));
            double fwdZ   =  Math.cos(Math.toRadians(yaw));
            double rightX =  Math.cos(Math.toRadians(yaw));
            double rightZ =  Math.sin(Math.toRadians(yaw));
            double eyeY = player.getEyeY() - 0.06;
            double cx   = player.getX() + fwdX * 0.16;
            double cz   = player.getZ() + fwdZ * 0.16;
            for (int i = 0; i < 2; i++) {
                level.addParticle(new DustParticleOptions(EYE_PURPLE, EYE_SIZE),
                        cx - rightX * 0.13, eyeY, cz - rightZ * 0.13, 0.01, 0.005, 0.01);
                level.addParticle(new DustParticleOptions(EYE_PURPLE, EYE_SIZE),
                        cx + rightX * 0.13, eyeY, cz + rightZ * 0.13, 0.01, 0.005, 0.01);
            }
        }

        // ── Helpers ───────────────────────────────────────────────────────────

        private static void spawnOrbitClient(Player player, Level level,
                ParticleOptions particle, int count, double radius, double yOffset,
                double phaseOffset) {
            // Same orbit layout as spawnOrbitToOthers, but particles sit exactly on the circle
            // with a fixed 0.02 upward velocity and no scatter.
            double step = 2.0 * Math.PI / count;
            for (int i = 0; i < count; i++) {
                double a = phaseOffset + step * i;
                level.addParticle(particle,
                        player.getX() + Math.cos(a) * radius,
                        player.getY() + yOffset,
                        player.getZ() + Math.sin(a) * radius,
                        0.0, 0.02, 0.0);
            }
        }

        /**
         * Same radius and height ranges as spawnEnchantToOthers, drawn from CLIENT_RNG, with a
         * fixed upward velocity of 0.05.
         */
        private static void spawnEnchantClient(Player player, Level level, int count) {
            for (int i = 0; i < count; i++) {
                double r     = 0.1 + CLIENT_RNG.nextDouble() * 0.6;
                double angle = CLIENT_RNG.nextDouble() * 2.0 * Math.PI;
                level.addParticle(ParticleTypes.ENCHANT,
                        player.getX() + Math.cos(angle) * r,
                        player.getY() + CLIENT_RNG.nextDouble() * 2.0,
                        player.getZ() + Math.sin(angle) * r,
                        0.0, 0.05, 0.0);
            }
        }
    }
}
