/*
 * Checks the diamond and netherite blessing tiers by building a blessed server player with
 * GoldBlessingTest.blessed, placing zombies, lava or soul blocks around it, advancing the level
 * with TestWorld.tick, and then reading the results: attribute values, health lost, block states
 * and packets sent to the player. The tier tables index parallel arrays by the tier order that
 * diamond() and netherite() return. zombie, lost, said and sweep are shared by the tests, so any
 * change to the positions they use changes the distances every expected number assumes.
 */
package com.drasarex.zreinforcedarmors;

import static com.drasarex.zreinforcedarmors.GoldBlessingTest.blessed;
import static com.drasarex.zreinforcedarmors.TestWorld.tick;
import static com.drasarex.zreinforcedarmors.registry.ModEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The diamond and netherite blessings: DiamondEffectsHandler, SweepingEdgeHandler and NetheriteEffectsHandler as the loaded mod runs them. */
class DiamondNetheriteBlessingTest {

    /**
     * Returns the five diamond tiers in a fixed order: imperfect, 2, bless, infused booster,
     * booster. Every tier table indexes its arrays by this order, so reordering the list shifts
     * the expected values onto the wrong effects.
     */
    static List<Holder<MobEffect>> diamond() {
        return List.of(DIAMOND_BLESS_IMPERFECT, DIAMOND_BLESS_2, DIAMOND_BLESS, DIAMOND_INFUSED_BOOSTER, DIAMOND_BOOSTER);
    }

    /**
     * Returns the five netherite tiers in the same order as diamond(); netheriteTierTable relies
     * on index 4 being the booster.
     */
    static List<Holder<MobEffect>> netherite() {
        return List.of(NETHERITE_BLESS_IMPERFECT, NETHERITE_BLESS_2, NETHERITE_BLESS, NETHERITE_INFUSED_BOOSTER, NETHERITE_BOOSTER);
    }

    /**
     * Adds the zombie to the level so that ticks and area searches see it. The player stands at x
     * 0.5, so a zombie at x 2.5 is two blocks in front of the player on the same row, z 0.5.
     */
    static Zombie zombie(Level level, double x) {
        Zombie z = new Zombie(level);
        z.setPos(x, 64, 0.5);
        level.addFreshEntity(z);
        return z;
    }

    /**
     * Health lost, measured from full health; an untouched zombie gives 0.
     */
    static float lost(LivingEntity e) {
        return e.getMaxHealth() - e.getHealth();
    }

    /** Whether an action-bar line holding the text was sent to the player. */
    static boolean said(ServerPlayer p, String text) {
        // Scans every packet sent since the last clearSentPackets, not only the newest one. Once a
        // line has been sent this stays true, which is why the tests clear the packets before they
        // check that a line was not sent.
        return p.connection.getSentPackets().stream()
                .anyMatch(k -> k instanceof ClientboundSetActionBarTextPacket bar && bar.text().getString().contains(text));
    }

    // ---- diamond ----

    @Test
    void diamondHitsHarderSplashesAndBreaksCriticallyWhenLow() {
        ServerPlayer p = blessed(DIAMOND_BLESS_IMPERFECT);
        Level level = p.level();
        tick(level, 10);
        // near stands three blocks past the target, inside the imperfect tier's 3.0 splash radius.
        Zombie target = zombie(level, 2.5), near = zombie(level, 5.5);
        p.attack(target);
        // The splash takes 0.55 of the hit. The base damage is 1 and the multiplier is 2.0, so the
        // hit deals 2.0 and the splash deals 1.1.
        assertEquals(2.0 * 0.55, lost(near), 1e-4);
        assertTrue(target.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // No ticks pass between the two attacks, so this hit lands at reduced strength. The test
        // expects the target to take damage but nothing to splash, even onto a zombie closer than
        // near was.
        Zombie weak = zombie(level, 2.5), weakNear = zombie(level, 4.5);
        p.attack(weak);
        assertTrue(lost(weak) > 0);
        assertEquals(0, lost(weakNear));

        // 8 of 20 health turns Critical Break on and 9 turns it off, so the threshold lies between
        // the two.
        p.setHealth(8);
        tick(level, 10);
        assertTrue(said(p, "Critical Break Activated"));
        Zombie crit = zombie(level, 2.5);
        p.attack(crit);
        // With Critical Break on, the same tier deals 2.3 where a normal hit deals 2.0.
        assertEquals(2.3, lost(crit), 1e-4);
        p.setHealth(9);
        tick(level, 1);
        assertTrue(said(p, "Critical Break Deactivated"));
    }

    @Test
    void diamondTierTable() {
        // These arrays are indexed by tier. mult scales the hit, flat adds attack damage, ratio is
        // the splash share, radius is the splash reach, step adds step height, speed is the
        // fraction added to movement speed, and slow is the slowness duration in ticks.
        double[] mult = { 2.0, 1.7, 1.6, 1.6, 1.0 }, flat = { 0, 0, 0, 0, 4.5 }, ratio = { 0.55, 0.35, 0.35, 0.35, 0.20 };
        double[] radius = { 3.0, 2.5, 2.5, 2.5, 2.0 }, step = { 0.5, 0.5, 0.5, 0.5, 0 }, speed = { 0.2, 0, 0, 0, 0 };
        int[] slow = { 100, 80, 60, 60, 40 };
        for (int t = 0; t < 5; t++) {
            String name = diamond().get(t).toString();
            ServerPlayer p = blessed(diamond().get(t));
            Level level = p.level();
            tick(level, 10);
            // Only the booster adds flat damage, so its attack damage is 1 + 4.5 = 5.5.
            assertEquals(1 + flat[t], p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9, name);
            assertEquals(0.6 + step[t], p.getAttributeValue(Attributes.STEP_HEIGHT), 1e-9, name);
            assertEquals(0.1 * (1 + speed[t]), p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9, name);
            Zombie target = zombie(level, 2.5);
            // A zombie box is 0.6 wide, so the target's box spans x 2.2 to 2.8. For radius 3.0,
            // inside's box starts at 5.59, within 2.8 + 3.0 = 5.8, and outside's box starts at
            // 5.81, just past that edge.
            Zombie inside = zombie(level, 2.9 + radius[t] - 0.01), outside = zombie(level, 3.1 + radius[t] + 0.01);
            p.attack(target);
            // For the booster: 5.5 × 1.0 = 5.5 to the target, and 5.5 × 0.20 = 1.1 to inside.
            double dealt = (1 + flat[t]) * mult[t];
            assertEquals(dealt, lost(target), 1e-4, name);
            assertEquals(dealt * ratio[t], lost(inside), 1e-4, name);
            assertEquals(0, lost(outside), name);
            // The slowness is read right after the hit, so its duration is still the full tier
            // value.
            assertEquals(slow[t], target.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration(), name);
        }
    }

    /** A full-strength hit at a zombie with another one block behind it: what that one lost, and its knockback. */
    static double[] sweep(Holder<MobEffect> tier, ItemStack weapon, boolean onGround) {
        // Twenty ticks give the player full attack strength. onGround is set after those ticks so
        // that it holds for the attack. The zombie behind stands one block past the target, and
        // the helper returns what it lost and its x knockback.
        ServerPlayer p = blessed(tier);
        p.setItemInHand(InteractionHand.MAIN_HAND, weapon);
        Level level = p.level();
        tick(level, 20);
        p.setOnGround(onGround);
        Zombie target = zombie(level, 2.5), behind = zombie(level, 3.5);
        p.attack(target);
        return new double[] { lost(behind), behind.getDeltaMovement().x };
    }

    @Test
    void sweepingEdgeHitsTheEntitiesBesideTheTarget() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        // On the ground with a sword, the sword's 7 damage times 1.6 gives 11.2. The behind zombie
        // loses 1.6 × (1 + 11.2 × 2/3) ≈ 13.55 and is knocked back 0.4. In the air, or with a
        // pickaxe (5 damage), only the 0.35 splash reaches it: 3.92 or 2.8, with no knockback.
        assertArrayEquals(new double[] { 1.6 * (1 + 7 * 1.6 * 2 / 3.0), 0.4 }, sweep(DIAMOND_BLESS, sword, true), 1e-4);
        assertArrayEquals(new double[] { 7 * 1.6 * 0.35, 0 }, sweep(DIAMOND_BLESS, sword, false), 1e-4);
        assertArrayEquals(new double[] { 5 * 1.6 * 0.35, 0 }, sweep(DIAMOND_BLESS, new ItemStack(Items.DIAMOND_PICKAXE), true), 1e-4);
        ServerPlayer p = blessed(DIAMOND_BLESS);
        p.setItemInHand(InteractionHand.MAIN_HAND, sword);
        tick(p.level(), 10);
        // The first attack is aimed at a zombie nine blocks away, so the attack right after it has
        // no ticks to recover strength. The test expects no sweep, shown by zero knockback.
        p.attack(zombie(p.level(), 9.5));
        Zombie target = zombie(p.level(), 2.5), behind = zombie(p.level(), 3.5);
        p.attack(target);
        assertEquals(0, behind.getDeltaMovement().x);
    }

    @Test
    void sweepingEdgeBonusTable() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        List<Holder<MobEffect>> tiers = diamond();
        // Expected losses by tier. Imperfect: splash only, 7 × 2.0 × 0.55 = 7.7. Tier 2: 1.7 × (1
        // + 11.9 × 3/4). Bless: as in the sweep test above. Infused booster: splash only, 3.92.
        // Booster: no multiplier, 1 + 11.5/2 = 6.75.
        double[] behindLost = { 7 * 2.0 * 0.55, 1.7 * (1 + 7 * 1.7 * 3 / 4.0), 1.6 * (1 + 7 * 1.6 * 2 / 3.0), 7 * 1.6 * 0.35, 1 + 11.5 / 2 };
        for (int t = 0; t < 5; t++) {
            double[] hit = sweep(tiers.get(t), sword, true);
            assertEquals(behindLost[t], hit[0], 1e-4, tiers.get(t).toString());
            // The imperfect tier and the infused booster never sweep, so their knockback is 0;
            // every other tier sweeps with 0.4.
            assertEquals(t == 0 || t == 3 ? 0 : 0.4, hit[1], 1e-9, tiers.get(t).toString());
        }
        ItemStack enchanted = new ItemStack(Items.DIAMOND_SWORD);
        enchanted.enchant(BuiltInRegistries.ENCHANTMENT.getHolder(Enchantments.SWEEPING_EDGE).orElseThrow(), 1);
        // With Sweeping Edge I, the booster still sweeps (0.4 knockback), but the zombie behind
        // loses only the 0.20 splash of 11.5, which is 2.3.
        assertArrayEquals(new double[] { 11.5 * 0.2, 0.4 }, sweep(DIAMOND_BOOSTER, enchanted, true), 1e-4);
        // Sweeping Edge V and the bless's two levels add 11.2 × (7/8 − 5/6), under half a point: no sweep.
        enchanted.enchant(BuiltInRegistries.ENCHANTMENT.getHolder(Enchantments.SWEEPING_EDGE).orElseThrow(), 5);
        assertEquals(0, sweep(DIAMOND_BLESS, enchanted, true)[1]);
    }

    // ---- netherite ----

    @Test
    void netheriteGuardsAgainstFireVoidEndermenAndLava() {
        // The player is built by hand so that the enderman can target it before the blessing
        // exists. This shows that the blessing clears a target that is already set.
        ServerPlayer p = TestWorld.player();
        p.setPos(0.5, 64, 0.5);
        p.setOnGround(true);
        Level level = p.level();
        EnderMan watcher = new EnderMan(level);
        level.addFreshEntity(watcher);
        watcher.setTarget(p);
        p.addEffect(new MobEffectInstance(NETHERITE_BLESS, -1, 0));
        // The lava sits right under the player, three blocks along x, and at (3, 63, 2). The first
        // two turn to magma; the third, about 3.6 away, stays lava.
        List<BlockPos> lava = List.of(new BlockPos(0, 63, 0), new BlockPos(3, 63, 0), new BlockPos(3, 63, 2));
        lava.forEach(pos -> level.setBlockAndUpdate(pos, Blocks.LAVA.defaultBlockState()));
        tick(level, 20);
        assertNull(watcher.getTarget());
        assertTrue(level.getBlockState(lava.get(0)).is(Blocks.MAGMA_BLOCK) && level.getBlockState(lava.get(1)).is(Blocks.MAGMA_BLOCK));
        assertTrue(level.getBlockState(lava.get(2)).is(Blocks.LAVA));

        // Fire and lava damage are both refused, since hurt returns false, and the burning is put
        // out.
        p.igniteForSeconds(5);
        assertFalse(p.hurt(level.damageSources().onFire(), 20));
        assertFalse(p.isOnFire());
        assertFalse(p.hurt(level.damageSources().lava(), 20));

        // Below the world at 3 health with a 40-block fall: one tick lifts the player back to y
        // 64.5, clears the fall and adds 5 health, bringing it to 8.
        p.setHealth(3);
        p.setPos(0.5, -80, 0.5);
        p.setOnGround(false);
        p.fallDistance = 40;
        tick(level, 1);
        assertEquals(64.5, p.getY(), 1e-9);
        assertEquals(0, p.fallDistance);
        assertEquals(8, p.getHealth());
        // Once the player is 40 blocks away, all three spots are lava again 100 ticks after the
        // first tick.
        p.setPos(40.5, 64, 40.5);
        tick(level, 79);
        lava.forEach(pos -> assertTrue(level.getBlockState(pos).is(Blocks.LAVA)));
    }

    @Test
    void magmaIsRevertedInTheLevelItWasPlacedIn() {
        ServerPlayer p = blessed(NETHERITE_BLESS);
        // The second level is a separate ServerLevel. The magma placed beforehand in it was not
        // placed by the blessing.
        ServerLevel overworld = p.serverLevel(), nether = new ServerLevel();
        BlockPos below = new BlockPos(0, 63, 0);
        overworld.setBlockAndUpdate(below, Blocks.LAVA.defaultBlockState());
        nether.setBlockAndUpdate(below, Blocks.MAGMA_BLOCK.defaultBlockState());
        tick(overworld, 1);
        assertTrue(overworld.getBlockState(below).is(Blocks.MAGMA_BLOCK));
        p.teleportTo(nether, 10.5, 64, 10.5, 0, 0);
        // Only the nether is ticked, yet the overworld block reverts. The reverting must therefore
        // act on the level each magma block was placed in, and must leave the nether's own magma
        // alone.
        tick(nether, 100);
        assertTrue(nether.getBlockState(below).is(Blocks.MAGMA_BLOCK), "the nether's own magma stays");
        assertTrue(overworld.getBlockState(below).is(Blocks.LAVA), "the lava walked on comes back");
    }

    @Test
    void netheriteTierTable() {
        // cut is the share of incoming damage removed, and thorns is the share of the hit returned
        // to the attacker. For the imperfect tier, a 10-point hit leaves 10 × 0.20 = 2 lost and
        // returns 5 to the zombie.
        float[] cut = { 0.80f, 0.70f, 0.65f, 0.65f, 0.40f };
        float[] thorns = { 0.50f, 0.45f, 0.40f, 0.40f, 0.20f };
        for (int t = 0; t < 5; t++) {
            String name = netherite().get(t).toString();
            ServerPlayer p = blessed(netherite().get(t));
            Level level = p.level();
            level.setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.LAVA.defaultBlockState());
            tick(level, 1);
            // Every tier except the booster turns the lava under the player into magma within one
            // tick.
            assertEquals(t < 4, level.getBlockState(new BlockPos(0, 63, 0)).is(Blocks.MAGMA_BLOCK), name);
            Zombie z = zombie(level, 1.5);
            p.hurt(level.damageSources().mobAttack(z), 10);
            assertEquals(10 * (1 - cut[t]), lost(p), 1e-4, name);
            assertEquals(10 * thorns[t], lost(z), 1e-4, name);

            ServerPlayer q = blessed(netherite().get(t));
            // hurt returns true only when damage is taken. Only the booster takes fire and void
            // damage. Fresh players are used so that invulnerability after the previous hit cannot
            // hide the result.
            assertEquals(t == 4, q.hurt(level.damageSources().inFire(), 10), name);
            ServerPlayer r = blessed(netherite().get(t));
            assertEquals(t == 4, r.hurt(level.damageSources().fellOutOfWorld(), 10), name);
            // Here the enderman is refused at once, in setTarget, with no tick in between.
            if (t < 4) {
                EnderMan e = new EnderMan(level);
                e.setTarget(p);
                assertNull(e.getTarget(), name);
            }
        }
    }

    @Test
    void netheriteImperfectWalksOnAirAndSoulBlocksSpeedUp() {
        ServerPlayer p = blessed(NETHERITE_BLESS_IMPERFECT);
        Level level = p.level();
        tick(level, 1);
        // Sneaking while in the air makes magma under the player at (0,63,0), (2,63,0) and
        // (2,63,1), but not at (2,63,2).
        p.setShiftKeyDown(true);
        p.setOnGround(false);
        tick(level, 1);
        for (BlockPos pos : List.of(new BlockPos(0, 63, 0), new BlockPos(2, 63, 0), new BlockPos(2, 63, 1))) {
            assertTrue(level.getBlockState(pos).is(Blocks.MAGMA_BLOCK), pos.toString());
        }
        assertTrue(level.getBlockState(new BlockPos(2, 63, 2)).isAir());
        p.setShiftKeyDown(false);
        // After 60 ticks without sneaking, the magma under the player is air again. Sneaking once
        // more for one tick does not bring it back.
        tick(level, 60);
        assertTrue(level.getBlockState(new BlockPos(0, 63, 0)).isAir());
        p.setShiftKeyDown(true);
        tick(level, 1);
        assertTrue(level.getBlockState(new BlockPos(0, 63, 0)).isAir());

        p.setOnGround(true);
        p.setShiftKeyDown(false);
        level.setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.SOUL_SAND.defaultBlockState());
        // Soul sand is 14/16 of a block tall, so y 63.875 is its top face. Standing there
        // multiplies movement speed by 3.5; soul soil gives 1.8.
        p.setPos(0.5, 63.875, 0.5);
        tick(level, 1);
        assertEquals(0.1 * 3.5, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        level.setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.SOUL_SOIL.defaultBlockState());
        p.setPos(0.5, 64, 0.5);
        tick(level, 1);
        assertEquals(0.1 * 1.8, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        level.setBlockAndUpdate(new BlockPos(0, 63, 0), Blocks.STONE.defaultBlockState());
        // Soul sand two blocks down, under stone, gives no bonus, so only the block directly under
        // the feet counts.
        level.setBlockAndUpdate(new BlockPos(0, 62, 0), Blocks.SOUL_SAND.defaultBlockState());
        tick(level, 1);
        assertEquals(0.1, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void lastStandTriggersAtATenthAndKeepsItsCooldownAcrossARelog() {
        ServerPlayer p = blessed(NETHERITE_BLESS_IMPERFECT);
        Level level = p.level();
        ItemStack helmet = TestWorld.stack("reinforced_netherite_v_2_helmet");
        ItemStack chest = TestWorld.stack("reinforced_netherite_v_2_chestplate");
        p.setItemSlot(EquipmentSlot.HEAD, helmet);
        p.setItemSlot(EquipmentSlot.CHEST, chest);
        // Last Stand triggers at a tenth of 20 health: 2.2 is too high and 2.0 triggers it.
        p.setHealth(2.2f);
        tick(level, 1);
        assertFalse(said(p, "Last Stand Activated"));
        p.setHealth(2.0f);
        tick(level, 1);
        assertTrue(said(p, "Last Stand Activated"));
        assertTrue(level.getPlayedSounds().stream().anyMatch(s -> s.sound() == SoundEvents.BEACON_ACTIVATE));
        int witch = 0, breath = 0;
        for (Packet<?> packet : p.connection.getSentPackets()) {
            if (!(packet instanceof ClientboundLevelParticlesPacket pp)) continue;
            if (pp.getParticle() == ParticleTypes.WITCH) witch += pp.getCount();
            if (pp.getParticle() == ParticleTypes.DRAGON_BREATH) breath += pp.getCount();
        }
        // Particle counts are summed over every particle packet, so 120 and 80 are the totals of
        // the activation burst.
        assertEquals(120, witch);
        assertEquals(80, breath);
        // While Last Stand runs, damage is refused and health stays at 2.0.
        assertFalse(p.hurt(level.damageSources().generic(), 50));
        assertEquals(2.0f, p.getHealth());

        // Last Stand lasts exactly 120 ticks. When it expires, a cooldown end 6000 ticks later is
        // stored in the player's persistent data.
        tick(level, 119);
        assertFalse(said(p, "Last Stand expired"));
        tick(level, 1);
        assertTrue(said(p, "Last Stand expired"));
        long end = level.getGameTime() + 6000;
        assertEquals(end, p.getPersistentData().getLong("netherite_ls_cooldown_end"));
        assertTrue(p.getCooldowns().isOnCooldown(helmet.getItem()) && p.getCooldowns().isOnCooldown(chest.getItem()));
        assertFalse(p.getCooldowns().isOnCooldown(TestWorld.item("reinforced_netherite_v_2_leggings")));
        assertTrue(p.hurt(level.damageSources().generic(), 5));

        // The helmet's item cooldown is removed while the player is away. After placeNewPlayer it
        // is back, so rejoining restores the item cooldowns from the stored end time.
        PlayerList players = new PlayerList();
        players.remove(p);
        p.getCooldowns().removeCooldown(helmet.getItem());
        players.placeNewPlayer(p);
        assertTrue(p.getCooldowns().isOnCooldown(helmet.getItem()));
        p.setHealth(1);
        p.connection.clearSentPackets();
        // One tick before the stored end, health 1 still does not trigger Last Stand. At the end,
        // "ready!" is sent and the key is removed.
        tick(level, (int) (end - level.getGameTime()) - 1);
        assertFalse(said(p, "Last Stand Activated"));
        assertTrue(p.getPersistentData().contains("netherite_ls_cooldown_end"));
        tick(level, 1);
        assertTrue(said(p, "Last Stand ready!"));
        assertFalse(p.getPersistentData().contains("netherite_ls_cooldown_end"));
        // Still at health 1, Last Stand needs health to rise above the threshold and drop again
        // before it triggers.
        tick(level, 5);
        assertFalse(said(p, "Last Stand Activated"));
        p.setHealth(10);
        tick(level, 1);
        p.setHealth(1);
        tick(level, 1);
        assertTrue(said(p, "Last Stand Activated"));
    }

    @Test
    void lastStandCutShortStillOwesItsCooldown() {
        // Logging out while it runs.
        ServerPlayer p = blessed(NETHERITE_BLESS_IMPERFECT);
        Level level = p.level();
        PlayerList players = new PlayerList();
        p.setHealth(1);
        tick(level, 1);
        assertTrue(said(p, "Last Stand Activated"));
        // The cooldown is owed from the full 120-tick run, even though the run is cut short by the
        // relog after 30 ticks.
        long end = level.getGameTime() + 120 + 6000;
        tick(level, 30);
        players.remove(p);
        players.placeNewPlayer(p);
        p.connection.clearSentPackets();
        tick(level, 40);
        assertFalse(said(p, "Last Stand Activated"));
        assertEquals(end, p.getPersistentData().getLong("netherite_ls_cooldown_end"));

        // Every effect ending while it runs, then coming back.
        ServerPlayer q = blessed(NETHERITE_BLESS_IMPERFECT);
        q.setHealth(1);
        tick(q.level(), 1);
        assertTrue(said(q, "Last Stand Activated"));
        // The blessing is removed mid-run and given back. Health then rises to 20 so that Last
        // Stand is rearmed, which shows that it is the owed cooldown that blocks the next trigger.
        q.removeEffect(NETHERITE_BLESS_IMPERFECT);
        tick(q.level(), 1);
        q.setHealth(20);
        q.addEffect(new MobEffectInstance(NETHERITE_BLESS_IMPERFECT, -1, 0));
        tick(q.level(), 1);
        q.setHealth(1);
        q.connection.clearSentPackets();
        tick(q.level(), 40);
        assertFalse(said(q, "Last Stand Activated"));
        players.remove(q);
        players.placeNewPlayer(q);
        tick(q.level(), 40);
        assertFalse(said(q, "Last Stand Activated"), "the cooldown it owes survives a relog");
    }
}
