/*
 * Checks the gold blessing tiers on the server and on the client. Server tests build a blessed
 * player, advance the level with TestWorld.tick, and check attributes, regeneration, cooldown
 * recovery, eating, effect stripping, piglin targeting and the burst of extra arrows after each
 * shot. Client tests drive a LocalPlayer through Minecraft.tick with the jump and sneak keys to
 * count air jumps and read wall-climb motion. blessed is also statically imported by the diamond
 * and netherite tests, and the tier tables index their arrays by the order gold() returns.
 */
package com.drasarex.zreinforcedarmors;

import static com.drasarex.zreinforcedarmors.TestWorld.tick;
import static com.drasarex.zreinforcedarmors.registry.ModEffects.*;
import static org.junit.jupiter.api.Assertions.*;

import com.drasarex.zreinforcedarmors.blessing.GoldEffectsHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The gold blessings as the loaded mod runs them: GoldEffectsHandler, DoubleJumpHandler, WallClimbHandler. */
class GoldBlessingTest {

    /**
     * Same tier order as the diamond and netherite lists; the tier tables depend on it.
     */
    static List<Holder<MobEffect>> gold() {
        return List.of(GOLD_BLESS_IMPERFECT, GOLD_BLESS_2, GOLD_BLESS, GOLD_INFUSED_BOOSTER, GOLD_BOOSTER);
    }

    /**
     * Creates a fresh player standing on the ground at (0.5, 64, 0.5) with the effect at infinite
     * duration and amplifier 0. Both test classes place their blocks and zombies relative to this
     * spot.
     */
    static ServerPlayer blessed(Holder<MobEffect> effect) {
        ServerPlayer p = TestWorld.player();
        p.setPos(0.5, 64, 0.5);
        p.setOnGround(true);
        p.addEffect(new MobEffectInstance(effect, MobEffectInstance.INFINITE_DURATION, 0));
        return p;
    }

    /**
     * Starts the arrow a block and a half above the player's feet, flying at 3 along z. The arrow
     * is added to the level last, after its owner and damage are set.
     */
    static <T extends AbstractArrow> T shoot(T arrow, Entity owner, double base) {
        arrow.setOwner(owner);
        arrow.setPos(0.5, 65.5, 0.5);
        arrow.setDeltaMovement(0, 0, 3);
        arrow.setBaseDamage(base);
        arrow.level().addFreshEntity(arrow);
        return arrow;
    }

    /**
     * Returns arrows in the level's entity order. The tests take the first entries as the shots
     * and the later ones as their extras. Tridents are AbstractArrows too, so they are counted.
     */
    static List<AbstractArrow> arrows(Level level) {
        return level.getAllEntities().stream().filter(AbstractArrow.class::isInstance).map(AbstractArrow.class::cast).toList();
    }

    @Test
    void attributesAndRegeneration() {
        ServerPlayer p = blessed(GOLD_BLESS_IMPERFECT);
        p.setHealth(10);
        // The imperfect tier heals every 13 ticks, so 26 ticks add 2 health.
        tick(p.level(), 26);
        assertEquals(0.1 * 1.4, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(0.6 + 0.5, p.getAttributeValue(Attributes.STEP_HEIGHT), 1e-9);
        assertEquals(12, p.getHealth());
        p.removeEffect(GOLD_BLESS_IMPERFECT);
        // Thirteen ticks after the effect is removed, the attributes are back to their base values
        // and no further healing has happened.
        tick(p.level(), 13);
        assertEquals(0.1, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(4.0, p.getAttributeValue(Attributes.ATTACK_SPEED), 1e-9);
        assertEquals(0.6, p.getAttributeValue(Attributes.STEP_HEIGHT), 1e-9);
        assertEquals(12, p.getHealth());
    }

    @Test
    void cooldownsMiningAndEating() {
        ServerPlayer p = blessed(GOLD_BLESS_IMPERFECT);
        p.getCooldowns().addCooldown(Items.BOW, 60);
        // The imperfect tier clears a 60-tick bow cooldown within 15 ticks.
        tick(p.level(), 15);
        assertFalse(p.getCooldowns().isOnCooldown(Items.BOW));
        assertEquals(2.5f, p.getDigSpeed(Blocks.STONE.defaultBlockState(), BlockPos.ZERO));
        p.getFoodData().setFoodLevel(10);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.APPLE, 2));
        p.startUsingItem(InteractionHand.MAIN_HAND);
        // An apple normally takes 32 ticks to eat; here it takes 16. After 16 ticks one apple is
        // eaten and food goes from 10 to 14.
        assertEquals(16, p.getUseItemRemainingTicks());
        tick(p.level(), 16);
        assertEquals(1, p.getMainHandItem().getCount());
        assertEquals(14, p.getFoodData().getFoodLevel());
        ItemStack quick = new ItemStack(Items.APPLE);
        // 0.05 seconds is a one-tick food. The test expects it to stay at one tick rather than
        // drop below that.
        quick.set(DataComponents.FOOD, new FoodProperties(1, 0, false, 0.05F));
        p.setItemInHand(InteractionHand.MAIN_HAND, quick);
        p.startUsingItem(InteractionHand.MAIN_HAND);
        assertEquals(1, p.getUseItemRemainingTicks());
    }

    @Test
    void protectionStripsForeignEffectsAndKeepsPiglinsOff() {
        ServerPlayer p = TestWorld.player();
        p.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
        p.addEffect(new MobEffectInstance(GOLD_BLESS, MobEffectInstance.INFINITE_DURATION, 0));
        tick(p.level(), 1);
        assertFalse(p.hasEffect(MobEffects.POISON));
        // Outside effects such as slowness are refused, but another blessing from the mod is
        // accepted.
        assertFalse(p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100)));
        assertTrue(p.addEffect(new MobEffectInstance(DIAMOND_BLESS, 100)));
        PiglinBrute brute = new PiglinBrute(p.level());
        brute.setTarget(p);
        assertNull(brute.getTarget());
    }

    @Test
    void burstArrowsFollowOnePerTick() {
        ServerPlayer p = blessed(GOLD_BLESS_IMPERFECT);
        Level level = p.level();
        SpectralArrow shot = new SpectralArrow(EntityType.SPECTRAL_ARROW, level);
        // The extras copy the shot's type, crit flag and fire. One extra appears per tick, so
        // after i ticks there are 1 + i arrows.
        shot.setCritArrow(true);
        shot.igniteForSeconds(5);
        shoot(shot, p, 2.0);
        for (int i = 1; i <= 5; i++) {
            tick(level, 1);
            assertEquals(1 + i, arrows(level).size());
        }
        tick(level, 10);
        List<AbstractArrow> extras = arrows(level).subList(1, arrows(level).size());
        assertEquals(5, extras.size());
        for (int i = 1; i <= 5; i++) {
            AbstractArrow a = extras.get(i - 1);
            // The allowed spread grows with each extra, from 0.04 to 0.08. x and z may stray by
            // half of it from the shot's velocity, and y by a quarter.
            double spread = 0.03 + i * 0.01;
            Vec3 v = a.getDeltaMovement();
            assertTrue(a instanceof SpectralArrow && a.isCritArrow() && a.isOnFire() && a.getOwner() == p);
            assertEquals(AbstractArrow.Pickup.CREATIVE_ONLY, a.pickup);
            assertTrue(a.getPersistentData().getBoolean(GoldEffectsHandler.BURST_EXTRA_TAG));
            assertTrue(Math.abs(v.x) <= spread / 2 && Math.abs(v.y) <= spread / 4 && Math.abs(v.z - 3) <= spread / 2);
        }
        // An extra does not hurt its own owner.
        assertFalse(extras.get(0).hit(p));
        assertEquals(20, p.getHealth());
        Zombie z = new Zombie(level);
        double both = 0;
        for (AbstractArrow a : extras.subList(1, 3)) {
            // Each extra deals the rounded-up product of its speed and base damage. Two such hits
            // are summed to give the zombie's expected health.
            both += Math.ceil(a.getDeltaMovement().length() * a.getBaseDamage());
            assertTrue(a.hit(z));
        }
        assertEquals(20 - both, z.getHealth(), 1e-4);
    }

    /** The base damage of each extra arrow that follows one shot with the given base. */
    static List<Double> extraDamages(ServerPlayer p, double base) {
        // Six ticks is one more than the longest burst of five. Arrows past the shot itself are
        // its extras.
        int before = arrows(p.level()).size();
        shoot(new Arrow(EntityType.ARROW, p.level()), p, base);
        tick(p.level(), 6);
        List<Double> out = new ArrayList<>();
        for (AbstractArrow a : arrows(p.level()).subList(before + 1, arrows(p.level()).size())) out.add(a.getBaseDamage());
        return out;
    }

    @Test
    void burstSplitsPowerAndSkipsOtherShots() {
        ServerPlayer p = blessed(GOLD_BLESS_IMPERFECT);
        ItemStack bow = new ItemStack(Items.BOW);
        bow.enchant(BuiltInRegistries.ENCHANTMENT.getHolder(Enchantments.POWER).orElseThrow(), 3);
        p.setItemInHand(InteractionHand.MAIN_HAND, bow);
        // With a Power III bow, the imperfect tier's first two extras keep the 5.0 base and the
        // remaining three are halved. Tier 2 keeps one of three at full base, and the booster
        // halves its single extra. A plain bow keeps the full 5.0.
        assertEquals(List.of(5.0, 5.0, 2.5, 2.5, 2.5), extraDamages(p, 5.0));
        p.addEffect(new MobEffectInstance(GOLD_BLESS_2, MobEffectInstance.INFINITE_DURATION, 0));
        p.removeEffect(GOLD_BLESS_IMPERFECT);
        assertEquals(List.of(5.0, 2.5, 2.5), extraDamages(p, 5.0));
        p.addEffect(new MobEffectInstance(GOLD_BOOSTER, MobEffectInstance.INFINITE_DURATION, 0));
        p.removeEffect(GOLD_BLESS_2);
        assertEquals(List.of(2.5), extraDamages(p, 5.0));
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        assertEquals(List.of(5.0), extraDamages(p, 5.0));
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setItemInHand(InteractionHand.OFF_HAND, bow);
        // The bow is passed as the arrow's weapon from the off hand. The booster's extra is still
        // halved.
        Arrow fromOffHand = new Arrow(p.level(), p, new ItemStack(Items.ARROW), p.getOffhandItem());
        shoot(fromOffHand, p, 5.0);
        tick(p.level(), 2);
        assertEquals(2.5, arrows(p.level()).get(arrows(p.level()).size() - 1).getBaseDamage());

        Level level = p.level();
        int before = arrows(level).size();
        // A trident, an arrow owned by a zombie and an arrow from an unblessed player produce no
        // extras; only the three shots themselves are added.
        shoot(new ThrownTrident(EntityType.TRIDENT, level), p, 8.0);
        shoot(new Arrow(EntityType.ARROW, level), new Zombie(level), 2.0);
        shoot(new Arrow(EntityType.ARROW, level), TestWorld.player(), 2.0);
        tick(level, 5);
        assertEquals(before + 3, arrows(level).size());
    }

    @Test
    void burstOutlivesTheEffectButNotTheOwnersLogout() {
        ServerPlayer p = blessed(GOLD_BLESS_IMPERFECT);
        Level level = p.level();
        shoot(new Arrow(EntityType.ARROW, level), p, 2.0);
        tick(level, 2);
        // Removing the blessing after two ticks does not stop the burst: 1 + 5 = 6 arrows.
        p.removeEffect(GOLD_BLESS_IMPERFECT);
        tick(level, 3);
        assertEquals(6, arrows(level).size());
        p.addEffect(new MobEffectInstance(GOLD_BLESS_IMPERFECT, MobEffectInstance.INFINITE_DURATION, 0));
        shoot(new Arrow(EntityType.ARROW, level), p, 2.0);
        tick(level, 2);
        PlayerList server = new PlayerList();
        // Logging out after two extras stops the burst for good: 6 + 1 + 2 = 9.
        server.remove(p);
        tick(level, 10);
        server.placeNewPlayer(p);
        tick(level, 10);
        assertEquals(9, arrows(level).size());
    }

    @Test
    void arrowsThatRejoinTheLevelDoNotSplitAgain() {
        ServerPlayer p = blessed(GOLD_BLESS_IMPERFECT);
        Level level = p.level();
        p.removeEffect(GOLD_BLESS_IMPERFECT);
        shoot(new Arrow(EntityType.ARROW, level), p, 2.0); // shot before the blessing, then one with it
        p.addEffect(new MobEffectInstance(GOLD_BLESS_IMPERFECT, MobEffectInstance.INFINITE_DURATION, 0));
        shoot(new Arrow(EntityType.ARROW, level), p, 2.0);
        tick(level, 6);
        // old holds seven arrows: the unblessed shot, the blessed shot and its five extras.
        List<AbstractArrow> old = arrows(level);
        // 43 more bursts record 258 more arrow ids, so the in-memory id set passes its cap and is emptied.
        for (int i = 0; i < 43; i++) {
            shoot(new Arrow(EntityType.ARROW, level), p, 2.0);
            tick(level, 6);
        }
        int before = arrows(level).size();
        for (AbstractArrow a : old) { // the chunk is unloaded and loaded again
            level.removeEntity(a);
            level.addFreshEntity(a);
        }
        tick(level, 6);
        // Re-adding those arrows after the id set has been emptied produces no extras, so nothing
        // in the level bursts twice.
        assertEquals(before, arrows(level).size());
    }

    @Test
    void goldTierTable() {
        double[] speed = { 0.40, 0.25, 0.25, 0.15, 0.10 }, attackSpeed = { 1.2, 0.70, 0.60, 0, 0 };
        // cooldownLeft is what remains of a 60-tick bow cooldown after 20 ticks; without the
        // blessing, 40 would remain. arrowCut is the share of arrow damage removed.
        double[] cooldownLeft = { 0, 20, 34, 36, 36 }, arrowCut = { 0.75, 0.35, 0.30, 0, 0 };
        float[] mining = { 2.5f, 1.9f, 1.8f, 1.8f, 1.4f };
        int[] regen = { 13, 17, 17, 50, 50 }, extras = { 5, 3, 3, 1, 1 };
        for (int t = 0; t < 5; t++) {
            String name = gold().get(t).toString();
            ServerPlayer p = blessed(gold().get(t));
            Level level = p.level();
            p.getCooldowns().addCooldown(Items.BOW, 60);
            tick(level, 20);
            assertEquals(cooldownLeft[t] / 60, p.getCooldowns().getCooldownPercent(Items.BOW, 0), 1e-6, name);
            assertEquals(0.1 * (1 + speed[t]), p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9, name);
            assertEquals(4.0 * (1 + attackSpeed[t]), p.getAttributeValue(Attributes.ATTACK_SPEED), 1e-9, name);
            assertEquals(mining[t], p.getDigSpeed(Blocks.STONE.defaultBlockState(), BlockPos.ZERO), name);
            p.setHealth(10);
            tick(level, 100);
            // Heals fall on multiples of the interval counted from the start, and health is set at
            // tick 20. For the imperfect tier, 120/13 − 20/13 = 9 − 1 = 8 heals, giving 18.
            assertEquals(10 + 120 / regen[t] - 20 / regen[t], p.getHealth(), name);

            int before = arrows(level).size();
            shoot(new Arrow(EntityType.ARROW, level), p, 2.0);
            tick(level, 6);
            assertEquals(before + 1 + extras[t], arrows(level).size(), name);
            Arrow arrow = new Arrow(EntityType.ARROW, level);
            // An arrow with no owner, base 8 and speed 1 deals 8. For the imperfect tier, 8 × 0.25
            // = 2 gets through.
            arrow.setDeltaMovement(0, 0, 1);
            arrow.setBaseDamage(8);
            p.setHealth(20);
            arrow.hit(p);
            assertEquals(20 - 8 * (1 - arrowCut[t]), p.getHealth(), 1e-4, name);

            Piglin piglin = new Piglin(level);
            PiglinBrute brute = new PiglinBrute(level);
            piglin.setTarget(p);
            brute.setTarget(p);
            assertNull(piglin.getTarget(), name);
            // Piglins never target a gold-blessed player; brutes do only at the booster. Poison is
            // accepted only by the two booster tiers.
            assertEquals(t == 4 ? p : null, brute.getTarget(), name);
            assertEquals(t >= 3, p.addEffect(new MobEffectInstance(MobEffects.POISON, 100)), name);
        }
    }

    // ---- client: double jump and wall climb ----

    static LocalPlayer clientPlayer(Holder<MobEffect> effect) {
        // The key bindings live on the shared Minecraft options, so they are released first;
        // otherwise a key left held by an earlier test would leak into this one. The new level and
        // player become the client's current ones.
        Minecraft mc = Minecraft.getInstance();
        mc.options.keyJump.setDown(false);
        mc.options.keyShift.setDown(false);
        ClientLevel level = new ClientLevel();
        LocalPlayer p = new LocalPlayer(level);
        mc.setLevel(level, p);
        p.addEffect(new MobEffectInstance(effect, MobEffectInstance.INFINITE_DURATION, 0));
        return p;
    }

    /** One client tick at y 70 falling, jump key held or not: whether an air jump fired. */
    static boolean press(LocalPlayer p, boolean jump) {
        // Every call resets the position, the fall of −0.3 and the fall distance of 3, so each
        // tick starts the same way. An air jump shows up as an upward motion of 0.5, a cleared
        // fall and a set impulse.
        Minecraft.getInstance().options.keyJump.setDown(jump);
        p.setPos(0.5, 70, 0.5);
        p.setDeltaMovement(0, -0.3, 0);
        p.fallDistance = 3;
        p.hasImpulse = false;
        Minecraft.getInstance().tick();
        return p.getDeltaMovement().y == 0.5 && p.fallDistance == 0 && p.hasImpulse;
    }

    /** Jumps off the ground (key held on), then lets go and presses again five times: how many air jumps fired. */
    static int airJumps(LocalPlayer p) {
        p.setOnGround(true);
        press(p, true);
        p.setOnGround(false);
        // The key is still held from the ground jump, and a held key must not fire, so a jump here
        // cancels one counted later. Each of the five cycles releases the key in the air and then
        // presses it.
        int jumps = press(p, true) ? -1 : 0;
        for (int i = 0; i < 5; i++) {
            press(p, false);
            if (press(p, true)) jumps++;
        }
        return jumps;
    }

    @Test
    void doubleJumpInTheAirRefilledOnLanding() {
        LocalPlayer p = clientPlayer(GOLD_BLESS);
        ServerPlayer server = Minecraft.getInstance().getConnection().getServerPlayer();
        // The air jumps also clear the server player's fall distance.
        server.fallDistance = 20; // the server counts the fall on its own
        assertEquals(2, airJumps(p));
        assertEquals(0, server.fallDistance);
        assertEquals(2, airJumps(p));
        // Landing refills the jumps. A release on the ground does not arm the next air press, so
        // this press fails.
        p.setOnGround(true);
        press(p, false);
        p.setOnGround(false);
        assertFalse(press(p, true));
        BlockPos feet = new BlockPos(0, 69, 0);
        // Water at the feet blocks the air jump. Once it is removed, the key must be released in
        // the air before the next press, and the two refilled jumps are still there.
        p.level().setBlockAndUpdate(feet, Blocks.WATER.defaultBlockState());
        press(p, false);
        assertFalse(press(p, true));
        p.level().removeBlock(feet, false);
        assertFalse(press(p, true));
        for (boolean fires : new boolean[] { true, true, false }) {
            press(p, false);
            assertEquals(fires, press(p, true));
        }
        for (Block lavaOrLadder : List.of(Blocks.LAVA, Blocks.LADDER)) {
            p.level().setBlockAndUpdate(feet, lavaOrLadder.defaultBlockState());
            assertEquals(0, airJumps(p), lavaOrLadder.toString());
        }
    }

    @Test
    void doubleJumpTierTable() {
        // The infused booster gives no air jumps and the booster gives one; the other tiers give
        // two.
        int[] jumps = { 2, 2, 2, 0, 1 };
        for (int t = 0; t < 5; t++) assertEquals(jumps[t], airJumps(clientPlayer(gold().get(t))), gold().get(t).toString());
    }

    /** One client tick in the air at x 0.6, falling at 0.5, with the keys held: the vertical motion after it. */
    static double climb(LocalPlayer p, boolean jump, boolean sneak) {
        Minecraft.getInstance().options.keyJump.setDown(jump);
        Minecraft.getInstance().options.keyShift.setDown(sneak);
        p.setOnGround(false);
        // The player's 0.6-wide box spans x 0.3 to 0.9, so stone at x 1 is a wall 0.1 away.
        p.setPos(0.6, 70, 0.5);
        p.setDeltaMovement(0, -0.5, 0);
        Minecraft.getInstance().tick();
        return p.getDeltaMovement().y;
    }

    @Test
    void wallClimbOnTheClientAndSlowFallOnTheServer() {
        LocalPlayer p = clientPlayer(GOLD_BLESS_IMPERFECT);
        for (int y = 66; y <= 74; y++) p.level().setBlockAndUpdate(new BlockPos(1, y, 0), Blocks.STONE.defaultBlockState());
        // With a wall: jump climbs at 0.30, sneak slides at −0.15, both hold still, and no key
        // leaves the fall of −0.5 unchanged. With no wall, jump does nothing.
        assertEquals(0.30, climb(p, true, false), 1e-9);
        assertEquals(-0.15, climb(p, false, true), 1e-9);
        assertEquals(0.0, climb(p, true, true), 1e-9);
        assertEquals(-0.5, climb(p, false, false), 1e-9);
        for (int y = 66; y <= 74; y++) p.level().removeBlock(new BlockPos(1, y, 0), false);
        assertEquals(-0.5, climb(p, true, false), 1e-9);
        // A single stone at head height over the player's own column, overlapping its box, is
        // enough to climb.
        p.level().setBlockAndUpdate(new BlockPos(0, 71, 0), Blocks.STONE.defaultBlockState());
        assertEquals(0.30, climb(p, true, false), 1e-9);
        climb(p, false, false);

        ServerPlayer sp = blessed(GOLD_BLESS_IMPERFECT);
        for (int y = 60; y <= 68; y++) sp.level().setBlockAndUpdate(new BlockPos(1, y, 0), Blocks.STONE.defaultBlockState());
        // Next to the wall, the server slows a 1-per-tick fall to −0.08, clears the fall distance
        // and sends that motion to the client. Away from it at x 5.5, nothing changes and no
        // motion packet is sent.
        for (double x : new double[] { 0.6, 5.5 }) {
            sp.setPos(x, 65, 0.5);
            sp.setOnGround(false);
            sp.setDeltaMovement(0, -1, 0);
            sp.fallDistance = 5;
            sp.connection.clearSentPackets();
            tick(sp.level(), 1);
            assertEquals(x < 1 ? -0.08 : -1, sp.getDeltaMovement().y, 1e-9);
            assertEquals(x < 1 ? 0 : 5, sp.fallDistance);
            List<Double> sentToClient = new ArrayList<>();
            for (Packet<?> m : sp.connection.getSentPackets()) {
                if (m instanceof ClientboundSetEntityMotionPacket motion && motion.getId() == sp.getId()) sentToClient.add(motion.getYa());
            }
            assertEquals(x < 1 ? List.of(-0.08) : List.of(), sentToClient);
        }
    }
}
