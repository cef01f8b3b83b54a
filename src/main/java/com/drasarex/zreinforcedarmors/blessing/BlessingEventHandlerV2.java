/*
 * Runs on the server every 10 ticks, reading a player's complete armor set and the colored booster
 * in their active artifact slot, and keeps a matching combination of infinite blessing effects on
 * them. Three static maps keyed by player UUID hold the last combination applied.
 * updatePlayerEffects compares that record with the current gear and, only on a difference, strips
 * every managed effect and hands the new state to applyEffects. That method picks the effects
 * through the get*Effect switches. Logout and death clear the record, so the next check treats the
 * player as new.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.curios.ArtifactRestrictionHandler;
import com.drasarex.zreinforcedarmors.durability.ArmorV2Utils;
import com.drasarex.zreinforcedarmors.effect.BlessingEffect;
import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * V2 版本：管理 6 种颜色简化版铠甲强化效果
 * - 6 种盔甲颜色: Leather, Chainmail, Iron, Gold, Diamond, Netherite
 * - 激活器系统: 同颜色激活器 / 盔甲 / 无盔甲
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class BlessingEventHandlerV2 {

    // 记录每个玩家当前的盔甲套装状态
    private static final Map<UUID, ArmorSetType> playerArmorSets = new HashMap<>();
    // 记录每个玩家当前的激活器类型
    private static final Map<UUID, BoosterType> playerBoosters = new HashMap<>();
    // 记录激活器是否被赋能
    private static final Map<UUID, Boolean> playerBoosterIsInfused = new HashMap<>();

    // Effect duration: -1 = infinite
    private static final int INFINITE_DURATION = -1;

    /**
     * 在每个 Tick 结束时检查玩家是否装备了完整的铠甲套装
     */
    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();

        // The tick event fires on both logical sides; effects and the shared maps are only touched
        // on the server.
        if (player.level().isClientSide()) {
            return;
        }

        if (!(player instanceof ServerPlayer)) {
            return;
        }

        // Only check every 10 ticks
        if (player.tickCount % 10 != 0) {
            return;
        }

        // Runs when tickCount is a multiple of 10, so a gear change can take up to 9 ticks to
        // show. For example, ticks 31 to 39 are skipped and tick 40 runs.
        updatePlayerEffects(player);
    }

    /**
     * 更新玩家的效果状态
     */
    private static void updatePlayerEffects(Player player) {
        // The same UUID keys all three maps, and the entries for one player are written and
        // removed together.
        UUID playerId = player.getUUID();

        // 获取当前状态
        ArmorSetType currentArmorSet = ArmorSetChecker.getCompleteArmorSet(player);
        // Null means no record: the first check, the check after logout or death, or a last check
        // that found no complete set.
        ArmorSetType previousArmorSet = playerArmorSets.get(playerId);

        // 仅在 Artifact 槽位有 Booster 时才激活效果
        BoosterInfo activeBoosterInfo = getActiveBoosterInfo(player);
        // A null BoosterInfo means no booster, and it also forces infused to false.
        BoosterType currentBooster = activeBoosterInfo != null ? activeBoosterInfo.type() : null;
        boolean currentIsInfused = activeBoosterInfo != null && activeBoosterInfo.isInfused();

        BoosterType previousBooster = playerBoosters.get(playerId);
        // The default of false lets a missing entry match a non-infused current state, so "no
        // booster before, none now" is not seen as a change.
        boolean previousIsInfused = playerBoosterIsInfused.getOrDefault(playerId, false);

        // Milk or a command can clear the effects while the gear stays the same. A record whose
        // effects are all gone counts as a change too, unless a worn-out V2 piece is why they are
        // gone (BlessShutdownHandler removes them while it stays worn out).
        boolean effectsCleared = (previousArmorSet != null || previousBooster != null)
                && !ArmorV2Utils.hasAnyBrokenV2Armor(player)
                && player.getActiveEffects().stream()
                        .noneMatch(e -> e.getEffect().value() instanceof BlessingEffect);

        // 检查是否有变化（盔甲、激活器或赋能状态）
        boolean hasChanged = (currentArmorSet != previousArmorSet)
                || (currentBooster != previousBooster)
                || (currentIsInfused != previousIsInfused)
                || effectsCleared;

        // Work happens only when armor, booster or infused state differs from the last record, or
        // its effects were cleared, so unchanged players aren't touched. On a change every effect
        // this class manages is stripped first. Infinite effects never expire, so without this the
        // old set would stay alongside the new one.
        if (hasChanged) {
            // 移除所有旧效果
            removeAllBlessingEffects(player);

            // 应用新效果
            applyEffects(player, currentArmorSet, currentBooster, currentIsInfused);

            // 更新状态记录
            if (currentArmorSet != null) {
                // Only non-null states are stored, so a missing key always means "none" on the
                // next comparison.
                playerArmorSets.put(playerId, currentArmorSet);
            } else {
                playerArmorSets.remove(playerId);
            }

            // The infused flag is kept only alongside a booster. Removing both together makes the
            // next getOrDefault read false.
            if (currentBooster != null) {
                playerBoosters.put(playerId, currentBooster);
                playerBoosterIsInfused.put(playerId, currentIsInfused);
            } else {
                playerBoosters.remove(playerId);
                playerBoosterIsInfused.remove(playerId);
            }
        }
    }

    /**
     * 激活器信息记录类
     */
    private record BoosterInfo(BoosterType type, boolean isInfused) {}

    /**
     * 获取玩家当前激活 Artifact 槽位中的爆发轴信息
     * @return BoosterInfo 包含类型和赋能状态，如果没有激活 Booster 则返回 null
     */
    @Nullable
    private static BoosterInfo getActiveBoosterInfo(Player player) {
        // An empty stack in the active artifact slot means no booster.
        ItemStack artifact = ArtifactRestrictionHandler.getActiveArtifact(player);
        if (artifact.isEmpty()) {
            return null;
        }

        // The booster's kind is read from substrings of the item's lowercased string form, not
        // from a registry lookup.
        String itemId = artifact.getItem().toString().toLowerCase();
        // An item without "booster" in its string returns null even if it names a color.
        if (!itemId.contains("booster")) {
            return null;
        }

        // 检测是否为赋能版
        boolean isInfused = itemId.contains("infused");

        BoosterType type = null;
        // 从 itemId 中提取颜色
        if (itemId.contains("leather")) {
            type = BoosterType.LEATHER;
        } else if (itemId.contains("chainmail")) {
            type = BoosterType.CHAINMAIL;
        } else if (itemId.contains("iron")) {
            type = BoosterType.IRON;
        } else if (itemId.contains("gold")) {
            type = BoosterType.GOLD;
        } else if (itemId.contains("diamond")) {
            type = BoosterType.DIAMOND;
        } else if (itemId.contains("netherite")) {
            type = BoosterType.NETHERITE;
        }

        if (type != null) {
            return new BoosterInfo(type, isInfused);
        }

        return null;
    }

    /**
     * 应用效果逻辑
     */
    private static void applyEffects(Player player, @Nullable ArmorSetType armorSet, @Nullable BoosterType booster, boolean isInfused) {
        // When both are absent nothing is applied; the caller has already removed the old effects.
        if (armorSet == null && booster == null) {
            return;
        }

        // Booster without a full set: only the booster effect, in its infused version when
        // infused.
        if (armorSet == null) {
            if (isInfused) {
                applyInfusedBoosterEffect(player, booster);
            } else {
                applyBoosterEffect(player, booster);
            }
        } else if (booster == null) {
            // Full set without a booster: only the base blessing for that color.
            applyBlessEffect(player, armorSet);
        } else {
            // 有盔甲且有激活器
            if (booster.matchesArmorSet(armorSet)) {
                // 同色激活器
                if (isInfused) {
                    // With a matching color the base blessing is not applied. An infused booster
                    // gives only the imperfect blessing, for example an iron set with an infused
                    // iron booster gives IRON_BLESS_IMPERFECT alone.
                    applyBlessImperfectEffect(player, armorSet);
                } else {
                    // A non-infused matching booster gives only the second-tier blessing.
                    applyBless2Effect(player, armorSet);
                }
            } else {
                // 不同色
                applyBlessEffect(player, armorSet);
                // With different colors both effects stack, for example an iron set with a gold
                // booster gives IRON_BLESS plus GOLD_BOOSTER.
                if (isInfused) {
                    applyInfusedBoosterEffect(player, booster);
                } else {
                    applyBoosterEffect(player, booster);
                }
            }
        }
    }

    // ========== 应用效果方法 ==========

    private static void applyBlessEffect(Player player, ArmorSetType armorSet) {
        // Each apply method looks up a holder, skips null and adds it with duration -1, amplifier
        // 0, not ambient, no particles and the icon shown.
        DeferredHolder<MobEffect, MobEffect> effect = getBlessEffect(armorSet);
        if (effect != null) {
            player.addEffect(new MobEffectInstance(effect, INFINITE_DURATION, 0, false, false, true));
        }
    }

    private static void applyBoosterEffect(Player player, BoosterType booster) {
        // A null here means a chainmail booster, so that booster adds nothing.
        DeferredHolder<MobEffect, MobEffect> effect = getBoosterEffect(booster);
        if (effect != null) {
            player.addEffect(new MobEffectInstance(effect, INFINITE_DURATION, 0, false, false, true));
        }
    }

    private static void applyInfusedBoosterEffect(Player player, BoosterType booster) {
        DeferredHolder<MobEffect, MobEffect> effect = getInfusedBoosterEffect(booster);
        if (effect != null) {
            player.addEffect(new MobEffectInstance(effect, INFINITE_DURATION, 0, false, false, true));
        }
    }

    private static void applyBless2Effect(Player player, ArmorSetType armorSet) {
        DeferredHolder<MobEffect, MobEffect> effect = getBless2Effect(armorSet);
        if (effect != null) {
            player.addEffect(new MobEffectInstance(effect, INFINITE_DURATION, 0, false, false, true));
        }
    }

    private static void applyBlessImperfectEffect(Player player, ArmorSetType armorSet) {
        DeferredHolder<MobEffect, MobEffect> effect = getBlessImperfectEffect(armorSet);
        if (effect != null) {
            player.addEffect(new MobEffectInstance(effect, INFINITE_DURATION, 0, false, false, true));
        }
    }

    // ========== 获取效果的辅助方法 ==========

    @Nullable
    private static DeferredHolder<MobEffect, MobEffect> getBlessEffect(ArmorSetType armorSet) {
        // The switch expression has no default, so it must name every ArmorSetType constant; a new
        // set color has to be added here before it compiles.
        return switch (armorSet) {
            case LEATHER -> ModEffects.LEATHER_BLESS;
            case CHAINMAIL -> ModEffects.CHAINMAIL_BLESS;
            case IRON -> ModEffects.IRON_BLESS;
            case GOLD -> ModEffects.GOLD_BLESS;
            case DIAMOND -> ModEffects.DIAMOND_BLESS;
            case NETHERITE -> ModEffects.NETHERITE_BLESS;
        };
    }

    @Nullable
    private static DeferredHolder<MobEffect, MobEffect> getBoosterEffect(BoosterType booster) {
        return switch (booster) {
            case LEATHER -> ModEffects.LEATHER_BOOSTER;
            // A plain chainmail booster maps to no effect. Worn alone it gives nothing, and beside
            // another set it adds only that set's blessing.
            case CHAINMAIL -> null; // No effect
            case IRON -> ModEffects.IRON_BOOSTER;
            case GOLD -> ModEffects.GOLD_BOOSTER;
            case DIAMOND -> ModEffects.DIAMOND_BOOSTER;
            case NETHERITE -> ModEffects.NETHERITE_BOOSTER;
        };
    }

    @Nullable
    private static DeferredHolder<MobEffect, MobEffect> getInfusedBoosterEffect(BoosterType booster) {
        return switch (booster) {
            case LEATHER -> ModEffects.LEATHER_INFUSED_BOOSTER;
            case CHAINMAIL -> ModEffects.CHAINMAIL_INFUSED_BOOSTER;
            case IRON -> ModEffects.IRON_INFUSED_BOOSTER;
            case GOLD -> ModEffects.GOLD_INFUSED_BOOSTER;
            case DIAMOND -> ModEffects.DIAMOND_INFUSED_BOOSTER;
            case NETHERITE -> ModEffects.NETHERITE_INFUSED_BOOSTER;
        };
    }

    @Nullable
    private static DeferredHolder<MobEffect, MobEffect> getBless2Effect(ArmorSetType armorSet) {
        return switch (armorSet) {
            case LEATHER -> ModEffects.LEATHER_BLESS_2;
            // A chainmail set with a plain chainmail booster ends with no effect at all, because
            // the matching branch never applies the base blessing.
            case CHAINMAIL -> null; // No effect
            case IRON -> ModEffects.IRON_BLESS_2;
            case GOLD -> ModEffects.GOLD_BLESS_2;
            case DIAMOND -> ModEffects.DIAMOND_BLESS_2;
            case NETHERITE -> ModEffects.NETHERITE_BLESS_2;
        };
    }

    @Nullable
    private static DeferredHolder<MobEffect, MobEffect> getBlessImperfectEffect(ArmorSetType armorSet) {
        return switch (armorSet) {
            case LEATHER -> ModEffects.LEATHER_BLESS_IMPERFECT;
            case CHAINMAIL -> ModEffects.CHAINMAIL_BLESS_IMPERFECT;
            case IRON -> ModEffects.IRON_BLESS_IMPERFECT;
            case GOLD -> ModEffects.GOLD_BLESS_IMPERFECT;
            case DIAMOND -> ModEffects.DIAMOND_BLESS_IMPERFECT;
            case NETHERITE -> ModEffects.NETHERITE_BLESS_IMPERFECT;
        };
    }

    /**
     * The list matches every holder the five lookups can return. Chainmail booster and chainmail
     * bless 2 are left out because those lookups return null. An effect added to a lookup but not
     * here would stay forever, since its duration is infinite.
     */
    private static void removeAllBlessingEffects(Player player) {
        // 基础祝福
        player.removeEffect(ModEffects.LEATHER_BLESS);
        player.removeEffect(ModEffects.CHAINMAIL_BLESS);
        player.removeEffect(ModEffects.IRON_BLESS);
        player.removeEffect(ModEffects.GOLD_BLESS);
        player.removeEffect(ModEffects.DIAMOND_BLESS);
        player.removeEffect(ModEffects.NETHERITE_BLESS);

        // 爆发轴
        player.removeEffect(ModEffects.LEATHER_BOOSTER);
        player.removeEffect(ModEffects.IRON_BOOSTER);
        player.removeEffect(ModEffects.GOLD_BOOSTER);
        player.removeEffect(ModEffects.DIAMOND_BOOSTER);
        player.removeEffect(ModEffects.NETHERITE_BOOSTER);

        // Infused Booster
        player.removeEffect(ModEffects.LEATHER_INFUSED_BOOSTER);
        player.removeEffect(ModEffects.CHAINMAIL_INFUSED_BOOSTER);
        player.removeEffect(ModEffects.IRON_INFUSED_BOOSTER);
        player.removeEffect(ModEffects.GOLD_INFUSED_BOOSTER);
        player.removeEffect(ModEffects.DIAMOND_INFUSED_BOOSTER);
        player.removeEffect(ModEffects.NETHERITE_INFUSED_BOOSTER);

        // 绝对祝福 (同色激活器)
        player.removeEffect(ModEffects.LEATHER_BLESS_2);
        player.removeEffect(ModEffects.IRON_BLESS_2);
        player.removeEffect(ModEffects.GOLD_BLESS_2);
        player.removeEffect(ModEffects.DIAMOND_BLESS_2);
        player.removeEffect(ModEffects.NETHERITE_BLESS_2);

        // 祝福之影
        player.removeEffect(ModEffects.LEATHER_BLESS_IMPERFECT);
        player.removeEffect(ModEffects.CHAINMAIL_BLESS_IMPERFECT);
        player.removeEffect(ModEffects.IRON_BLESS_IMPERFECT);
        player.removeEffect(ModEffects.GOLD_BLESS_IMPERFECT);
        player.removeEffect(ModEffects.DIAMOND_BLESS_IMPERFECT);
        player.removeEffect(ModEffects.NETHERITE_BLESS_IMPERFECT);
    }

    /**
     * 玩家登出时清理状态
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the record on logout means the first check after the next login sees a
        // difference for any gear worn and reapplies the effects.
        UUID playerId = event.getEntity().getUUID();
        playerArmorSets.remove(playerId);
        playerBoosters.remove(playerId);
        playerBoosterIsInfused.remove(playerId);
    }

    /**
     * 玩家死亡重生时清理状态
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Only death clones clear the record. A death drops it, so the next check reapplies the
        // effects for the gear still worn; other clones keep it.
        if (event.isWasDeath()) {
            UUID playerId = event.getEntity().getUUID();
            playerArmorSets.remove(playerId);
            playerBoosters.remove(playerId);
            playerBoosterIsInfused.remove(playerId);
        }
    }
}
