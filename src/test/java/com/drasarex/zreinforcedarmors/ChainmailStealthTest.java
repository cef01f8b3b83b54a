/*
 * Tests the chainmail blessing effects in the dark. A blessed player gains speed and step height
 * and enters stealth, which shows on the action bar and is synced to the player and to nearby
 * tracking players. Mobs it has not hit lately cannot target it, and listed game events it causes
 * are cancelled. Night vision replaces the player's own while dark. Darkness is set by a stone
 * block over the player's column, a torch at a chosen distance, or the time of day. After ticking
 * the level, each test reads ChainmailEffectsHandler, the sent packets, attributes and effects.
 */
package com.drasarex.zreinforcedarmors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drasarex.zreinforcedarmors.blessing.ChainmailEffectsHandler;
import com.drasarex.zreinforcedarmors.client.ClientStealthTracker;
import com.drasarex.zreinforcedarmors.network.ChainmailStealthPacket;
import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** The chainmail blessings: darkness, stealth and its sync to clients. */
class ChainmailStealthTest {
    /**
     * The block at height 3 above x = z = 0 that the roof helper switches between stone and air.
     */
    private static final BlockPos ROOF = new BlockPos(0, 3, 0);

    private static ServerPlayer blessed(Holder<MobEffect> effect) {
        ServerPlayer player = TestWorld.player();
        // A duration of -1 makes the effect infinite, so it lasts the whole test unless removed.
        player.addEffect(new MobEffectInstance(effect, -1));
        return player;
    }

    /** A roof over the player's column shuts out the sky. */
    private static void roof(Level level, boolean on) {
        // Stone blocks the sky light reaching the player; air lets it back in.
        level.setBlockAndUpdate(ROOF, (on ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    /** Roofed, with a torch (light 14) far enough away to leave the given light at the player. */
    private static void lightAt(Level level, int light) {
        roof(level, true);
        // Block light drops by one per block from the torch. Placing it 14 − light blocks away
        // along x leaves exactly the requested level, so light 7 puts it at x = 7.
        level.setBlockAndUpdate(new BlockPos(14 - light, 0, 0), Blocks.TORCH.defaultBlockState());
    }

    private static List<String> actionBar(ServerPlayer player) {
        // Every action-bar text sent to this player, in send order, so tests can compare the whole
        // history of messages.
        return player.connection.getSentPackets().stream()
                .filter(p -> p instanceof ClientboundSetActionBarTextPacket)
                .map(p -> ((ClientboundSetActionBarTextPacket) p).text().getString()).toList();
    }

    /** The stealth flags sent about this player, as the clients decoded them, with who got each. */
    private static List<String> stealthSent(ServerPlayer about) {
        // Matches on the UUID inside the packet rather than on the receiver. A packet about this
        // player sent to someone else therefore shows as other:.
        return PacketDistributor.getSent().stream()
                .filter(s -> s.payload() instanceof ChainmailStealthPacket p && p.playerUUID().equals(about.getUUID()))
                .map(s -> (s.target() == about ? "self:" : "other:") + ((ChainmailStealthPacket) s.payload()).stealthed())
                .toList();
    }

    @Test
    void darknessSpeedsUpAndStealthsThePlayer() {
        ServerPlayer player = blessed(ModEffects.CHAINMAIL_BLESS);
        // Roofed with no light, one tick turns stealth on. Speed becomes 0.14 against a base of
        // 0.1, step height doubles from 0.6 to 1.2, and the « Stealth » line appears.
        roof(player.level(), true);
        TestWorld.tick(player.level(), 1);
        assertEquals(0.14, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(1.2, player.getAttributeValue(Attributes.STEP_HEIGHT), 1e-6);
        assertTrue(ChainmailEffectsHandler.isStealthActive(player.getUUID()));
        assertEquals(List.of("« Stealth »"), actionBar(player));

        // Uncovering the sky ends stealth. Both attributes return to base, and an empty action-bar
        // line replaces the message.
        roof(player.level(), false);
        TestWorld.tick(player.level(), 1);
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(0.6, player.getAttributeValue(Attributes.STEP_HEIGHT), 1e-9);
        assertFalse(ChainmailEffectsHandler.isStealthActive(player.getUUID()));
        assertEquals(List.of("« Stealth »", ""), actionBar(player));
    }

    @Test
    void darkThresholdsDependOnTheTier() {
        // Each row holds an effect, a light level and whether that counts as dark. The base
        // blessing is dark up to 7, the imperfect one up to 11, and the infused-booster tier is
        // not dark at 8.
        Object[][] cases = { // effect, light, dark?
                { ModEffects.CHAINMAIL_BLESS, 7, true }, { ModEffects.CHAINMAIL_BLESS, 8, false },
                { ModEffects.CHAINMAIL_INFUSED_BOOSTER, 8, false },
                { ModEffects.CHAINMAIL_BLESS_IMPERFECT, 11, true }, { ModEffects.CHAINMAIL_BLESS_IMPERFECT, 12, false } };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            ServerPlayer player = blessed((Holder<MobEffect>) c[0]);
            lightAt(player.level(), (int) c[1]);
            // Confirms the torch produced the intended light before judging the threshold.
            assertEquals((int) c[1], player.level().getMaxLocalRawBrightness(player.blockPosition()));
            TestWorld.tick(player.level(), 1);
            assertEquals(c[2], ChainmailEffectsHandler.isStealthActive(player.getUUID()), c[0] + " at " + c[1]);
        }
        // In full dark the imperfect tier moves faster, at 0.16 against the base blessing's 0.14.
        ServerPlayer imperfect = blessed(ModEffects.CHAINMAIL_BLESS_IMPERFECT);
        lightAt(imperfect.level(), 0);
        TestWorld.tick(imperfect.level(), 1);
        assertEquals(0.16, imperfect.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);

        // Night under the open sky is dark; day is not.
        ServerPlayer night = blessed(ModEffects.CHAINMAIL_BLESS);
        // 18000 is midnight and 6000 is noon in the vanilla day cycle.
        night.level().setDayTime(18000);
        TestWorld.tick(night.level(), 1);
        assertTrue(ChainmailEffectsHandler.isStealthActive(night.getUUID()));
        night.level().setDayTime(6000);
        TestWorld.tick(night.level(), 1);
        assertFalse(ChainmailEffectsHandler.isStealthActive(night.getUUID()));
    }

    @Test
    void stealthIsAnnouncedOnlyWhenItChanges() {
        ServerPlayer player = blessed(ModEffects.CHAINMAIL_BLESS);
        // Five ticks under open sky never reach stealth, so removing the blessing afterwards sends
        // no stealth packet at all.
        TestWorld.tick(player.level(), 5);
        player.removeEffect(ModEffects.CHAINMAIL_BLESS);
        TestWorld.tick(player.level(), 1);
        assertEquals(List.of(), stealthSent(player), "never stealthed: nothing to announce");
        // Five ticks roofed and five uncovered send only one true and one false. Packets go out on
        // change, not every tick.
        player.addEffect(new MobEffectInstance(ModEffects.CHAINMAIL_BLESS, -1));
        roof(player.level(), true);
        TestWorld.tick(player.level(), 5);
        roof(player.level(), false);
        TestWorld.tick(player.level(), 5);
        assertEquals(List.of("self:true", "self:false"), stealthSent(player));

        // The blessing ending in the dark ends stealth once, without an action-bar line.
        roof(player.level(), true);
        // Stealth is entered again, then the blessing is removed while still roofed. One more
        // false is sent, no empty action-bar line follows the third « Stealth », and speed returns
        // to 0.1.
        TestWorld.tick(player.level(), 1);
        player.removeEffect(ModEffects.CHAINMAIL_BLESS);
        TestWorld.tick(player.level(), 5);
        assertEquals(List.of("self:true", "self:false", "self:true", "self:false"), stealthSent(player));
        assertEquals(List.of("« Stealth »", "", "« Stealth »"), actionBar(player));
        assertFalse(ChainmailEffectsHandler.isStealthActive(player.getUUID()));
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void stealthReachesTrackingClients() {
        ServerPlayer player = blessed(ModEffects.CHAINMAIL_BLESS);
        ServerLevel level = player.serverLevel();
        // Two watchers share the level, one 10 blocks away and one 100 blocks away.
        ServerPlayer near = new ServerPlayer(level);
        near.setPos(10, 0, 0);
        level.addFreshEntity(near);
        ServerPlayer far = new ServerPlayer(level);
        far.setPos(100, 0, 0);
        level.addFreshEntity(far);

        roof(level, true);
        TestWorld.tick(level, 1);
        // Only the near player receives the packet, shown as other:true after the owner's
        // self:true. Receipt follows tracking, not just being in the same level.
        assertEquals(List.of("self:true", "other:true"), stealthSent(player));
        assertTrue(PacketDistributor.getSent().stream().noneMatch(s -> s.target() == far
                && s.payload() instanceof ChainmailStealthPacket p && p.playerUUID().equals(player.getUUID())));
        // ClientStealthTracker holds the flags clients decoded, and it turns off again once the
        // roof is removed.
        assertTrue(ClientStealthTracker.isStealthed(player.getUUID()));

        roof(level, false);
        TestWorld.tick(level, 1);
        assertFalse(ClientStealthTracker.isStealthed(player.getUUID()));
    }

    @Test
    void stealthedPlayerIsTargetedOnlyByMobsItHitLately() {
        ServerPlayer player = blessed(ModEffects.CHAINMAIL_BLESS);
        Level level = player.level();
        Zombie hit = new Zombie(level);
        Zombie other = new Zombie(level);
        level.addFreshEntity(hit);
        level.addFreshEntity(other);
        // A target chosen before stealth begins is kept through the tick that turns stealth on.
        hit.setTarget(player);
        roof(level, true);
        TestWorld.tick(level, 1);
        assertSame(player, hit.getTarget(), "a target held before stealth stays");
        hit.setTarget(null);

        // While stealthed, a new target on the player is refused until the player hits that mob.
        // The other zombie, never hit, is still refused afterwards.
        hit.setTarget(player);
        assertNull(hit.getTarget());
        player.attack(hit);
        hit.setTarget(player);
        assertSame(player, hit.getTarget());
        other.setTarget(player);
        assertNull(other.getTarget());

        // The reveal lasts 100 ticks.
        hit.setTarget(null);
        // Targeting still works 99 ticks after the hit, and one more tick ends it.
        TestWorld.tick(level, 99);
        hit.setTarget(player);
        assertSame(player, hit.getTarget());
        hit.setTarget(null);
        TestWorld.tick(level, 1);
        hit.setTarget(player);
        assertNull(hit.getTarget());

        // Leaving stealth forgets every reveal.
        hit.invulnerableTime = 0;
        player.attack(hit);
        roof(level, false);
        TestWorld.tick(level, 1);
        roof(level, true);
        TestWorld.tick(level, 1);
        hit.setTarget(player);
        assertNull(hit.getTarget());
    }

    @Test
    void stealthedPlayersListedGameEventsAreCancelled() {
        ServerPlayer player = blessed(ModEffects.CHAINMAIL_BLESS);
        Level level = player.level();
        List<Holder<GameEvent>> listed = List.of(GameEvent.STEP, GameEvent.SWIM, GameEvent.HIT_GROUND,
                GameEvent.SPLASH, GameEvent.FLAP, GameEvent.TELEPORT, GameEvent.ENTITY_PLACE);
        // Outside stealth, a step by the player is recorded as heard.
        level.gameEvent(player, GameEvent.STEP, player.position());
        assertEquals(1, level.getGameEvents().size(), "not stealthed: heard");

        roof(level, true);
        TestWorld.tick(level, 1);
        // While stealthed, the listed events from the player are dropped. Block destruction by the
        // player and a step with no source entity still get through, after the earlier step.
        for (Holder<GameEvent> event : listed) level.gameEvent(player, event, player.position());
        level.gameEvent(player, GameEvent.BLOCK_DESTROY, player.position());
        level.gameEvent(null, GameEvent.STEP, player.position());
        assertEquals(List.of(GameEvent.STEP, GameEvent.BLOCK_DESTROY, GameEvent.STEP),
                level.getGameEvents().stream().map(Level.HeardGameEvent::event).toList());
    }

    @Test
    void nightVisionInTheDarkKeepsThePlayersOwn() {
        ServerPlayer player = blessed(ModEffects.CHAINMAIL_BLESS);
        // The player's own 600-tick night vision, present before the darkness starts.
        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 600));
        roof(player.level(), true);
        TestWorld.tick(player.level(), 1);
        // In the dark it is swapped for an infinite, ambient night vision while the player's own
        // is saved.
        MobEffectInstance ours = player.getEffect(MobEffects.NIGHT_VISION);
        assertTrue(ours.isInfiniteDuration());
        assertTrue(ours.isAmbient());
        TestWorld.tick(player.level(), 50);

        roof(player.level(), false);
        TestWorld.tick(player.level(), 1);
        MobEffectInstance own = player.getEffect(MobEffects.NIGHT_VISION);
        // The saved effect returns at 599 ticks, the duration it had when swapped out. It loses
        // none of the 51 ticks that passed, and is no longer ambient.
        assertEquals(599, own.getDuration(), "the player's own effect comes back as it was saved");
        assertFalse(own.isAmbient());

        // The imperfect tier gets the infinite night vision without any darkness, and in that
        // light it is not stealthed.
        ServerPlayer imperfect = blessed(ModEffects.CHAINMAIL_BLESS_IMPERFECT);
        TestWorld.tick(imperfect.level(), 1);
        assertTrue(imperfect.getEffect(MobEffects.NIGHT_VISION).isInfiniteDuration(), "imperfect sees in the light too");
        assertFalse(ChainmailEffectsHandler.isStealthActive(imperfect.getUUID()));

        // Death clears every effect: the respawned player does not get the saved one back.
        ServerPlayer dying = blessed(ModEffects.CHAINMAIL_BLESS);
        dying.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 600));
        roof(dying.level(), true);
        TestWorld.tick(dying.level(), 1);
        // Falling out of the world for 1000 kills the player. Respawn builds a new player, which
        // after one tick has no night vision at all.
        dying.hurt(dying.damageSources().fellOutOfWorld(), 1000);
        ServerPlayer respawned = new PlayerList().respawn(dying);
        TestWorld.tick(respawned.level(), 1);
        assertFalse(respawned.hasEffect(MobEffects.NIGHT_VISION));
    }

    @Test
    void fallDamageCancelledAndDarknessRefused() {
        // The imperfect blessing cancels a 10-block fall and resets fall distance, with no health
        // lost, and it also refuses Darkness.
        ServerPlayer player = blessed(ModEffects.CHAINMAIL_BLESS_IMPERFECT);
        player.fallDistance = 10f;
        assertFalse(player.causeFallDamage(10f, 1f, player.damageSources().fall()));
        assertEquals(20f, player.getHealth());
        assertEquals(0f, player.fallDistance);
        assertFalse(player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 200)));
        assertFalse(player.hasEffect(MobEffects.DARKNESS));

        ServerPlayer plain = TestWorld.player();
        // An unblessed player takes the vanilla fall damage, 10 − 3 = 7, leaving 13 health, and
        // accepts Darkness.
        assertTrue(plain.causeFallDamage(10f, 1f, plain.damageSources().fall()));
        assertEquals(13f, plain.getHealth());
        assertTrue(plain.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 200)));
    }
}
