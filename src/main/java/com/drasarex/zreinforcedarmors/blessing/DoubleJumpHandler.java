/*
 * Gives the local player extra mid-air jumps on the client while a gold effect tier is active: two
 * for Imperfect, Bless 2 or Bless, and one for Booster alone. Three per-UUID maps hold the jumps
 * left, whether the jump key was released since the last ground contact or air jump, and the
 * previous tick's key state. Touching the ground refills the count. Each air jump sets the
 * vertical velocity directly and notifies the server with a packet.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.network.DoubleJumpPacket;
import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "zreinforced_armors", value = Dist.CLIENT)
public class DoubleJumpHandler {
    private static final Map<UUID, Integer> remainingJumps = new HashMap<>();
    private static final Map<UUID, Boolean> jumpWasReleased = new HashMap<>();
    private static final Map<UUID, Boolean> wasJumpPressed = new HashMap<>();

    @SubscribeEvent
    public static void onClientPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();

        if (!player.level().isClientSide()) return;

        var mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.isPaused()) return;

        // Tick events also fire for other players present on the client; only the locally
        // controlled player reads the keyboard.
        if (!mc.player.getUUID().equals(player.getUUID())) return;

        UUID playerId = player.getUUID();

        boolean hasImperfect = player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT);
        boolean hasBless2 = player.hasEffect(ModEffects.GOLD_BLESS_2);
        boolean hasBless = player.hasEffect(ModEffects.GOLD_BLESS);
        boolean hasBooster = player.hasEffect(ModEffects.GOLD_BOOSTER);

        int maxExtraJumps = 0;
        if (hasImperfect || hasBless2 || hasBless) maxExtraJumps = 2;
        else if (hasBooster) maxExtraJumps = 1;

        // Losing every gold effect drops all state, so regaining one starts fresh.
        if (maxExtraJumps == 0) {
            remainingJumps.remove(playerId);
            jumpWasReleased.remove(playerId);
            wasJumpPressed.remove(playerId);
            return;
        }

        boolean onGround = player.onGround();
        boolean jumpPressed = mc.options.keyJump.isDown();
        boolean wasPressed = wasJumpPressed.getOrDefault(playerId, false);

        if (onGround) {
            remainingJumps.put(playerId, maxExtraJumps);
            jumpWasReleased.put(playerId, false);
            // Recording the key state on the ground means a key still held from the normal jump
            // counts as pressed, and it must be released before the first air jump.
            wasJumpPressed.put(playerId, jumpPressed);
            return;
        }

        // The jump key must be released in the air before an extra jump can fire
        if (!jumpPressed && wasPressed) {
            jumpWasReleased.put(playerId, true);
        }

        // Edge detection: a fresh press is down now but was up on the previous tick, so holding
        // the key fires at most once.
        boolean justPressed = jumpPressed && !wasPressed;
        boolean releasedOnce = jumpWasReleased.getOrDefault(playerId, false);
        int jumpsLeft = remainingJumps.getOrDefault(playerId, 0);

        if (releasedOnce && justPressed && jumpsLeft > 0) {
            // In water, lava or on a ladder, the press is ignored and no jump is consumed.
            if (!player.isInWater() && !player.isInLava() && !player.onClimbable()) {
                performAirJump(player);
                remainingJumps.put(playerId, jumpsLeft - 1);
                jumpWasReleased.put(playerId, false);
            }
        }

        // Saved after the checks, so the next tick compares against this tick's key state.
        wasJumpPressed.put(playerId, jumpPressed);
    }

    private static void performAirJump(Player player) {
        Vec3 motion = player.getDeltaMovement();
        // Vertical speed is set to 0.5, not added to, so falling speed is cancelled. Resetting
        // fallDistance also wipes out any fall damage built up before the jump; the server counts
        // its own, so it is told to reset that too.
        player.setDeltaMovement(motion.x, 0.5, motion.z);
        player.fallDistance = 0;
        player.hasImpulse = true;
        PacketDistributor.sendToServer(DoubleJumpPacket.INSTANCE);
    }
}
