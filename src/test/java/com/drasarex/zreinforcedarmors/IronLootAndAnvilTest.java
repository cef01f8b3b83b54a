/*
 * Drives the mod's iron-blessing and anvil handlers through a loaded test world: most tests give a
 * fresh player one effect, then mine a block, kill a zombie, touch an XP orb, reel in a hook or
 * fill an anvil, and count what comes out. Drops are measured by summing every item entity of one
 * item in the level, XP by the player's total, and anvil outcomes by the result slot plus the
 * action-bar packets sent to the player. Table-driven tests pin each tier's multiplier with
 * concrete numbers, so a changed tier value fails as a single labelled row.
 */
package com.drasarex.zreinforcedarmors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;

import org.junit.jupiter.api.Test;

/** Iron loot, XP and tool bonuses, and the anvil restrictions, as the loaded game runs them. */
class IronLootAndAnvilTest {
    /**
     * All mining reuses this one position: a block is set here and destroyed straight after.
     */
    private static final BlockPos AT = new BlockPos(2, 0, 0);
    /** A mod's ore in c:ores whose loot is one stack of 20, and a block outside the tag with the same loot. */
    private static final Block RICH_ORE = block("rich_ore", true);
    private static final Block RICH_ROCK = block("rich_rock", false);

    /**
     * Registers a block under the test namespace whose loot is one stack of 20 raw iron, and tags
     * it into c:ores only when ore is true. Runs for both static fields at class load, so both
     * blocks exist before any test. 20 lets each tier's percentage land on a whole count, e.g. +55
     * % gives 11.
     */
    private static Block block(String name, boolean ore) {
        TestWorld.item("uncharged_booster");
        Block b = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("test", name),
                new Block(true, 1.0, false).dropping(new ItemStack(Items.RAW_IRON, 20)));
        if (ore) BuiltInRegistries.BLOCK.addToTag(Tags.Blocks.ORES, b);
        return b;
    }

    /**
     * Fresh player with the effect for 600 ticks, or with none when effect is null; the null case
     * is the baseline the tests compare against.
     */
    private static ServerPlayer with(Holder<MobEffect> effect) {
        ServerPlayer p = TestWorld.player();
        if (effect != null) p.addEffect(new MobEffectInstance(effect, 600));
        return p;
    }

    /**
     * Counts items rather than entities, summing stack sizes over every item entity of that item
     * in the level, so split or merged stacks give the same total; anything already lying in the
     * level is counted too.
     */
    private static int dropped(Level level, Item item) {
        int n = 0;
        for (Entity e : level.getAllEntities()) if (e instanceof ItemEntity ie && ie.getItem().is(item)) n += ie.getItem().getCount();
        return n;
    }

    /** Breaks the block with the held item; returns how many raw iron lie on the ground after. */
    private static int mine(ServerPlayer p, Block block, ItemStack tool) {
        // The tool is equipped before the block exists so the break sees it as the held item;
        // ItemStack.EMPTY mines bare-handed.
        p.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, tool);
        p.level().setBlockAndUpdate(AT, block.defaultBlockState());
        // Breaking through the game mode runs the normal loot and tool-wear path, as in play.
        p.gameMode.destroyBlock(AT);
        return dropped(p.level(), Items.RAW_IRON);
    }

    /**
     * getHolderOrThrow fails the test at once if the key is not registered.
     */
    private static Holder<Enchantment> ench(ResourceKey<Enchantment> key) {
        return BuiltInRegistries.ENCHANTMENT.getHolderOrThrow(key);
    }

    /**
     * Level-1 enchanted book: the enchantment goes in STORED_ENCHANTMENTS, not the applied set, so
     * the anvil sees a book to apply rather than an enchanted item.
     */
    private static ItemStack book(ResourceKey<Enchantment> key) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        ItemEnchantments.Mutable m = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        m.set(ench(key), 1);
        book.set(DataComponents.STORED_ENCHANTMENTS, m.toImmutable());
        return book;
    }

    /** Puts left and right into an anvil; returns the result slot. */
    private static ItemStack anvil(ServerPlayer p, ItemStack left, ItemStack right) {
        // Container id 1 bound to the player's inventory; the player decides creative or survival
        // and receives any refusal message.
        AnvilMenu menu = new AnvilMenu(1, p.getInventory());
        menu.setItem(AnvilMenu.INPUT_SLOT, 0, left);
        menu.setItem(AnvilMenu.ADDITIONAL_SLOT, 0, right);
        // The result is read straight after both inputs are set, without taking it, so an empty
        // stack means the combination produced nothing.
        return menu.getItems().get(AnvilMenu.RESULT_SLOT);
    }

    /**
     * Collects the text of every action-bar packet sent to this player, in send order.
     */
    private static List<Component> actionBar(ServerPlayer p) {
        return p.connection.getSentPackets().stream()
                .filter(pk -> pk instanceof ClientboundSetActionBarTextPacket).map(pk -> ((ClientboundSetActionBarTextPacket) pk).text()).toList();
    }

    /**
     * Expected messages as translatable components under zreinforced_armors.anvil., so equality
     * checks the key rather than the shown text.
     */
    private static List<Component> messages(String... keys) {
        return java.util.Arrays.stream(keys).map(k -> (Component) Component.translatable("zreinforced_armors.anvil." + k)).toList();
    }

    /**
     * Ten rotten flesh in one stack, the no-bonus baseline: a result of 17 reads directly as x1.7.
     */
    private static final List<ItemStack> FLESH = List.of(new ItemStack(Items.ROTTEN_FLESH, 10));

    /** Kills a zombie with this loot: by the player's hit, its arrow, or (by null) no player at all; returns what lies dropped. */
    private static int killZombie(ServerPlayer p, List<ItemStack> loot, Boolean byArrow) {
        Zombie z = new Zombie(p.level());
        p.level().addFreshEntity(z);
        z.setDeathLoot(loot);
        // The arrow is built in every case but fired only when byArrow is true; its owner is the
        // player, so its kill counts as the player's.
        Arrow arrow = new Arrow(EntityType.ARROW, p.level());
        arrow.setOwner(p);
        // 1000 damage kills the zombie in one hit on whichever path is taken.
        arrow.setBaseDamage(1000);
        arrow.setDeltaMovement(1, 0, 0);
        // Generic damage has no player source: this is the case that must get no loot bonus.
        if (byArrow == null) z.hurt(p.damageSources().generic(), 1000);
        else if (byArrow) arrow.hit(z);
        else z.hurt(p.damageSources().playerAttack(p), 1000);
        // Counts only the first stack's item, so each loot list should hold one item type.
        return dropped(p.level(), loot.get(0).getItem());
    }

    /**
     * Returns the player's total XP, not the gain, so it equals what this orb gave only when the
     * player starts with none.
     */
    private static int pickUpOrb(ServerPlayer p, int value) {
        new ExperienceOrb(p.level(), 0, 0, 0, value).playerTouch(p);
        return p.totalExperience;
    }

    @Test
    void oreBrokenWithAnIronEffectDropsExtra() {
        // Iron ore drops one raw iron; under Iron Bless 1 x 1.5 = 1.5 rounds up to 2.
        assertEquals(2, mine(with(ModEffects.IRON_BLESS), Blocks.IRON_ORE, new ItemStack(Items.DIAMOND_PICKAXE)));
        assertEquals(1, mine(with(null), Blocks.IRON_ORE, new ItemStack(Items.DIAMOND_PICKAXE)));
    }

    @Test
    void oreBonusFollowsTheTierTableAndOnlyOres() {
        // Bonuses on 20 raw iron by tier: +90 %, +55 %, +50 %, +50 %, +15 %; a gold effect adds
        // nothing to ores.
        assertEquals(20 + 18, mine(with(ModEffects.IRON_BLESS_IMPERFECT), RICH_ORE, ItemStack.EMPTY));
        assertEquals(20 + 11, mine(with(ModEffects.IRON_BLESS_2), RICH_ORE, ItemStack.EMPTY));
        assertEquals(20 + 10, mine(with(ModEffects.IRON_BLESS), RICH_ORE, ItemStack.EMPTY));
        assertEquals(20 + 10, mine(with(ModEffects.IRON_INFUSED_BOOSTER), RICH_ORE, ItemStack.EMPTY));
        assertEquals(20 + 3, mine(with(ModEffects.IRON_BOOSTER), RICH_ORE, ItemStack.EMPTY));
        assertEquals(20, mine(with(ModEffects.GOLD_BLESS_IMPERFECT), RICH_ORE, ItemStack.EMPTY));
        // RICH_ROCK has the same loot but no c:ores tag, so even the top tier adds nothing.
        assertEquals(20, mine(with(ModEffects.IRON_BLESS_IMPERFECT), RICH_ROCK, ItemStack.EMPTY));
    }

    @Test
    void silkTouchAndCreativeGetNoOreBonus() {
        ItemStack silk = new ItemStack(Items.DIAMOND_PICKAXE);
        silk.enchant(ench(Enchantments.SILK_TOUCH), 1);
        // Silk Touch keeps the plain 20 under the top tier.
        assertEquals(20, mine(with(ModEffects.IRON_BLESS_IMPERFECT), RICH_ORE, silk));
        ServerPlayer creative = with(ModEffects.IRON_BLESS_IMPERFECT);
        creative.setCreative(true);
        // A creative break drops nothing at all, so there is no base for a bonus to act on.
        assertEquals(0, mine(creative, RICH_ORE, ItemStack.EMPTY));
    }

    @Test
    void extraDropsAreRoundedHalfUpOverMergedStacks() {
        // One ore drop: +15 % rounds to no extra (+50 % gives one: see the first test).
        assertEquals(1, mine(with(ModEffects.IRON_BOOSTER), Blocks.IRON_ORE, ItemStack.EMPTY));
        // Three single bones merge to 3, and 3 x 1.5 = 4.5 rounds to 5: two extra, not three.
        List<ItemStack> bones = List.of(new ItemStack(Items.BONE), new ItemStack(Items.BONE), new ItemStack(Items.BONE));
        assertEquals(5, killZombie(with(ModEffects.IRON_BLESS), bones, false));
        // An orb of 1 at x1.7 gives round(0.7) = 1 extra; an orb of 3 gives round(2.1) = 2.
        assertEquals(2, pickUpOrb(with(ModEffects.IRON_BLESS), 1));
        assertEquals(5, pickUpOrb(with(ModEffects.IRON_BLESS), 3));
    }

    @Test
    void mobKilledByAnIronPlayerOrItsArrowDropsExtra() {
        // Iron Bless II gives x1.7: 10 flesh become 17 whether the player strikes or its arrow
        // does; generic damage with no player leaves 10.
        assertEquals(17, killZombie(with(ModEffects.IRON_BLESS_2), FLESH, false));
        assertEquals(17, killZombie(with(ModEffects.IRON_BLESS_2), FLESH, true));
        assertEquals(10, killZombie(with(ModEffects.IRON_BLESS_2), FLESH, null));
    }

    @Test
    void mobLootFollowsTheIronThenGoldTable() {
        // Each row: effect, flesh dropped from 10. Iron tiers give x2.0, x1.7, x1.5, x1.5; gold
        // tiers x1.6, x1.4, x1.3, x1.3; the iron booster gives no mob bonus.
        Object[][] table = {
            { ModEffects.IRON_BLESS_IMPERFECT, 20 }, { ModEffects.IRON_BLESS_2, 17 }, { ModEffects.IRON_BLESS, 15 },
            { ModEffects.IRON_INFUSED_BOOSTER, 15 }, { ModEffects.GOLD_BLESS_IMPERFECT, 16 }, { ModEffects.GOLD_BLESS_2, 14 },
            { ModEffects.GOLD_BLESS, 13 }, { ModEffects.GOLD_INFUSED_BOOSTER, 13 }, { ModEffects.IRON_BOOSTER, 10 },
        };
        for (Object[] row : table) {
            @SuppressWarnings("unchecked") Holder<MobEffect> effect = (Holder<MobEffect>) row[0];
            // The effect's registered name labels a failing row.
            assertEquals(row[1], killZombie(with(effect), FLESH, false), effect.getRegisteredName());
        }
        ServerPlayer both = with(ModEffects.IRON_INFUSED_BOOSTER);
        both.addEffect(new MobEffectInstance(ModEffects.GOLD_BLESS_IMPERFECT, 600));
        // With an iron effect (x1.5) and a gold one (x1.6) the result is 15: the iron effect
        // decides even when the gold one would give more.
        assertEquals(15, killZombie(both, FLESH, false));
    }

    @Test
    void xpOrbGivesTheTooltipMultiplierOnce() {
        // An orb of 10 becomes 17 under Iron Bless, the multiplier applied once, and stays 10 with
        // no effect.
        assertEquals(17, pickUpOrb(with(ModEffects.IRON_BLESS), 10));
        assertEquals(10, pickUpOrb(with(null), 10));
    }

    @Test
    void xpMultiplierFollowsTheIronTable() {
        // x2.0, x1.8 and x1.7 on an orb of 10; the iron booster adds nothing.
        assertEquals(20, pickUpOrb(with(ModEffects.IRON_BLESS_IMPERFECT), 10));
        assertEquals(18, pickUpOrb(with(ModEffects.IRON_BLESS_2), 10));
        assertEquals(17, pickUpOrb(with(ModEffects.IRON_INFUSED_BOOSTER), 10));
        assertEquals(10, pickUpOrb(with(ModEffects.IRON_BOOSTER), 10));
    }

    /** Reels in n catches of one cod; returns {treasure items the player got, bonus XP}. */
    private static int[] fish(ServerPlayer p, int n) {
        // Each catch uses a new hook with loot fixed to one cod, retrieved with a plain rod.
        for (int i = 0; i < n; i++) {
            FishingHook hook = new FishingHook(p, p.level());
            hook.setLoot(List.of(new ItemStack(Items.COD)));
            hook.retrieve(new ItemStack(Items.FISHING_ROD));
        }
        // Every catch must still land its one cod; treasure is counted apart from it.
        assertEquals(n, dropped(p.level(), Items.COD));
        int treasure = 0;
        // Treasure is everything in the inventory plus every non-cod item on the ground, so an
        // item counts wherever it ended up.
        for (ItemStack s : p.getInventory().items) treasure += s.getCount();
        for (Entity e : p.level().getAllEntities()) if (e instanceof ItemEntity ie && !ie.getItem().is(Items.COD)) treasure += ie.getItem().getCount();
        // The XP value is the player's running total; callers compare it to a fixed amount per
        // catch.
        return new int[] { treasure, p.totalExperience };
    }

    @Test
    void fishingWithAnIronEffectHandsOverTreasureAndBonusXp() {
        int[] got = fish(with(ModEffects.IRON_BLESS_IMPERFECT), 200);
        // At 35 % of 200 catches about 70 treasures are expected; the loose bounds 31 to 109 allow
        // for chance.
        assertTrue(got[0] > 30 && got[0] < 110, "treasure " + got[0]);
        // XP is exact: 7 per catch, 1400 in all.
        assertEquals(200 * 7, got[1]);
        // Without an effect no catch brings treasure.
        assertEquals(0, fish(with(null), 50)[0]);
        // About one treasure in ten is an enchanted book; each one holds an enchantment.
        ServerPlayer p = with(ModEffects.IRON_BLESS_IMPERFECT);
        fish(p, 400);
        List<ItemStack> books = new java.util.ArrayList<>(p.getInventory().items);
        for (Entity e : p.level().getAllEntities()) if (e instanceof ItemEntity ie) books.add(ie.getItem());
        books.removeIf(s -> !s.is(Items.ENCHANTED_BOOK));
        // At least one book must turn up in 400 catches, and none may be blank.
        assertTrue(!books.isEmpty());
        for (ItemStack b : books) assertTrue(!b.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty());
    }

    @Test
    void fishingTreasureRateAndXpFollowTheTierTable() {
        // Each row: effect, treasure chance per catch, exact XP per catch.
        Object[][] table = {
            { ModEffects.IRON_BLESS_IMPERFECT, 0.35, 7 }, { ModEffects.IRON_BLESS_2, 0.25, 5 }, { ModEffects.IRON_BLESS, 0.20, 4 },
            { ModEffects.IRON_INFUSED_BOOSTER, 0.20, 4 }, { ModEffects.IRON_BOOSTER, 0.10, 2 },
        };
        // 4000 catches keep the random count near its mean; the check allows 20 % either side,
        // e.g. 1400 ± 280 at 0.35.
        int n = 4000;
        for (Object[] row : table) {
            @SuppressWarnings("unchecked") Holder<MobEffect> effect = (Holder<MobEffect>) row[0];
            int[] got = fish(with(effect), n);
            double expected = (double) row[1] * n;
            assertTrue(Math.abs(got[0] - expected) < expected * 0.2, effect.getRegisteredName() + " treasure " + got[0]);
            // XP has no chance in it: 4000 x 7 = 28000 for the top tier.
            assertEquals((int) row[2] * n, got[1], effect.getRegisteredName());
        }
    }

    /** Breaks ten stone blocks with a diamond pickaxe at damage 20; returns its damage after. */
    private static int wearOverTenBreaks(ServerPlayer p) {
        ItemStack pick = new ItemStack(Items.DIAMOND_PICKAXE);
        pick.setDamageValue(20);
        // Each stone break wears the pickaxe by one, so with no effect 20 becomes 30.
        for (int i = 0; i < 10; i++) mine(p, Blocks.STONE, pick);
        return pick.getDamageValue();
    }

    @Test
    void toolUsesArePartlyRestoredWithAnIronEffect() {
        // Iron Bless Imperfect gives back 9 of the 10 uses.
        assertEquals(21, wearOverTenBreaks(with(ModEffects.IRON_BLESS_IMPERFECT)));
        assertEquals(30, wearOverTenBreaks(with(null)));
        // Ten landed hits wear a diamond sword at damage 50 by ten; Iron Bless II gives seven back.
        ServerPlayer p = with(ModEffects.IRON_BLESS_2);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.setDamageValue(50);
        p.setItemSlot(net.minecraft.world.entity.EquipmentSlot.MAINHAND, sword);
        Zombie zombie = new Zombie(p.level());
        p.level().addFreshEntity(zombie);
        for (int i = 0; i < 10; i++) {
            // Clearing invulnerability and refilling health makes each of the ten swings land on a
            // living zombie.
            zombie.invulnerableTime = 0;
            zombie.setHealth(20);
            p.attack(zombie);
        }
        // 50 + 10 wear − 7 restored = 53.
        assertEquals(53, sword.getDamageValue());
    }

    @Test
    void toolRestoreFollowsTheTierCounter() {
        // Uses restored out of 10: 7, 6, 6, and 2 for the booster's 1 in 5.
        assertEquals(23, wearOverTenBreaks(with(ModEffects.IRON_BLESS_2)));
        assertEquals(24, wearOverTenBreaks(with(ModEffects.IRON_BLESS)));
        assertEquals(24, wearOverTenBreaks(with(ModEffects.IRON_INFUSED_BOOSTER)));
        assertEquals(28, wearOverTenBreaks(with(ModEffects.IRON_BOOSTER)));
        // The counter lives on each stack: under the booster (1 in 5) a second pickaxe's use does not
        // bring the first one's restore, which comes on its own fifth use.
        ServerPlayer p = with(ModEffects.IRON_BOOSTER);
        ItemStack a = new ItemStack(Items.DIAMOND_PICKAXE), b = new ItemStack(Items.DIAMOND_PICKAXE);
        a.setDamageValue(20);
        b.setDamageValue(20);
        // Four uses bring a to 24 with no restore yet; b's first use takes it to 21 with none; a's
        // fifth use wears it to 25 and restores one, back to 24.
        for (int i = 0; i < 4; i++) mine(p, Blocks.STONE, a);
        mine(p, Blocks.STONE, b);
        assertEquals(21, b.getDamageValue());
        mine(p, Blocks.STONE, a);
        assertEquals(24, a.getDamageValue());
    }

    private static ServerPlayer creative() {
        ServerPlayer p = TestWorld.player();
        p.setCreative(true);
        return p;
    }

    /** The right is the same item carrying the enchantment. */
    private static boolean allowed(ServerPlayer p, Item left, ResourceKey<Enchantment> key) {
        ItemStack right = new ItemStack(left);
        right.enchant(ench(key), 1);
        ItemStack out = anvil(p, new ItemStack(left), right);
        // Counts as allowed only when a result exists and carries the enchantment; an empty slot
        // or a result without it both count as refused.
        return !out.isEmpty() && out.getEnchantmentLevel(ench(key)) > 0;
    }

    @Test
    void anvilRefusesAnEnchantmentTheLeftItemCannotTake() {
        // A creative player's anvil would put anything on anything; the handler still refuses.
        ServerPlayer p = creative();
        // Fortune cannot go on a sword even for a creative player, while Sharpness can.
        assertTrue(!allowed(p, Items.IRON_SWORD, Enchantments.FORTUNE));
        assertTrue(allowed(p, Items.IRON_SWORD, Enchantments.SHARPNESS));
        // A book holds its enchantments in the stored set: a Fortune book is refused as well, and two books still join.
        assertTrue(anvil(p, new ItemStack(Items.IRON_SWORD), book(Enchantments.FORTUNE)).isEmpty());
        assertTrue(anvil(p, new ItemStack(Items.IRON_SWORD), book(Enchantments.SHARPNESS)).getEnchantmentLevel(ench(Enchantments.SHARPNESS)) > 0);
        // With a book on the left there is no item to check the stored Fortune against, so the
        // books join.
        assertTrue(!anvil(p, book(Enchantments.FORTUNE), book(Enchantments.FORTUNE)).isEmpty());
    }

    @Test
    void anvilTableBranches() {
        ServerPlayer p = creative();
        Item helmetV1 = TestWorld.item("reinforced_iron_v_1_helmet"), bootsV1 = TestWorld.item("reinforced_iron_v_1_boots");
        Item infused = TestWorld.item("infused_iron_booster"), booster = TestWorld.item("iron_booster");
        // Each row: left item, enchantment on an identical right item, expected outcome. Armour
        // rows are slot-specific: the V1 helmet takes Respiration and the V1 boots Feather
        // Falling, while the chestplate takes neither Respiration nor Depth Strider.
        Object[][] table = {
            // weapon
            { Items.DIAMOND_AXE, Enchantments.SHARPNESS, true }, { Items.DIAMOND_PICKAXE, Enchantments.SMITE, false },
            { Items.DIAMOND_AXE, Enchantments.LOOTING, false }, { Items.IRON_SWORD, Enchantments.FIRE_ASPECT, true },
            { Items.BOW, Enchantments.POWER, true }, { Items.IRON_SWORD, Enchantments.POWER, false },
            // tool
            { Items.DIAMOND_PICKAXE, Enchantments.FORTUNE, true }, { Items.DIAMOND_PICKAXE, Enchantments.SILK_TOUCH, true },
            { Items.IRON_SWORD, Enchantments.EFFICIENCY, false }, { Items.FISHING_ROD, Enchantments.LURE, true },
            // armour
            { Items.DIAMOND_CHESTPLATE, Enchantments.PROTECTION, true }, { Items.DIAMOND_CHESTPLATE, Enchantments.RESPIRATION, false },
            { helmetV1, Enchantments.RESPIRATION, true }, { bootsV1, Enchantments.FEATHER_FALLING, true },
            { Items.DIAMOND_CHESTPLATE, Enchantments.DEPTH_STRIDER, false }, { Items.IRON_SWORD, Enchantments.THORNS, false },
            { Items.DIAMOND_CHESTPLATE, Enchantments.BINDING_CURSE, true }, { Items.IRON_SWORD, Enchantments.BINDING_CURSE, false },
            // booster: only a damage-based (infused) one takes the protection family and Thorns
            { infused, Enchantments.PROTECTION, true }, { infused, Enchantments.THORNS, true }, { booster, Enchantments.PROTECTION, false },
            // always allowed
            { Items.DIAMOND_PICKAXE, Enchantments.MENDING, true }, { Items.BOW, Enchantments.UNBREAKING, true },
            { Items.IRON_SWORD, Enchantments.VANISHING_CURSE, true },
        };
        for (Object[] row : table) {
            @SuppressWarnings("unchecked") ResourceKey<Enchantment> key = (ResourceKey<Enchantment>) row[1];
            // The label names the item and enchantment of a failing row.
            assertEquals(row[2], allowed(p, (Item) row[0], key), row[0] + " + " + key.location());
        }
    }

    @Test
    void anvilRefusesTotemsV2MendingAndNonArmourBoosterEnchantmentsWithAMessage() {
        // A survival player collects the totem and V2 messages; the booster cases use a separate
        // creative player so each action bar is checked on its own.
        ServerPlayer p = TestWorld.player();
        ItemStack totem = TestWorld.stack("totem_of_preservation_v_2");
        // A V2 totem refuses Mending and a V1 totem is refused even in the right slot; Mending is
        // refused on a V2 helmet but taken by a V1 helmet.
        assertTrue(anvil(p, totem, book(Enchantments.MENDING)).isEmpty());
        assertTrue(anvil(p, new ItemStack(Items.DIAMOND_PICKAXE), TestWorld.stack("totem_of_preservation_v_1")).isEmpty());
        assertTrue(anvil(p, TestWorld.stack("reinforced_iron_v_2_helmet"), book(Enchantments.MENDING)).isEmpty());
        assertTrue(!anvil(p, TestWorld.stack("reinforced_iron_v_1_helmet"), book(Enchantments.MENDING)).isEmpty());
        ServerPlayer c = creative();
        // The infused gold booster refuses Mending and Respiration but takes Blast Protection.
        assertTrue(anvil(c, TestWorld.stack("infused_gold_booster"), book(Enchantments.MENDING)).isEmpty());
        assertTrue(anvil(c, TestWorld.stack("infused_gold_booster"), book(Enchantments.RESPIRATION)).isEmpty());
        assertTrue(!anvil(c, TestWorld.stack("infused_gold_booster"), book(Enchantments.BLAST_PROTECTION)).isEmpty());
        // Only refusals send a message: the allowed V1 helmet and Blast Protection cases add
        // nothing, so each list holds just the refused cases, in order.
        assertEquals(messages("no_enchant_totem", "no_enchant_totem", "no_mending_v2"), actionBar(p));
        assertEquals(messages("no_mending_booster", "armor_only_booster"), actionBar(c));
    }
}
