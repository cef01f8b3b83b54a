/*
 * Tests tooltip lines built on the client for the local player. Reinforced armour, boosters,
 * totems and vanilla tools show a Shift hint when Shift is up. With Shift down they show blessing
 * sections, charge and rewritten attack stats, chosen by the player's armour set, charm slot and
 * effects. join installs a fresh client level and local player in Minecraft, lines renders a
 * stack's tooltip as plain strings, and charm and effect set up the player's state. Shift is a
 * static flag, so it is released after every test.
 */
package com.drasarex.zreinforcedarmors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** Tooltips built on the client for the local player. */
class ClientTooltipTest {
    /**
     * The Shift hint as a whole line. Tool tooltips show the same text with two leading spaces.
     */
    private static final String HINT = "[Hold Shift] to see effects";

    @BeforeAll
    static void load() {
        TestWorld.item("uncharged_booster");
    }

    @AfterEach
    void releaseShift() {
        // Without this reset, a test that leaves Shift down would show full details where the next
        // test expects the hint.
        Screen.setShiftDown(false);
    }

    static LocalPlayer join() {
        // Installed as Minecraft's current level and player, which is the player that lines passes
        // to the tooltip code.
        ClientLevel level = new ClientLevel();
        LocalPlayer player = new LocalPlayer(level);
        Minecraft.getInstance().setLevel(level, player);
        return player;
    }

    static List<String> lines(ItemStack stack) {
        List<String> out = new ArrayList<>();
        // Each tooltip component is flattened to its plain string, so tests compare text without
        // styling.
        for (Component c : stack.getTooltipLines(Item.TooltipContext.EMPTY, Minecraft.getInstance().player, TooltipFlag.NORMAL)) {
            out.add(c.getString());
        }
        return out;
    }

    static void charm(Player player, String id) {
        // A null id empties charm slot 0 instead of equipping. get() assumes the player has a
        // Curios inventory.
        CuriosApi.getCuriosInventory(player).get().setEquippedCurio("charm", 0, id == null ? ItemStack.EMPTY : TestWorld.stack(id));
    }

    static void effect(Player player, Holder<MobEffect> effect) {
        // Infinite duration at amplifier 0, not ambient, without particles, with its icon shown.
        player.addEffect(new MobEffectInstance(effect, -1, 0, false, false, true));
    }

    @Test
    void armourTooltipShowsHintOrTheLocalPlayersBlessing() {
        LocalPlayer player = join();
        // Wearing the V2 diamond set, the chestplate hides its bless lines behind the hint. With
        // Shift down it lists the active bless and its numbers instead.
        TestWorld.wear(player, "diamond", 2);
        ItemStack chest = TestWorld.stack("reinforced_diamond_v_2_chestplate");
        List<String> hidden = lines(chest);
        assertTrue(hidden.contains(HINT), hidden::toString);
        assertFalse(hidden.contains("  ✶ Diamond Bless [Active]"));

        Screen.setShiftDown(true);
        List<String> shown = lines(chest);
        assertFalse(shown.contains(HINT));
        assertTrue(shown.containsAll(List.of("  ✶ Diamond Bless [Active]", "  • x1.6 Damage Multiplier",
                "  • Splash Damage (35%, 2.5 blocks)", "  • Slowness I 3s on Hit", "  Imperfect Bless with an Infused Booster")), shown::toString);
    }

    @Test
    void armourBlessStateFollowsPlayerSetAndCharm() {
        String[] materials = { "leather", "chainmail", "iron", "gold", "diamond", "netherite" };
        Screen.setShiftDown(true);
        for (String mat : materials) {
            String name = Character.toUpperCase(mat.charAt(0)) + mat.substring(1);
            ItemStack helmet = TestWorld.stack("reinforced_" + mat + "_v_2_helmet");
            // The helmet reads Inactive with no player, with a player lacking the set, and with
            // the V1 set. Only the V2 set makes it Active.
            String off = "  " + name + " Bless [Inactive]";

            Minecraft.getInstance().disconnect();
            assertTrue(lines(helmet).contains(off), mat + " without a player");

            LocalPlayer player = join();
            assertTrue(lines(helmet).contains(off), mat + " without a set");
            TestWorld.wear(player, mat, 1);
            assertTrue(lines(helmet).contains(off), mat + " with the V1 set");

            TestWorld.wear(player, mat, 2);
            List<String> bless = lines(helmet);
            assertTrue(bless.contains("  ✶ " + name + " Bless [Active]"), mat + " set " + bless);
            assertTrue(bless.contains("  Imperfect Bless with an Infused Booster"), mat);

            // Another material's booster leaves a plain Active bless. Gold gets a diamond booster
            // because every other material gets a gold one.
            charm(player, mat.equals("gold") ? "diamond_booster" : "gold_booster");
            assertTrue(lines(helmet).contains("  ✶ " + name + " Bless [Active]"), mat + " with another material's booster");

            // The matching booster's Bless II line is not checked for chainmail.
            if (!mat.equals("chainmail")) {
                charm(player, mat + "_booster");
                assertTrue(lines(helmet).contains("  ✶ " + name + " Bless II [Active]"), mat + " with its booster");
            }

            // An infused booster of the same material switches the line to Imperfect Bless, and
            // the line telling how to reach it disappears.
            charm(player, "infused_" + mat + "_booster");
            List<String> imperfect = lines(helmet);
            assertTrue(imperfect.contains("  ✶ Imperfect Bless [Active]"), mat + " infused " + imperfect);
            assertFalse(imperfect.contains("  Imperfect Bless with an Infused Booster"), mat);
        }
        // Leaves no local player behind for the next test.
        Minecraft.getInstance().disconnect();
    }

    @Test
    void boosterAndTotemTooltipsShowStateChargeAndDetails() {
        LocalPlayer player = join();
        ItemStack booster = TestWorld.stack("diamond_booster");
        assertTrue(lines(booster).contains(HINT));
        Screen.setShiftDown(true);
        // If 192000 is a quarter of the charge, max is 768000. The 576000 ticks left at 24000
        // ticks per game day make the 24 days shown.
        booster.setDamageValue(192000);
        assertTrue(lines(booster).containsAll(List.of("   [Inactive]", "Charge: 75% (24 days left)", "  • +4.5 Flat Damage", "  Bless II with the V2 set")));
        // In the charm slot it reads Active. Adding the V2 diamond set turns it into Bless II,
        // dropping the charge line and the V2-set hint.
        charm(player, "diamond_booster");
        assertTrue(lines(booster).contains("   [Active]"));
        TestWorld.wear(player, "diamond", 2);
        List<String> blessed = lines(booster);
        assertTrue(blessed.containsAll(List.of("  ✶ Bless II [Active]", "  • x1.7 Damage Multiplier")), blessed::toString);
        assertFalse(blessed.stream().anyMatch(l -> l.startsWith("Charge:") || l.contains("with the V2 set")), blessed::toString);
        // Infused boosters wear by damage rather than charge, so they show armour stats and no
        // charge line.
        List<String> infused = lines(TestWorld.stack("infused_diamond_booster"));
        assertTrue(infused.containsAll(List.of("   [Inactive]", "  • +2 Armor", "  Imperfect Bless with the V2 set")), infused::toString);
        assertFalse(infused.stream().anyMatch(l -> l.startsWith("Charge:")), "damage-based boosters show no charge");

        ItemStack totem = TestWorld.stack("totem_of_preservation_v_2");
        // A fresh V2 totem shows 6 lives, and damage 5 leaves 1. Equipped it reads Enabled, while
        // an unequipped V1 totem reads Disabled.
        assertTrue(lines(totem).containsAll(List.of("Status: Disabled", "Lives: 6", "Effects:", "Death Save:")));
        totem.setDamageValue(5);
        charm(player, "totem_of_preservation_v_2");
        assertTrue(lines(totem).containsAll(List.of("Status: Enabled", "Lives: 1")));
        assertTrue(lines(TestWorld.stack("totem_of_preservation_v_1")).contains("Status: Disabled"));
        Screen.setShiftDown(false);
        assertTrue(lines(totem).contains(HINT) && !lines(totem).contains("Effects:"));
    }

    @Test
    void toolTooltipsRewriteAttributesAndAddBlessingSections() {
        LocalPlayer player = join();
        // With no blessings, the iron sword keeps its vanilla lines of 6 attack damage and 1.6
        // attack speed.
        assertTrue(lines(new ItemStack(Items.IRON_SWORD)).containsAll(List.of(" 6 Attack Damage", " 1.6 Attack Speed")));

        effect(player, ModEffects.DIAMOND_BLESS_2);
        effect(player, ModEffects.GOLD_BLESS);
        effect(player, ModEffects.IRON_BLESS);
        Screen.setShiftDown(true);
        List<String> sword = lines(new ItemStack(Items.IRON_SWORD));
        // Attack damage 10.20 is the sword's 6 × 1.7 from Diamond Bless II. Each bless gets its
        // own section, and the sword gets mob drops but no ore-drop line.
        assertTrue(sword.containsAll(List.of("  +10.20 Attack Damage", "  +2.40 Attack Speed",
                "  ✶ Diamond Bless II [Active]", "  • x1.7 Damage Multiplier", "  • Splash (35%, 2.5 blocks)", "  • Slowness I 4s on hit",
                "  ✶ Gold Bless [Active]", "  • +60% Attack Speed  (Fast Hands)", "  • 30% Cooldown Reduction",
                "  ✶ Iron Bless [Active]", "  • 60% Item Durability Reduction", "  • +50% Mob Drops", "  • x1.7 XP Bonus")), sword::toString);
        assertFalse(sword.contains("  • +45% Ore Drops"));

        // A pickaxe gets the ore-drop and mining-speed lines instead of mob drops, and armour gets
        // no tool section at all.
        List<String> pickaxe = lines(new ItemStack(Items.DIAMOND_PICKAXE));
        assertTrue(pickaxe.containsAll(List.of("  • +45% Ore Drops", "  • +70% Mining Speed  (Fast Hands)")), pickaxe::toString);
        assertFalse(pickaxe.contains("  • +50% Mob Drops"));
        assertFalse(lines(TestWorld.stack("reinforced_iron_v_2_helmet")).contains("  ✶ Iron Bless [Active]"), "armour is no tool");
    }

    @Test
    void toolTooltipTierAndHintRules() {
        LocalPlayer player = join();
        effect(player, ModEffects.DIAMOND_BOOSTER);
        effect(player, ModEffects.GOLD_BOOSTER);
        List<String> hidden = lines(new ItemStack(Items.IRON_SWORD));
        // However many boosters apply, the hint appears once. Attack damage 10.50 is 6 plus the
        // diamond booster's 4.5 flat damage.
        assertEquals(1, hidden.stream().filter(l -> l.equals("  [Hold Shift] to see effects")).count(), hidden::toString);
        assertTrue(hidden.containsAll(List.of("  +10.50 Attack Damage", " 1.6 Attack Speed")), "a gold booster leaves attack speed alone");
        Screen.setShiftDown(true);
        assertTrue(lines(new ItemStack(Items.IRON_SWORD)).containsAll(List.of("  ✶ Diamond Booster [Active]", "  ✶ Gold Booster [Active]")));
        effect(player, ModEffects.DIAMOND_BLESS_IMPERFECT);
        // Adding Diamond Bless Imperfect raises attack damage to 12.00. Its section replaces the
        // diamond booster's, so only the strongest diamond tier is listed.
        List<String> strongest = lines(new ItemStack(Items.IRON_SWORD));
        assertTrue(strongest.containsAll(List.of("  +12.00 Attack Damage", "  ✶ Imperfect Bless [Active]")), strongest::toString);
        assertFalse(strongest.contains("  ✶ Diamond Booster [Active]"));
    }
}
