package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Imperfect Blessing — Wall climbing.
 *
 * Player can ascend and descend while airborne over solid surfaces
 * (walls and ceilings) using Space (ascend) and Shift (descend).
 *
 * Horizontal velocity is left untouched; only vertical movement is changed.
 * All movement code runs client-side for instant response;
 * the server syncs position automatically via vanilla player sync.
 *
 * For server-authoritative fall damage, a lightweight server tick
 * prevents fall damage over detected surfaces.
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class WallClimbHandler {

    /** Upward speed when holding Space near a surface. */
    private static final double CLIMB_SPEED = 0.30;

    /** Downward speed when holding Shift near a surface (controlled slide). */
    private static final double DESCEND_SPEED = -0.15;

    /**
     * Server-side: minimum downward velocity enforced while over a surface.
     */
    private static final double SERVER_MIN_Y = -0.08;

    /** Wall detection range from the player's position. */
    private static final double WALL_REACH = 0.45;

    // ═══════════════════════════════════════════════════════════════════════
    //  CLIENT-SIDE: Smooth wall climbing (instant response, zero latency)
    // ═══════════════════════════════════════════════════════════════════════

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onClientTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // PlayerTickEvent fires on both logical sides. This handler only acts on the client copy,
        // and the server handler below skips it.
        if (!player.level().isClientSide()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.isPaused()) return;
        // The client world also ticks other players. Only the local player is moved, because the
        // key state read below belongs to this client alone.
        if (!mc.player.getUUID().equals(player.getUUID())) return;

        // Must have the effect
        if (!player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT)) return;

        // No climbing in water/lava
        if (player.isInWater() || player.isInLava()) return;
        // No climbing on the ground — this is for airborne use only
        if (player.onGround()) return;

        boolean ascending = mc.options.keyJump.isDown();
        boolean descending = mc.options.keyShift.isDown();
        // With neither key held, vanilla gravity and movement apply unchanged.
        if (!ascending && !descending) return;

        // Detect surface: client-side collision or nearby solid blocks
        boolean nearSurface = player.horizontalCollision || hasWallNearby(player);
        boolean ceilingAbove = hasBlockAbove(player);

        // A nearby wall or a ceiling overhead is enough. With neither, nothing changes.
        if (!nearSurface && !ceilingAbove) return;

        Vec3 vel = player.getDeltaMovement();

        if (descending && ascending) {
            // Both keys held: hover in place
            player.setDeltaMovement(vel.x, 0.0, vel.z);
            // Vertical velocity is zeroed every tick while both keys are held, so the player holds
            // a fixed height.
            player.fallDistance = 0.0F;
        } else if (ascending) {
            // Climb up: apply upward velocity
            player.setDeltaMovement(vel.x, Math.max(vel.y, CLIMB_SPEED), vel.z);
            player.fallDistance = 0.0F;
        } else {
            // Descend: controlled slide down the surface
            player.setDeltaMovement(vel.x, Math.max(vel.y, DESCEND_SPEED), vel.z);
            player.fallDistance = 0.0F;
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  SERVER-SIDE: Fall damage prevention + terminal velocity clamp
    // ═══════════════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void onServerPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        // The cast also binds sp for the rest of the method. Anything that is not a ServerPlayer
        // is ignored.
        if (!(player instanceof ServerPlayer sp)) return;
        if (!sp.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT)) return;

        // No climbing in water/lava
        if (sp.isInWater() || sp.isInLava()) return;
        // No effect on the ground (player can still walk normally)
        if (sp.onGround()) return;

        boolean nearSurface = sp.horizontalCollision || hasWallNearby(sp);
        boolean ceilingAbove = hasBlockAbove(sp);

        // This uses the same surface test as the client, but no key is checked. Merely being
        // airborne near a surface triggers the clamp below.
        if (!nearSurface && !ceilingAbove) return;

        Vec3 vel = sp.getDeltaMovement();

        // ── Clamp falling velocity so the player descends slowly ──
        if (vel.y < SERVER_MIN_Y) {
            // The server cap (-0.08) is tighter than the client's Shift slide (-0.15). Only the
            // vertical component changes. The client moves the player, so hurtMarked sends it the
            // clamped motion.
            sp.setDeltaMovement(vel.x, SERVER_MIN_Y, vel.z);
            sp.hurtMarked = true;
        }

        // ── Always prevent fall damage while over a surface ──
        sp.fallDistance = 0.0F;
    }

    // ═══════════════════════════════════════════════════════════════════════
    //  Shared helpers
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * 4-directional wall check at two heights around the player's position.
     */
    private static boolean hasWallNearby(Player player) {
        Level level = player.level();
        double px = player.getX();
        double pz = player.getZ();

        // The two test heights are 0.5 and 1.0 blocks above the feet.
        double[] yLevels = { 0.5, 1.0 };
        // Only the four axis directions are probed, so a block touching only a corner diagonally
        // is never found.
        double[][] offsets = {
            { WALL_REACH, 0 }, { -WALL_REACH, 0 },
            { 0, WALL_REACH }, { 0, -WALL_REACH }
        };

        for (double dy : yLevels) {
            double checkY = player.getY() + dy;
            for (double[] off : offsets) {
                // BlockPos.containing floors each coordinate. For example, at x=10.6, 10.6 + 0.45
                // = 11.05, which falls in block column 11.
                BlockPos checkPos = BlockPos.containing(px + off[0], checkY, pz + off[1]);
                if (isValidWall(level, checkPos)) return true;
            }
        }
        return false;
    }

    /** Check for solid blocks directly above the player's head. */
    private static boolean hasBlockAbove(Player player) {
        // The probe sits 0.1 above the top of the bounding box. At y=64.0 with height 1.8 it
        // checks y=65.9, which is block 65.
        BlockPos above = BlockPos.containing(
                player.getX(),
                player.getY() + player.getBbHeight() + 0.1,
                player.getZ()
        );
        return isValidCeiling(player.level(), above);
    }

    /**
     * Valid wall criterion — solid cube full enough that flush contact is a real wall.
     * Rejects partial blocks such as stairs.
     */
    private static boolean isValidWall(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.isAir() && state.isSolidRender(level, pos);
    }

    /** Valid ceiling criterion — solid block whose bottom face blocks upward movement. */
    private static boolean isValidCeiling(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // The block's downward-facing face must be sturdy. Blocks whose underside is not a full
        // supporting face do not count as a ceiling.
        return !state.isAir() && state.isFaceSturdy(level, pos, Direction.DOWN);
    }
}
