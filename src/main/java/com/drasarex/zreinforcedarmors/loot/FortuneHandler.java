package com.drasarex.zreinforcedarmors.loot;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Extra mining drops handler.
 *
 * For every block in the {@code c:ores} tag that is broken by a qualifying player,
 * bonus extra items are dropped based on the player's highest active milestone effect:
 *
 *   IRON_BOOSTER                         → +15 % extra items
 *   IRON_INFUSED_BOOSTER / IRON_BLESS    → +50 % extra items
 *   IRON_BLESS_2                         → +55 % extra items
 *   IRON_BLESS_IMPERFECT                 → +90 % extra items
 *
 * Fires at LOWEST priority so other handlers run first.
 *
 * Only materialises bonus items for server players (not creative/spectator).
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class FortuneHandler {

    /**
     * LOWEST lets every other break handler run before bonus items are spawned.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();

        // Guard: server side, non-creative, non-spectator
        if (player.level().isClientSide()) return;
        if (player.isCreative() || player.isSpectator()) return;

        // ServerPlayer is only on server
        if (!(player instanceof ServerPlayer)) return;

        // Determine the highest active bonus for this player
        float bonus = getMiningBonusForPlayer(player);
        // Checking the effect first skips the tag and drop work for players without a bonus.
        if (bonus <= 0.0f) return;

        // Only apply to blocks in the c:ores tag
        BlockState state = event.getState();
        if (!state.is(Tags.Blocks.ORES)) return;

        BlockPos pos = event.getPos();
        ServerLevel level = (ServerLevel) player.level();

        // Do not apply bonus drops when the player uses Silk Touch
        var silkTouchHolder = level.registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT)
                .getHolder(Enchantments.SILK_TOUCH);
        // If the Silk Touch holder is missing from the registry, the check is skipped and the
        // bonus still applies.
        if (silkTouchHolder.isPresent() && player.getMainHandItem().getEnchantmentLevel(silkTouchHolder.get()) > 0) return;

        // Retrieve the drops the held tool produces (including Fortune)
        // so the bonus is based on them.
        List<ItemStack> vanillaDrops = Block.getDrops(
                state, level, pos, level.getBlockEntity(pos),
                player, player.getMainHandItem());

        // Drops are recomputed with the held tool and the block entity rather than read from the
        // break itself, so the bonus scales with the Fortune result. A block that yields nothing
        // for this tool gets no bonus.
        if (vanillaDrops.isEmpty()) return;

        // For each drop item stack, spawn the bonus extra count
        for (ItemStack vanillaDrop : vanillaDrops) {
            if (vanillaDrop.isEmpty()) continue;

            int baseAmount  = vanillaDrop.getCount();
            // Math.round on a float rounds half up. 1 item at +15 % gives round(1.15) = 1, so no
            // extra. 1 item at +50 % gives round(1.5) = 2, so one extra. 4 items at +15 % give
            // round(4.6) = 5, so one extra.
            int finalAmount = Math.round(baseAmount * (1.0f + bonus));
            int extraAmount = finalAmount - baseAmount;

            if (extraAmount > 0) {
                // The copy keeps the drop's components; vanillaDrop itself is left unchanged.
                ItemStack extraStack = vanillaDrop.copy();
                extraStack.setCount(extraAmount);

                // Extras spawn as separate entities at the block centre. The block's own drops are
                // not touched.
                ItemEntity itemEntity = new ItemEntity(level,
                        pos.getX() + 0.5,
                        pos.getY() + 0.5,
                        pos.getZ() + 0.5,
                        extraStack);
                // The pickup delay matches that of ordinary dropped items.
                itemEntity.setDefaultPickUpDelay();
                level.addFreshEntity(itemEntity);
            }
        }
    }

    /**
     * Returns the best bonus multiplier for the given player.
     * Checks milestone effects in DESCENDING tier order so the strongest wins.
     */
    private static float getMiningBonusForPlayer(Player player) {
        // The first match wins, so a player with several effects gets only the strongest.
        if (player.hasEffect(ModEffects.IRON_BLESS_IMPERFECT))   return 0.90f; // +90 %
        if (player.hasEffect(ModEffects.IRON_BLESS_2))           return 0.55f; // +55 %
        if (player.hasEffect(ModEffects.IRON_BLESS))   return 0.50f; // +50 %
        if (player.hasEffect(ModEffects.IRON_INFUSED_BOOSTER)) return 0.50f; // +50 %
        if (player.hasEffect(ModEffects.IRON_BOOSTER))          return 0.15f; // +15 %
        return 0.0f;
    }
}
