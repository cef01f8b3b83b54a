/*
 * Tests boosters worn in the Curios charm slot. Plain boosters lose charge as server ticks pass
 * and disappear at zero. Infused boosters wear only from hits that reach the wearer, and turn
 * their enchantments into attribute modifiers or combat effects. Each test builds fresh players
 * through TestWorld, equips a booster, then runs ticks or hits and reads back the stack's damage
 * value, the charm slot, attributes, played sounds and the break advancement. The hit helper
 * clears invulnerability before each hit, so back-to-back hits on one player all count.
 */
package com.drasarex.zreinforcedarmors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drasarex.zreinforcedarmors.blessing.InfusedBoosterWear;
import com.drasarex.zreinforcedarmors.item.BoosterItem;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

class BoosterChargeTest {
    /**
     * Advancement expected once a booster breaks, whether it ran out of charge or wore out from
     * hits.
     */
    private static final ResourceLocation BROKE = ResourceLocation.fromNamespaceAndPath(TestWorld.NS, "break_booster");

    /**
     * orElseThrow makes a missing registration fail the test at once instead of surfacing later as
     * a null.
     */
    private static Holder<Enchantment> ench(ResourceKey<Enchantment> key) {
        return BuiltInRegistries.ENCHANTMENT.getHolder(key).orElseThrow();
    }

    private static ICuriosItemHandler curios(ServerPlayer player) {
        // Throws if the player has no Curios inventory, so every caller can assume one exists.
        return CuriosApi.getCuriosInventory(player).orElseThrow();
    }

    private static boolean played(Level level, SoundEvent sound) {
        // Compares by identity against every sound the level has played so far, not only the
        // latest one.
        return level.getPlayedSounds().stream().anyMatch(s -> s.sound() == sound);
    }

    /** A hit as the game lands it, with no invulnerability left from the last one. */
    private static void hit(ServerPlayer player, DamageSource source, float amount) {
        // Without this reset, hits landing inside the vanilla invulnerability window are ignored
        // or reduced, and the wear counts in these tests would drift.
        player.invulnerableTime = 0;
        player.hurt(source, amount);
    }

    @Test
    void plainBoosterSpendsOneChargeAServerTickAndGoesAtZero() {
        ServerPlayer player = TestWorld.player();
        ItemStack booster = BlessingTiersTest.charm(player, "diamond_booster");
        // Three ticks spend three charges, so the damage value goes 0, 1, 2, 3.
        TestWorld.tick(player.level(), 3);
        assertEquals(3, booster.getDamageValue());
        // With two charges left, one tick leaves damage at max minus 1. The booster still counts
        // as charged, stays in the slot and has not yet granted the advancement.
        booster.setDamageValue(booster.getMaxDamage() - 2);
        TestWorld.tick(player.level(), 1);
        assertTrue(BoosterItem.hasCharge(booster));
        assertEquals(1, curios(player).findCurios("charm").size());
        assertFalse(player.getAdvancements().isDone(BROKE));
        // This tick reaches max damage. The stack empties, the charm slot clears and the break
        // advancement is granted.
        TestWorld.tick(player.level(), 1);
        assertTrue(booster.isEmpty());
        assertTrue(curios(player).findCurios("charm").isEmpty());
        assertTrue(player.getAdvancements().isDone(BROKE));

        // A booster already at max damage has no charge, and consuming from it leaves the damage
        // at max instead of going past it.
        ItemStack spent = TestWorld.stack("iron_booster");
        spent.setDamageValue(spent.getMaxDamage());
        assertFalse(BoosterItem.hasCharge(spent));
        BoosterItem.consumeCharge(spent);
        assertEquals(spent.getMaxDamage(), spent.getDamageValue());
        // Infused boosters do not run down with time: five ticks leave their damage at zero.
        ServerPlayer other = TestWorld.player();
        ItemStack infused = BlessingTiersTest.charm(other, "infused_iron_booster");
        TestWorld.tick(other.level(), 5);
        assertEquals(0, infused.getDamageValue());
    }

    @Test
    void charmSlotGivesModifiersRefusesMendingAndEquipsFromUseIntoCharm() {
        ServerPlayer player = TestWorld.player();
        ItemStack booster = TestWorld.stack("infused_diamond_booster");
        // Once equipped, these levels show up as attributes: 1 − 3 × 0.15 = 0.55 burning time and
        // 2 × 0.15 = 0.3 explosion knockback resistance. They sit beside the booster's own 2
        // armour and 2 toughness.
        booster.enchant(ench(Enchantments.FIRE_PROTECTION), 3);
        booster.enchant(ench(Enchantments.BLAST_PROTECTION), 2);
        // Equipping as if by use must place the booster in charm slot 0, which the next line reads
        // back.
        assertTrue(curios(player).equipFromUse(booster));
        assertEquals(TestWorld.item("infused_diamond_booster"), curios(player).findCurios("charm").get(0).stack().getItem());
        assertEquals(2.0, player.getAttributeValue(Attributes.ARMOR), 1e-6);
        assertEquals(2.0, player.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1e-6);
        assertEquals(0.55, player.getAttributeValue(Attributes.BURNING_TIME), 1e-6);
        assertEquals(0.3, player.getAttributeValue(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE), 1e-6);

        // The same Fire Protection III on a plain netherite booster leaves burning time at its
        // base of 1.0.
        ServerPlayer plain = TestWorld.player();
        ItemStack timed = TestWorld.stack("netherite_booster");
        timed.enchant(ench(Enchantments.FIRE_PROTECTION), 3);
        curios(plain).setEquippedCurio("charm", 0, timed);
        assertEquals(1.0, plain.getAttributeValue(Attributes.BURNING_TIME), 1e-6);

        // Both a plain and an infused booster refuse Mending but accept Unbreaking. They may be
        // equipped from use into a charm slot but not into a ring slot.
        for (String id : List.of("iron_booster", "infused_iron_booster")) {
            ItemStack stack = TestWorld.stack(id);
            assertFalse(stack.getItem().supportsEnchantment(stack, ench(Enchantments.MENDING)), id);
            assertTrue(stack.getItem().supportsEnchantment(stack, ench(Enchantments.UNBREAKING)), id);
            BoosterItem item = (BoosterItem) stack.getItem();
            assertTrue(item.canEquipFromUse(new SlotContext("charm", player, 0, false, true), stack), id);
            assertFalse(item.canEquipFromUse(new SlotContext("ring", player, 0, false, true), stack), id);
        }
    }

    @Test
    void infusedBoosterWearsOnHitsThatReachTheWearerAndBreaksAtMax() {
        ServerPlayer player = TestWorld.player();
        ItemStack booster = BlessingTiersTest.charm(player, "infused_iron_booster");
        // A generic 2-point hit wears the infused booster by exactly one point.
        hit(player, player.damageSources().generic(), 2);
        assertEquals(1, booster.getDamageValue());
        // Fire, drowning, fall and zero-damage hits add no wear, so the value stays at 1.
        hit(player, player.damageSources().onFire(), 2);
        hit(player, player.damageSources().drown(), 2);
        hit(player, player.damageSources().fall(), 2);
        hit(player, player.damageSources().generic(), 0);
        assertEquals(1, booster.getDamageValue());
        // Ten absorption hearts soak the whole 2-point hit, yet it still wears the booster one
        // more point.
        player.setAbsorptionAmount(10);
        hit(player, player.damageSources().generic(), 2);
        assertEquals(2, booster.getDamageValue());

        // One point from max, the next hit breaks it. The stack empties, the advancement is
        // granted and the item-break sound plays.
        booster.setDamageValue(booster.getMaxDamage() - 1);
        hit(player, player.damageSources().generic(), 2);
        assertTrue(booster.isEmpty());
        assertTrue(player.getAdvancements().isDone(BROKE));
        assertTrue(played(player.level(), SoundEvents.ITEM_BREAK));
    }

    @Test
    void unbreakingKeepsEachPointWithItsChance() {
        ServerPlayer player = TestWorld.player();
        ItemStack plain = TestWorld.stack("infused_netherite_booster");
        // Without Unbreaking, all 300 points of wear land.
        InfusedBoosterWear.damage(plain, 300, player.serverLevel(), player);
        assertEquals(300, plain.getDamageValue());
        ItemStack unbreaking = TestWorld.stack("infused_netherite_booster");
        // With Unbreaking III each point lands with its own chance. About one in four lands, so
        // 2000 points give roughly 500, and the 400 to 600 window allows for random spread.
        unbreaking.enchant(ench(Enchantments.UNBREAKING), 3);
        InfusedBoosterWear.damage(unbreaking, 2000, player.serverLevel(), player);
        assertTrue(unbreaking.getDamageValue() > 400 && unbreaking.getDamageValue() < 600, "" + unbreaking.getDamageValue());
    }

    @Test
    void boosterEnchantmentsActInCombat() {
        ServerPlayer player = TestWorld.player();
        ItemStack booster = BlessingTiersTest.charm(player, "infused_gold_booster");
        booster.enchant(ench(Enchantments.PROTECTION), 4);
        // The protection works on the whole hit; the absorption hearts take from what it leaves.
        player.setAbsorptionAmount(4);
        hit(player, player.damageSources().magic(), 10);
        // Protection IV counts as 4 of 25: 10 × 21/25 = 8.4 after protection. Absorption takes 4
        // of that, so health goes 20 − 4.4 = 15.6 and absorption ends at 0.
        assertEquals(20 - (10 * (1 - 4 / 25f) - 4), player.getHealth(), 1e-4);
        assertEquals(0, player.getAbsorptionAmount());

        // Magic damage skips armour points, so only the enchantment sum counts. Protection II on
        // the helmet plus IV on the booster make 6 of 25, and 10 × 19/25 = 7.6 leaves 12.4 health.
        ServerPlayer armoured = TestWorld.player();
        ItemStack helmet = TestWorld.stack("reinforced_gold_v_1_helmet");
        helmet.enchant(ench(Enchantments.PROTECTION), 2);
        armoured.setItemSlot(EquipmentSlot.HEAD, helmet);
        BlessingTiersTest.charm(armoured, "infused_gold_booster").enchant(ench(Enchantments.PROTECTION), 4);
        hit(armoured, armoured.damageSources().magic(), 10);
        assertEquals(20 - 10 * (1 - 6 / 25f), armoured.getHealth(), 1e-4);

        // Thorns VII on the booster hits the attacking zombie back, leaving it between 15 and 19
        // of its health, and plays the thorns sound.
        ServerPlayer thorny = TestWorld.player();
        ItemStack spiked = BlessingTiersTest.charm(thorny, "infused_gold_booster");
        spiked.enchant(ench(Enchantments.THORNS), 7);
        Zombie zombie = new Zombie(thorny.level());
        thorny.level().addFreshEntity(zombie);
        hit(thorny, thorny.damageSources().mobAttack(zombie), 3);
        assertTrue(zombie.getHealth() >= 15 && zombie.getHealth() <= 19, "" + zombie.getHealth());
        assertTrue(played(thorny.level(), SoundEvents.THORNS_HIT));
        // The booster wears 1 for the hit it took plus 2 for Thorns firing.
        assertEquals(1 + 2, spiked.getDamageValue());
    }
}
