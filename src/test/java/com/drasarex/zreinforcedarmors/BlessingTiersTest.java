/*
 * Tests the blessing tiers on server players from TestWorld by equipping V2 or V1 armor and a
 * charm curio, ticking the level, and reading back which of the mod's effects are active. The
 * helpers charm, blessings and after10 share one pattern: equip, tick ten times, then gather
 * effect paths in the mod namespace into a sorted set, so each assertion compares a whole set. The
 * cases cover which set and booster give which effect, return after clearing, logout, death and
 * respawn, what counts as a full set, how a worn-out V2 piece ends blessings and stops wearing,
 * and iron max-health tiers.
 */
package com.drasarex.zreinforcedarmors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetChecker;
import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;
import com.drasarex.zreinforcedarmors.durability.ArmorV2Utils;

import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

class BlessingTiersTest {
    /**
     * Upper-cased, each name must equal an ArmorSetType constant, since the set test looks them up
     * with valueOf.
     */
    private static final String[] MATERIALS = { "leather", "chainmail", "iron", "gold", "diamond", "netherite" };

    /**
     * Puts the stack into charm slot 0, or empties it when id is null; get() on the Optional
     * throws if the player has no Curios inventory.
     */
    static ItemStack charm(Player player, String id) {
        ItemStack stack = id == null ? ItemStack.EMPTY : TestWorld.stack(id);
        CuriosApi.getCuriosInventory(player).get().setEquippedCurio("charm", 0, stack);
        return stack;
    }

    /** The mod's effects on the player, by path. */
    static Set<String> blessings(Player player) {
        // A TreeSet keeps the paths sorted and compares equal to Set.of results regardless of
        // effect order.
        Set<String> out = new TreeSet<>();
        for (MobEffectInstance e : player.getActiveEffects()) {
            ResourceLocation id = e.getEffect().unwrapKey().orElseThrow().location();
            // Effects from other namespaces are dropped, so only this mod's blessing and booster
            // effects are compared.
            if (id.getNamespace().equals(TestWorld.NS)) out.add(id.getPath());
        }
        return out;
    }

    static Set<String> after10(Player player) {
        TestWorld.tick(player.level(), 10);
        return blessings(player);
    }

    /**
     * Clears the four armor slots and leaves the charm as it is.
     */
    private static void unwear(Player player) {
        for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
            player.setItemSlot(slot, ItemStack.EMPTY);
        }
    }

    @Test
    void setAndCharmPickTheTier() {
        ServerPlayer player = TestWorld.player();
        TestWorld.wear(player, "iron", 2);
        assertEquals(Set.of("iron_bless"), after10(player));
        MobEffectInstance bless = player.getActiveEffects().iterator().next();
        assertTrue(bless.isInfiniteDuration());
        assertEquals(0, bless.getAmplifier());
        assertFalse(bless.isVisible() || bless.isAmbient());
        // Cleared by a command (or milk) while the set stays on, it comes back.
        player.removeAllEffects();
        assertEquals(Set.of("iron_bless"), after10(player));

        // A matching booster replaces the base effect: iron_booster gives iron_bless_2 and the
        // infused one iron_bless_imperfect, never alongside iron_bless.
        charm(player, "iron_booster");
        assertEquals(Set.of("iron_bless_2"), after10(player));
        charm(player, "infused_iron_booster");
        assertEquals(Set.of("iron_bless_imperfect"), after10(player));
        // A gold booster does not match the iron set, so iron_bless stays and the booster adds its
        // own effect beside it.
        charm(player, "gold_booster");
        assertEquals(Set.of("iron_bless", "gold_booster"), after10(player));
        charm(player, "infused_gold_booster");
        assertEquals(Set.of("iron_bless", "gold_infused_booster"), after10(player));
        unwear(player);
        // With the armor off, the non-matching booster's effect remains alone, so it does not need
        // a set.
        assertEquals(Set.of("gold_infused_booster"), after10(player));
        charm(player, "gold_booster");
        assertEquals(Set.of("gold_booster"), after10(player));

        charm(player, null);
        TestWorld.wear(player, "iron", 2);
        // One gold V2 helmet among iron V2 pieces breaks the set, and with the charm cleared no
        // effect of the mod remains.
        player.setItemSlot(EquipmentSlot.HEAD, TestWorld.stack("reinforced_gold_v_2_helmet"));
        assertEquals(Set.of(), after10(player));
    }

    @Test
    void logoutAndDeathClearTheRecord() {
        PlayerList list = new PlayerList();
        ServerPlayer player = TestWorld.player();
        TestWorld.wear(player, "iron", 2);
        assertEquals(Set.of("iron_bless"), after10(player));
        list.remove(player);
        ServerPlayer back = new ServerPlayer(player.serverLevel());
        back.setUUID(player.getUUID());
        TestWorld.wear(back, "iron", 2);
        // The rejoining entity has the same UUID, and iron_bless returns, so nothing kept for the
        // old entity blocks it.
        list.placeNewPlayer(back);
        assertEquals(Set.of("iron_bless"), after10(back));

        // 1000 damage from falling out of the world kills the player before respawn.
        back.hurt(back.damageSources().fellOutOfWorld(), 1000);
        ServerPlayer respawned = list.respawn(back);
        assertEquals(back.getUUID(), respawned.getUUID());
        TestWorld.wear(respawned, "iron", 2);
        assertEquals(Set.of("iron_bless"), after10(respawned));
    }

    @Test
    void onlyAFullSetOfOneV2MaterialInItsOwnSlotsCounts() {
        ServerPlayer player = TestWorld.player();
        for (String mat : MATERIALS) {
            TestWorld.wear(player, mat, 2);
            assertEquals(ArmorSetType.valueOf(mat.toUpperCase()), ArmorSetChecker.getCompleteArmorSet(player), mat);
            TestWorld.wear(player, mat, 1);
            assertNull(ArmorSetChecker.getCompleteArmorSet(player), mat);
        }
        // Three ways to break a full diamond set follow: a netherite boot, an empty leggings slot,
        // and helmet and boots swapped between slots.
        TestWorld.wear(player, "diamond", 2);
        player.setItemSlot(EquipmentSlot.FEET, TestWorld.stack("reinforced_netherite_v_2_boots"));
        assertNull(ArmorSetChecker.getCompleteArmorSet(player));
        TestWorld.wear(player, "diamond", 2);
        player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        assertNull(ArmorSetChecker.getCompleteArmorSet(player));
        TestWorld.wear(player, "diamond", 2);
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        player.setItemSlot(EquipmentSlot.HEAD, player.getItemBySlot(EquipmentSlot.FEET));
        player.setItemSlot(EquipmentSlot.FEET, helmet);
        assertNull(ArmorSetChecker.getCompleteArmorSet(player));

        // Each booster matches only the set with the same constant name, and never null.
        for (BoosterType booster : BoosterType.values()) {
            for (ArmorSetType set : ArmorSetType.values()) {
                assertEquals(booster.name().equals(set.name()), booster.matchesArmorSet(set), booster + " " + set);
            }
            assertFalse(booster.matchesArmorSet(null));
        }
    }

    @Test
    void aWornOutV2PieceShutsEveryBlessTierEachTick() {
        ServerPlayer player = TestWorld.player();
        TestWorld.wear(player, "iron", 2);
        charm(player, "gold_booster");
        assertEquals(Set.of("iron_bless", "gold_booster"), after10(player));
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        // Damage at maximum minus one counts as worn out: one tick drops iron_bless but keeps the
        // gold booster effect.
        helmet.setDamageValue(helmet.getMaxDamage() - 1);
        TestWorld.tick(player.level(), 1);
        assertEquals(Set.of("gold_booster"), blessings(player));

        ServerPlayer other = TestWorld.player();
        TestWorld.wear(other, "iron", 2);
        charm(other, "infused_iron_booster");
        assertEquals(Set.of("iron_bless_imperfect"), after10(other));
        ItemStack boots = other.getItemBySlot(EquipmentSlot.FEET);
        // Maximum minus two is still intact, so the imperfect tier holds; at maximum minus one it
        // ends within one tick.
        boots.setDamageValue(boots.getMaxDamage() - 2);
        TestWorld.tick(other.level(), 1);
        assertEquals(Set.of("iron_bless_imperfect"), blessings(other));
        boots.setDamageValue(boots.getMaxDamage() - 1);
        TestWorld.tick(other.level(), 1);
        assertEquals(Set.of(), blessings(other));

        // The same damage on a V1 piece is not reported as a broken V2 piece.
        ItemStack v1 = TestWorld.stack("reinforced_iron_v_1_helmet");
        v1.setDamageValue(v1.getMaxDamage() - 1);
        assertFalse(ArmorV2Utils.isBrokenV2(v1));
    }

    @Test
    void hitsHoldAWornOutV2PieceAtItsLastPoint() {
        ServerPlayer player = TestWorld.player();
        TestWorld.wear(player, "gold", 2);
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        ItemStack boots = player.getItemBySlot(EquipmentSlot.FEET);
        ItemStack v1 = TestWorld.stack("reinforced_gold_v_1_chestplate");
        player.setItemSlot(EquipmentSlot.CHEST, v1);
        helmet.setDamageValue(helmet.getMaxDamage() - 2);
        boots.setDamageValue(boots.getMaxDamage() - 10);
        v1.setDamageValue(v1.getMaxDamage() - 1);
        // Resetting invulnerableTime lets all three hits land, adding 6 wear per piece in total.
        for (int i = 0; i < 3; i++) {
            player.invulnerableTime = 0;
            player.hurt(player.damageSources().generic(), 8); // wears each piece by 2
        }
        assertFalse(helmet.isEmpty());
        // The helmet, at max−2 plus 6, stops at max−1 and is not removed; the boots go from max−10
        // to max−4; the V1 chestplate, starting at max−1, breaks.
        assertEquals(helmet.getMaxDamage() - 1, helmet.getDamageValue());
        assertEquals(boots.getMaxDamage() - 4, boots.getDamageValue());
        assertTrue(v1.isEmpty(), "a V1 piece breaks");
    }

    @Test
    void ironTiersRaiseMaxHealthAndClampWhenItDrops() {
        ServerPlayer player = TestWorld.player();
        // charm, full iron V2 set worn, then the max health and health the change leaves
        Object[][] steps = { { "infused_iron_booster", true, 60, 20 }, { "iron_booster", true, 44, 44 }, { null, true, 40, 40 },
                { "iron_booster", false, 30, 30 }, { "infused_iron_booster", false, 40, 30 }, { null, false, 20, 20 } };
        // With the set worn, the infused booster gives max 60 with health 20, then health is set
        // to 60. The plain booster then drops max to 44, clamping health to 44, and no charm
        // leaves 40. With the set off, the plain booster gives 30, the infused booster 40 while
        // health stays 30, and no charm gives 20.
        for (Object[] step : steps) {
            if ((boolean) step[1]) TestWorld.wear(player, "iron", 2); else unwear(player);
            charm(player, (String) step[0]);
            float before = player.getMaxHealth();
            // Ticks up to 20 times and stops as soon as max health moves.
            for (int i = 0; i < 20 && player.getMaxHealth() == before; i++) TestWorld.tick(player.level(), 1);
            assertEquals((int) step[2], player.getMaxHealth(), 1e-6, step[0] + " " + step[1]);
            assertEquals((int) step[3], player.getHealth(), 1e-6, step[0] + " " + step[1]);
            // Filling health to the new 60 maximum makes the next step show the clamp down to 44.
            if (step == steps[0]) player.setHealth(60);
        }
    }
}
