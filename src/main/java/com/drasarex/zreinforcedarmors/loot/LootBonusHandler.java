package com.drasarex.zreinforcedarmors.loot;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * Generic loot drop multiplier handler.
 *
 * When a player (or a player-owned projectile) kills a living entity, duplicates
 * mob drops according to the player's highest active milestone effect:
 *
 *   IRON_BLESS_IMPERFECT                         → +100 % loot
 *   IRON_BLESS_2                                 → +70 % loot
 *   IRON_BLESS / IRON_INFUSED_BOOSTER            → +50 % loot
 *   GOLD_BLESS_IMPERFECT                         → +60 % loot
 *   GOLD_BLESS_2                                 → +35 % loot
 *   GOLD_BLESS / GOLD_INFUSED_BOOSTER            → +25 % loot
 *
 * Works alongside vanilla Looting enchantment — the bonus is layered on top.
 * Fires at LOWEST priority so the drops list is fully populated by the time we read it.
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class LootBonusHandler {

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDrops(LivingDropsEvent event) {
        // Ignore players themselves as the killed entity
        if (event.getEntity() instanceof Player) return;

        // Resolve the player responsible for the kill
        Player player = null;

        // Attribution order: a player source entity first, then a projectile direct entity owned
        // by a player, then a source entity that is itself a player-owned projectile.
        if (event.getSource().getEntity() instanceof Player p) {
            player = p;
        } else if (event.getSource().getDirectEntity() instanceof Projectile projectile) {
            if (projectile.getOwner() instanceof Player shooter) {
                player = shooter;
            }
        } else {
            // This is reached only when the direct entity is not a Projectile and the source
            // entity is not a Player.
            Entity sourceEntity = event.getSource().getEntity();
            if (sourceEntity instanceof AbstractArrow arrow) {
                if (arrow.getOwner() instanceof Player shooter) {
                    player = shooter;
                }
            } else if (sourceEntity instanceof Projectile proj) {
                if (proj.getOwner() instanceof Player shooter) {
                    player = shooter;
                }
            }
        }

        // Kills with no player behind them get no bonus.
        if (player == null) return;

        // Only on the server side (drops are server-only)
        if (player.level().isClientSide()) return;
        if (player.isCreative() || player.isSpectator()) return;

        float bonus = getLootingBonusForPlayer(player);
        if (bonus <= 0.0f) return;

        // ── Step 1: snapshot current drops (before any are added) ──────────────
        Collection<ItemEntity> drops = event.getDrops();
        if (drops.isEmpty()) return;

        // Build a map of ItemStack → total count so far
        Map<ItemStack, Integer> dropCounts = new HashMap<>();
        // Counts are merged per item and components before rounding, which changes the result.
        // Three separate single drops at +50 % give round(4.5) = 5, which is 2 extra rather than
        // 3.
        for (ItemEntity itemEntity : drops) {
            ItemStack stack = itemEntity.getItem();
            if (stack.isEmpty()) continue;
            // Match by item + components
            boolean found = false;
            // Matching scans the entries with isSameItemSameComponents instead of using map key
            // lookup, so stacks with equal content merge.
            for (Map.Entry<ItemStack, Integer> entry : dropCounts.entrySet()) {
                if (ItemStack.isSameItemSameComponents(entry.getKey(), stack)) {
                    entry.setValue(entry.getValue() + stack.getCount());
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The key is a copy, so it stays fixed if the drop entity's stack changes later.
                dropCounts.put(stack.copy(), stack.getCount());
            }
        }

        // ── Step 2: spawn bonus extra items ───────────────────────────────────
        Level level = player.level();
        double x = event.getEntity().getX();
        double y = event.getEntity().getY();
        double z = event.getEntity().getZ();

        // The loop iterates dropCounts, not drops. Adding to drops inside it is therefore fine,
        // and new entities are never counted again.
        for (Map.Entry<ItemStack, Integer> entry : dropCounts.entrySet()) {
            int baseAmount  = entry.getValue();
            // For example, 3 bones at +70 % give round(5.1) = 5, which is 2 extra.
            int finalAmount = Math.round(baseAmount * (1.0f + bonus));
            int extraAmount = finalAmount - baseAmount;

            if (extraAmount > 0) {
                ItemStack extraStack = entry.getKey().copy();
                extraStack.setCount(extraAmount);
                ItemEntity itemEntity =
                        new ItemEntity(level, x, y, z, extraStack);
                itemEntity.setDefaultPickUpDelay();
                // The extras join the event's drop collection at the killed entity's position, so
                // they drop with its loot.
                drops.add(itemEntity);
            }
        }
    }

    /**
     * Returns the best loot multiplier bonus for the given player.
     * Priority (descending): IRON milestones then GOLD milestones.
     */
    private static float getLootingBonusForPlayer(Player player) {
        // IRON
        if (player.hasEffect(ModEffects.IRON_BLESS_IMPERFECT))   return 1.0f;  // +100 %
        // The first match wins, so any iron effect beats every gold one even where gold is higher.
        // For example, IRON_INFUSED_BOOSTER's 0.50 beats GOLD_BLESS_IMPERFECT's 0.60.
        if (player.hasEffect(ModEffects.IRON_BLESS_2))           return 0.70f; // +70 %
        if (player.hasEffect(ModEffects.IRON_BLESS))   return 0.50f; // +50 %
        if (player.hasEffect(ModEffects.IRON_INFUSED_BOOSTER)) return 0.50f; // +50 %
        // GOLD
        if (player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT))   return 0.60f; // +60 %
        if (player.hasEffect(ModEffects.GOLD_BLESS_2))           return 0.35f; // +35 %
        if (player.hasEffect(ModEffects.GOLD_BLESS))   return 0.25f; // +25 %
        if (player.hasEffect(ModEffects.GOLD_INFUSED_BOOSTER)) return 0.25f; // +25 %
        return 0.0f;
    }
}
