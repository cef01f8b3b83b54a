/*
 * Checks both totems of preservation worn in the Curios "charm" slot of a game loaded by
 * TestWorld: their effects in water, surviving lethal hits, the lives of v2, worn armour damage
 * held while v2 is equipped, and the activation packet reaching the client. Each test makes its
 * own level and player with TestWorld.player(), equips a totem with equip, deals damage through
 * hit and reads effects back with assertEffect.
 */
package com.drasarex.zreinforcedarmors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drasarex.zreinforcedarmors.item.TotemOfPreservationV2Item;
import com.drasarex.zreinforcedarmors.network.TotemActivationPacket;

import java.util.List;

import net.minecraft.client.renderer.RenderRecorder;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** The totems of preservation worn as the charm, as the loaded game runs them. */
class TotemOfPreservationTest {

    /**
     * Slot 0 of "charm" gets the fresh stack, and the same stack is returned so a test can watch
     * it empty or count its lives; Optional.get() throws if the player has no Curios inventory.
     */
    private static ItemStack equip(ServerPlayer p, String totem) {
        ItemStack stack = TestWorld.stack(totem);
        CuriosApi.getCuriosInventory(p).get().setEquippedCurio("charm", 0, stack);
        return stack;
    }

    /**
     * The effect's registered name is each assertion's message, so a failure names the effect, and
     * the null check fails before the amplifier or duration is read.
     */
    private static void assertEffect(ServerPlayer p, Holder<MobEffect> effect, int amplifier, int duration) {
        MobEffectInstance e = p.getEffect(effect);
        assertTrue(e != null, effect.getRegisteredName());
        assertEquals(amplifier, e.getAmplifier(), effect.getRegisteredName());
        assertEquals(duration, e.getDuration(), effect.getRegisteredName());
    }

    /** A hit of the given damage after the hurt cooldown is over; returns whether it hurt. */
    private static boolean hit(ServerPlayer p, float damage) {
        // Clearing the hurt cooldown first makes each hit deal its full damage even when it
        // follows an earlier hit closely.
        p.invulnerableTime = 0;
        return p.hurt(p.damageSources().generic(), damage);
    }

    @Test
    void waterGivesEachTotemItsEffectsWhileInside() {
        ServerPlayer p = TestWorld.player();
        equip(p, "totem_of_preservation_v_1");
        // Water is set at the player's own block position, so the player stands inside it.
        p.level().setBlockAndUpdate(p.blockPosition(), Blocks.WATER.defaultBlockState());
        TestWorld.tick(p.level(), 1);
        assertEffect(p, MobEffects.WATER_BREATHING, 0, 240);
        assertEffect(p, MobEffects.DOLPHINS_GRACE, 0, 240);
        // One tick after the water is gone both effects are gone, rather than running out their
        // 240 ticks.
        p.level().removeBlock(p.blockPosition(), false);
        TestWorld.tick(p.level(), 1);
        assertNull(p.getEffect(MobEffects.WATER_BREATHING));
        assertNull(p.getEffect(MobEffects.DOLPHINS_GRACE));

        // A second player in its own new level, so nothing from the v1 run carries over.
        ServerPlayer q = TestWorld.player();
        equip(q, "totem_of_preservation_v_2");
        q.level().setBlockAndUpdate(q.blockPosition(), Blocks.WATER.defaultBlockState());
        TestWorld.tick(q.level(), 1);
        // A duration of -1 is the game's infinite duration, so while in water v2's effects do not
        // count down.
        assertEffect(q, MobEffects.CONDUIT_POWER, 0, -1);
        assertEffect(q, MobEffects.DIG_SPEED, 1, -1);
        assertEffect(q, MobEffects.DOLPHINS_GRACE, 4, -1);
        assertNull(q.getEffect(MobEffects.WATER_BREATHING));
    }

    @Test
    void lethalHitIsSurvivedAndV1IsUsedUp() {
        ServerPlayer p = TestWorld.player();
        ItemStack totem = equip(p, "totem_of_preservation_v_1");
        p.addEffect(new MobEffectInstance(MobEffects.POISON, 400));
        // hurt still reports that the hit landed although the totem saved the player.
        assertTrue(hit(p, 100));
        assertEquals(1.0F, p.getHealth());
        // The v1 stack is shrunk to empty by a single use.
        assertTrue(totem.isEmpty());
        assertNull(p.getEffect(MobEffects.POISON));
        assertEffect(p, MobEffects.REGENERATION, 1, 900);
        assertEffect(p, MobEffects.ABSORPTION, 1, 100);
        assertEffect(p, MobEffects.FIRE_RESISTANCE, 0, 800);
        // Speed is one of v2's extras, so v1 must not give it.
        assertNull(p.getEffect(MobEffects.MOVEMENT_SPEED));
        assertEquals(1, p.getStat(Stats.ITEM_USED.get(TestWorld.item("totem_of_preservation_v_1"))));
        assertEquals(1, p.level().getPlayedSounds().stream().filter(s -> s.sound() == SoundEvents.TOTEM_USE).count());
        // Nothing is put into the off hand; the totem is used from the charm slot.
        assertTrue(p.getOffhandItem().isEmpty());
        // With the stack used up, a second lethal hit kills.
        hit(p, 100);
        assertTrue(p.isDeadOrDying());
    }

    /**
     * Worked numbers, with no armour worn: health 5, absorption 4, hit 8 leaves 4 after
     * absorption, health 5 - 4 = 1, not lethal, totem kept; hit 9 leaves 5, equal to health, so
     * lethal, and the totem fires and sets health to 1.
     */
    @Test
    void totemFiresOnlyWhenTheHitLeftAfterAbsorptionIsLethal() {
        ServerPlayer p = TestWorld.player();
        ItemStack totem = equip(p, "totem_of_preservation_v_1");
        p.setHealth(5);
        p.setAbsorptionAmount(4);
        hit(p, 8);
        assertEquals(1.0F, p.getHealth());
        assertFalse(totem.isEmpty());
        p.setHealth(5);
        p.setAbsorptionAmount(4);
        hit(p, 9);
        assertEquals(1.0F, p.getHealth());
        assertTrue(totem.isEmpty());
    }

    @Test
    void v2SpendsALifeAndAddsItsExtras() {
        ServerPlayer p = TestWorld.player();
        ItemStack totem = equip(p, "totem_of_preservation_v_2");
        // One zombie at x 10 and one at x 40, so the slowness reach is shown to cover the first
        // and not the second.
        Zombie near = new Zombie(p.level()), far = new Zombie(p.level());
        near.setPos(10, 0, 0);
        far.setPos(40, 0, 0);
        p.level().addFreshEntity(near);
        p.level().addFreshEntity(far);
        hit(p, 100);
        assertEquals(1.0F, p.getHealth());
        assertEquals(5, TotemOfPreservationV2Item.getRemainingLives(totem));
        assertEffect(p, MobEffects.REGENERATION, 1, 900);
        assertEffect(p, MobEffects.MOVEMENT_SPEED, 2, 200);
        assertEquals(4, near.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertEquals(120, near.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration());
        assertNull(far.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // Fall damage is cancelled for 200 ticks.
        p.invulnerableTime = 0;
        assertFalse(p.hurt(p.damageSources().fall(), 0.5F));
        // After exactly 200 ticks the same 0.5 fall damage lands again.
        TestWorld.tick(p.level(), 200);
        p.invulnerableTime = 0;
        assertTrue(p.hurt(p.damageSources().fall(), 0.5F));
    }

    /**
     * Five lethal hits bring the count from 5 down to 1, a sixth uses the stack up and a seventh
     * kills, so a fresh v2 saves the player six times.
     */
    @Test
    void v2LivesCountDownToTheLast() {
        ServerPlayer p = TestWorld.player();
        ItemStack totem = equip(p, "totem_of_preservation_v_2");
        for (int lives = 5; lives >= 1; lives--) {
            hit(p, 1000);
            assertEquals(1.0F, p.getHealth());
            assertEquals(lives, TotemOfPreservationV2Item.getRemainingLives(totem));
        }
        hit(p, 1000);
        assertEquals(1.0F, p.getHealth());
        assertTrue(totem.isEmpty());
        hit(p, 1000);
        assertTrue(p.isDeadOrDying());
    }

    @Test
    void activeV2KeepsWornArmourDamage() {
        ServerPlayer p = TestWorld.player();
        equip(p, "totem_of_preservation_v_2");
        TestWorld.wear(p, "iron", 1);
        ItemStack chest = p.getItemBySlot(EquipmentSlot.CHEST);
        // Starting damage 4, so a change by the 3 points dealt below would show.
        chest.setDamageValue(4);
        TestWorld.tick(p.level(), 1);
        chest.hurtAndBreak(3, p, EquipmentSlot.CHEST);
        TestWorld.tick(p.level(), 1);
        assertEquals(4, chest.getDamageValue());
        ItemStack other = TestWorld.stack("reinforced_iron_v_1_chestplate");
        other.setDamageValue(20);
        p.setItemSlot(EquipmentSlot.CHEST, other);
        TestWorld.tick(p.level(), 1);
        // A replacement piece with damage 20 set straight into the slot keeps its 20 after the
        // same hit.
        other.hurtAndBreak(3, p, EquipmentSlot.CHEST);
        TestWorld.tick(p.level(), 1);
        assertEquals(20, other.getDamageValue(), "a piece swapped straight in keeps its own damage");
        p.setItemSlot(EquipmentSlot.CHEST, chest);
        TestWorld.tick(p.level(), 1);
        assertEquals(4, chest.getDamageValue());
        // Emptying the charm slot takes the totem off.
        CuriosApi.getCuriosInventory(p).get().setEquippedCurio("charm", 0, ItemStack.EMPTY);
        TestWorld.tick(p.level(), 1);
        chest.hurtAndBreak(3, p, EquipmentSlot.CHEST);
        TestWorld.tick(p.level(), 1);
        // 4 + 3 = 7: with no totem worn, the hit is applied as normal.
        assertEquals(7, chest.getDamageValue());
    }

    @Test
    void activationPacketReachesTheClientAndShowsThatTotem() {
        // Both logs are cleared first so only this test's sends and draws are counted.
        PacketDistributor.clearSent();
        RenderRecorder.clear();
        ServerPlayer p = TestWorld.player();
        ItemStack totem = equip(p, "totem_of_preservation_v_2");
        // Damage 3 gives the stack a value the test can look for in the packet.
        totem.setDamageValue(3);
        hit(p, 100);
        List<PacketDistributor.Sent> sent = PacketDistributor.getSent().stream().filter(s -> s.type() == TotemActivationPacket.TYPE).toList();
        assertEquals(1, sent.size());
        assertEquals(p, sent.get(0).target());
        ItemStack carried = ((TotemActivationPacket) sent.get(0).payload()).stack();
        assertTrue(carried.is(TestWorld.item("totem_of_preservation_v_2")));
        assertEquals(3, carried.getDamageValue());
        // Exactly one "item_activation" draw is made, and its subject equals the stack the packet
        // carried, so the client shows that totem.
        List<RenderRecorder.Draw> shown = RenderRecorder.draws().stream().filter(d -> d.kind().equals("item_activation")).toList();
        assertEquals(1, shown.size());
        assertEquals(carried, shown.get(0).subject());
    }
}
