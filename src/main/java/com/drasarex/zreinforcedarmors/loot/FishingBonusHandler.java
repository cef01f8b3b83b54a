package com.drasarex.zreinforcedarmors.loot;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.Random;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

/**
 * Fishing bonus handler.
 *
 * Treasure chance:
 *   IRON_BOOSTER                              → +10 % chance per catch
 *   IRON_INFUSED_BOOSTER / IRON_BLESS         → +20 % chance per catch
 *   IRON_BLESS_2                              → +25 % chance per catch
 *   IRON_BLESS_IMPERFECT                      → +35 % chance per catch
 *
 * Bonus XP:
 *   IRON_BOOSTER                              → +2 XP per catch
 *   IRON_INFUSED_BOOSTER / IRON_BLESS         → +4 XP per catch
 *   IRON_BLESS_2                              → +5 XP per catch
 *   IRON_BLESS_IMPERFECT                      → +7 XP per catch
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class FishingBonusHandler {

    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        Player player = event.getEntity();

        // Drops and XP are only changed on the server.
        if (player.level().isClientSide()) return;

        // ── Bonus treasure chance ─────────────────────────────────────────────
        float treasureChance = getFishingBonusForPlayer(player);
        // Returning here also skips the XP bonus. Every effect that grants XP also has a treasure
        // chance, so both tables must keep the same effects.
        if (treasureChance <= 0.0f) return;

        // nextFloat is in [0, 1), so a 0.35 chance adds one treasure item on about 35 % of
        // catches, on top of the normal catch.
        if (RANDOM.nextFloat() < treasureChance) {
            ItemStack treasure = new ItemStack(getRandomTreasure(), 1);
            // An enchanted book gets one random enchantment at a random level; without it the book
            // would be blank.
            if (treasure.is(Items.ENCHANTED_BOOK)) {
                player.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT).getRandom(player.getRandom())
                        .ifPresent(enchantment -> treasure.enchant(enchantment, 1 + RANDOM.nextInt(enchantment.value().getMaxLevel())));
            }
            player.getInventory().placeItemBackInInventory(treasure);
        }

        // ── Bonus XP ──────────────────────────────────────────────────────────
        int bonusXP = getBonusXP(player);
        if (bonusXP > 0) {
            player.giveExperiencePoints(bonusXP);
        }
    }

    /**
     * Returns the additional treasure chance for the player's highest active effect.
     */
    private static float getFishingBonusForPlayer(Player player) {
        // The first match wins and checks run from the strongest effect down, so a player with
        // several effects gets only the highest value.
        if (player.hasEffect(ModEffects.IRON_BLESS_IMPERFECT))   return 0.35f; // +35 %
        if (player.hasEffect(ModEffects.IRON_BLESS_2))           return 0.25f; // +25 %
        if (player.hasEffect(ModEffects.IRON_BLESS))   return 0.20f; // +20 %
        if (player.hasEffect(ModEffects.IRON_INFUSED_BOOSTER)) return 0.20f; // +20 %
        if (player.hasEffect(ModEffects.IRON_BOOSTER))          return 0.10f; // +10 %
        return 0.0f;
    }

    /**
     * Returns the bonus XP for the player's highest active effect.
     */
    private static int getBonusXP(Player player) {
        // This uses the same effect order as getFishingBonusForPlayer; keep the two in step.
        if (player.hasEffect(ModEffects.IRON_BLESS_IMPERFECT))   return 7;
        if (player.hasEffect(ModEffects.IRON_BLESS_2))           return 5;
        if (player.hasEffect(ModEffects.IRON_BLESS))   return 4;
        if (player.hasEffect(ModEffects.IRON_INFUSED_BOOSTER)) return 4;
        if (player.hasEffect(ModEffects.IRON_BOOSTER))          return 2;
        return 0;
    }

    /**
     * Returns a random treasure item, picked with fixed weights.
     */
    private static Item getRandomTreasure() {
        double rand = RANDOM.nextDouble();
        // The cumulative thresholds give name tag 25 %, saddle 20 %, lily pad 15 %, bow 13 %,
        // fishing rod 12 %, enchanted book 10 % and nautilus shell 5 %.
        if (rand < 0.25) return Items.NAME_TAG;
        if (rand < 0.45) return Items.SADDLE;
        if (rand < 0.6)  return Items.LILY_PAD;
        if (rand < 0.73) return Items.BOW;
        if (rand < 0.85) return Items.FISHING_ROD;
        if (rand < 0.95) return Items.ENCHANTED_BOOK;
        return Items.NAUTILUS_SHELL;
    }
}
