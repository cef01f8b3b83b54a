/*
 * Checks the leather blessings and the mob-ignoring effects by giving a player an endless effect
 * and then ticking the world, trading, taking damage or setting mob targets. Food and thirst, read
 * through the Tough As Nails thirst API, are filled in one tick; reach follows only the strongest
 * leather tier; the booster feeds on a 400-tick cycle; nearby phantoms lose their target on a
 * 20-tick cycle; villager prices are cut without stacking; explosion damage is cancelled or cut.
 * Results are read from the objects the handlers change: food data, attribute values, offers and
 * mob targets.
 */
package com.drasarex.zreinforcedarmors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import toughasnails.api.thirst.IThirst;
import toughasnails.api.thirst.ThirstHelper;

/** The leather blessings and the mobs that ignore blessed players. */
class LeatherBlessingTest {

    /**
     * Duration -1 makes the effect infinite, so it cannot run out during long tick loops.
     */
    private static ServerPlayer blessed(Holder<MobEffect> effect) {
        ServerPlayer player = TestWorld.player();
        player.addEffect(new MobEffectInstance(effect, -1));
        return player;
    }

    /**
     * Places the mob at x on the line y = z = 0 and adds it to the level so ticks reach it.
     */
    private static <T extends Mob> T spawn(Level level, T mob, double x) {
        mob.setPos(x, 0, 0);
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * Villager at x = 1 with one bread offer per cost given, so prices(villager) lists costs in
     * the same order.
     */
    private static Villager villager(ServerPlayer player, int... costs) {
        Villager villager = spawn(player.level(), new Villager(player.level()), 1);
        for (int cost : costs) villager.getOffers().add(new MerchantOffer(new ItemStack(Items.EMERALD, cost), new ItemStack(Items.BREAD)));
        return villager;
    }

    private static int[] prices(Villager villager) {
        // Reads the first cost's count, which reflects any special price change the discount
        // applies.
        return villager.getOffers().stream().mapToInt(o -> o.getCostA().getCount()).toArray();
    }

    @Test
    void upperTierKeepsFoodFullAndRefillsThirst() {
        ServerPlayer player = blessed(ModEffects.LEATHER_BLESS);
        FoodData food = player.getFoodData();
        // Food, saturation, thirst and hydration all start low and exhaustion high, so one tick
        // has something to restore on every value.
        food.setFoodLevel(3);
        food.setSaturation(1.0f);
        IThirst thirst = ThirstHelper.getThirst(player);
        thirst.setThirst(4);
        thirst.setHydration(0f);
        thirst.setExhaustion(3f);
        TestWorld.tick(player.level(), 1);
        // One tick fills food, thirst and hydration to 20, clears exhaustion and raises saturation
        // to 5.
        assertEquals(20, food.getFoodLevel());
        assertEquals(5.0f, food.getSaturationLevel());
        assertEquals(20, thirst.getThirst());
        assertEquals(20f, thirst.getHydration());
        assertEquals(0f, thirst.getExhaustion());

        // Saturation above 5 is left alone.
        food.setSaturation(9.0f);
        TestWorld.tick(player.level(), 1);
        // So 5 is a floor, not a value that is always set.
        assertEquals(9.0f, food.getSaturationLevel());
    }

    @Test
    void reachBonusFollowsTheTopTier() {
        ServerPlayer player = TestWorld.player();
        // Bonus per tier over the base 4.5 block reach and 3.0 entity reach. Map.of has no fixed
        // order, but each entry adds and removes its effect before the next, so the order does not
        // matter.
        Map<Holder<MobEffect>, Double> tiers = Map.of(
                ModEffects.LEATHER_BLESS_IMPERFECT, 8.0, ModEffects.LEATHER_BLESS_2, 5.0,
                ModEffects.LEATHER_BLESS, 4.0, ModEffects.LEATHER_INFUSED_BOOSTER, 4.0, ModEffects.LEATHER_BOOSTER, 1.5);
        tiers.forEach((effect, bonus) -> {
            player.addEffect(new MobEffectInstance(effect, -1));
            TestWorld.tick(player.level(), 1);
            assertEquals(4.5 + bonus, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE), effect.getRegisteredName());
            assertEquals(3.0 + bonus, player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE), effect.getRegisteredName());
            player.removeEffect(effect);
            TestWorld.tick(player.level(), 1);
            assertEquals(4.5, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
            assertEquals(3.0, player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE));
        });

        // Only the top tier counts, and a change of tier replaces the bonus instead of adding to it.
        player.addEffect(new MobEffectInstance(ModEffects.LEATHER_BLESS, -1));
        TestWorld.tick(player.level(), 1);
        player.addEffect(new MobEffectInstance(ModEffects.LEATHER_BLESS_IMPERFECT, -1));
        TestWorld.tick(player.level(), 1);
        // With Leather Bless (+4) and Imperfect (+8) both on, block reach is 4.5 + 8 = 12.5, not
        // 16.5.
        assertEquals(12.5, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
        player.removeEffect(ModEffects.LEATHER_BLESS_IMPERFECT);
        TestWorld.tick(player.level(), 1);
        // Removing the top tier falls back to the next one: 4.5 + 4.
        assertEquals(8.5, player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));

        // A relog loads the player as a new entity, with its saved effects but not the transient bonus.
        PlayerList players = new PlayerList();
        players.remove(player);
        ServerPlayer back = new ServerPlayer(player.serverLevel());
        back.setUUID(player.getUUID());
        back.addEffect(new MobEffectInstance(ModEffects.LEATHER_BLESS, -1));
        players.placeNewPlayer(back);
        TestWorld.tick(back.level(), 1);
        // The new entity gets the +4 once from its saved effect: 8.5.
        assertEquals(8.5, back.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE));
    }

    @Test
    void boosterFeedsEvery400Ticks() {
        ServerPlayer player = blessed(ModEffects.LEATHER_BOOSTER);
        FoodData food = player.getFoodData();
        food.setFoodLevel(15);
        food.setSaturation(0f);
        // For 399 ticks nothing happens; on tick 400 food at 15 takes 5 of the 8 points fed and
        // the other 3 go to saturation; the next 400 ticks add all 8 to saturation, 3 + 8 = 11.
        TestWorld.tick(player.level(), 399);
        assertEquals(15, food.getFoodLevel(), "the booster alone does not keep food full");
        TestWorld.tick(player.level(), 1);
        assertEquals(20, food.getFoodLevel());
        assertEquals(3f, food.getSaturationLevel(), "what food could not take goes to saturation");
        TestWorld.tick(player.level(), 400);
        assertEquals(11f, food.getSaturationLevel());
    }

    @Test
    void phantomsNearbyLoseTheirTargetEvery20Ticks() {
        ServerPlayer player = TestWorld.player();
        // The phantom at x = 100 lies within the range of the check and the one at 200 does not.
        Phantom near = spawn(player.level(), new Phantom(player.level()), 100);
        Phantom far = spawn(player.level(), new Phantom(player.level()), 200);
        near.setTarget(player);
        far.setTarget(player);
        player.addEffect(new MobEffectInstance(ModEffects.LEATHER_BLESS_IMPERFECT, -1));
        // After 19 ticks the near phantom still targets the player; the 20th tick runs the check.
        TestWorld.tick(player.level(), 19);
        assertSame(player, near.getTarget());
        TestWorld.tick(player.level(), 1);
        assertNull(near.getTarget());
        assertSame(player, far.getTarget());
    }

    @Test
    void villagerTradesAreDiscounted() {
        ServerPlayer player = blessed(ModEffects.LEATHER_BLESS_IMPERFECT);
        Villager villager = villager(player, 10, 20);
        // Interacting opens the trade, which is when the discount lands; Imperfect halves 10 and
        // 20 to 5 and 10.
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        assertSame(player, villager.getTradingPlayer());
        assertArrayEquals(new int[] { 5, 10 }, prices(villager));
    }

    @Test
    void discountIsFlooredButAtLeastOneAndNeverStacks() {
        ServerPlayer player = blessed(ModEffects.LEATHER_BLESS_2);
        Villager villager = villager(player, 10, 3, 1);
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        // Leather Bless II takes 20 % floored but at least one: 10 gives −2, 3 gives −1 (0.6
        // floors to 0, raised to 1), and 1 gives −1 as well.
        assertEquals(List.of(-2, -1, -1), villager.getOffers().stream().map(MerchantOffer::getSpecialPriceDiff).toList());
        assertEquals(1, prices(villager)[2], "a trade never costs less than one");
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        assertEquals(8, prices(villager)[0], "a second use does not discount again");
        player.removeEffect(ModEffects.LEATHER_BLESS_2);
        player.interactOn(villager, InteractionHand.MAIN_HAND);
        assertEquals(10, prices(villager)[0], "the discount lapses with the blessing");
    }

    @Test
    void explosionsAreCancelledOrCutByTheBooster() {
        ServerPlayer upper = blessed(ModEffects.LEATHER_BLESS);
        // Leather Bless cancels explosion damage outright: hurt returns false and health stays 20.
        assertFalse(upper.hurt(upper.damageSources().explosion(null, null), 10f));
        assertEquals(20f, upper.getHealth());
        assertTrue(upper.hurt(upper.damageSources().generic(), 2f), "other damage still lands");
        assertEquals(18f, upper.getHealth());

        ServerPlayer booster = blessed(ModEffects.LEATHER_BOOSTER);
        booster.hurt(booster.damageSources().explosion(null, null), 10f);
        // The booster lets 6.5 of 10 through: 20 − 6.5 = 13.5.
        assertEquals(13.5f, booster.getHealth(), 1e-4);
    }

    @Test
    void blessedPlayersAreIgnoredByTheirMobs() {
        // Each row: effect and the mob class that ignores its holder; every other mob in the list
        // must still accept the blessed player.
        Object[][] cases = {
                { ModEffects.LEATHER_BLESS, Phantom.class }, { ModEffects.LEATHER_BLESS_2, Phantom.class },
                { ModEffects.GOLD_BLESS, Piglin.class }, { ModEffects.GOLD_BLESS_2, Piglin.class }, { ModEffects.GOLD_BOOSTER, Piglin.class },
                { ModEffects.NETHERITE_BLESS, EnderMan.class }, { ModEffects.NETHERITE_BLESS_2, EnderMan.class },
                { ModEffects.NETHERITE_BOOSTER, EnderMan.class } };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            ServerPlayer player = blessed((Holder<MobEffect>) c[0]);
            ServerPlayer other = TestWorld.player();
            for (Mob mob : mobs(player.level())) {
                // Targeting a plain player first means a mob that refuses the blessed player keeps
                // that target, so the check sees which call took effect.
                mob.setTarget(other);
                mob.setTarget(player);
                boolean ignores = ((Class<?>) c[1]).isInstance(mob);
                assertSame(ignores ? other : player, mob.getTarget(), c[0] + " / " + mob);
            }
        }
        // The booster is not in the phantom list (the other-version handler that listed it is not on the bus).
        ServerPlayer booster = blessed(ModEffects.LEATHER_BOOSTER);
        Phantom phantom = new Phantom(booster.level());
        phantom.setTarget(booster);
        assertSame(booster, phantom.getTarget());
    }

    private static List<Mob> mobs(Level level) {
        // These mobs are only constructed, not added to the level; setTarget is checked on them
        // directly.
        return List.of(new Phantom(level), new Piglin(level), new EnderMan(level));
    }
}
