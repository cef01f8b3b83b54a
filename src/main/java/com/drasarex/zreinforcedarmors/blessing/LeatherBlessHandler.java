/*
 * Grants the leather blessing perks on the server, scaling them by which leather effects the
 * player has. Per-tick handlers restore velocity saved from a cancelled explosion hit, keep hunger
 * full, and set reach modifiers, with the strongest tier winning. The interact handler rewrites
 * villager offer discounts, and the incoming-damage handler cancels or scales explosion damage.
 * Two static maps keyed by player UUID are shared between handlers. The velocity map links the
 * damage handler to the next pre-tick, and the reach map records which bonus is currently applied.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.compat.ToughAsNailsCompat;
import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public class LeatherBlessHandler {

    /**
     * One modifier id is shared by both reach attributes, so removing it by id clears whichever
     * tier was set.
     */
    private static final ResourceLocation REACH_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "leather_blessing_reach");

    // UUID → 현재 적용 중인 reach 배율 (같은 tier면 재적용 생략)
    private static final Map<UUID, Double> lastReachBonus = new HashMap<>();

    // 폭발 취소 시 원래 velocity 저장용 (UUID → Vec3)
    private static final Map<UUID, Vec3> savedPreExplosionVelocity = new HashMap<>();

    // 400 tick마다 음식 8 보충
    private static final int FOOD_PULSE_FOOD_AMOUNT = 8;
    /**
     * At 20 ticks per second, 400 ticks is one pulse every 20 seconds.
     */
    private static final int FOOD_PULSE_INTERVAL = 400;

    /**
     * Upper bound the food pulse will raise saturation to.
     */
    private static final float SATURATION_CAP = 20.0f;

    @SubscribeEvent
    public static void onPlayerTickPre(PlayerTickEvent.Pre event) {
        Player player = event.getEntity();

        if (player instanceof ServerPlayer serverPlayer) {
            // remove both reads and clears the entry, so the velocity is restored once, at the
            // start of the tick after the cancelled explosion hit.
            Vec3 saved = savedPreExplosionVelocity.remove(serverPlayer.getUUID());
            if (saved != null) {
                // cancelled explosion knockback 제거
                serverPlayer.setDeltaMovement(saved);
            }

            // LEATHER_BOOSTER alone is left out here; it gets the periodic food pulse in the
            // post-tick handler instead.
            boolean needsNeverHungry = serverPlayer.hasEffect(ModEffects.LEATHER_BLESS_IMPERFECT)
                    || serverPlayer.hasEffect(ModEffects.LEATHER_BLESS_2)
                    || serverPlayer.hasEffect(ModEffects.LEATHER_BLESS)
                    || serverPlayer.hasEffect(ModEffects.LEATHER_INFUSED_BOOSTER);

            if (needsNeverHungry) {
                applyNeverHungry(serverPlayer);
                ToughAsNailsCompat.refill(serverPlayer);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        if (player instanceof ServerPlayer serverPlayer) {
            // 상위 티어(Imperfect)가 최우선
            boolean hasImperfect    = serverPlayer.hasEffect(ModEffects.LEATHER_BLESS_IMPERFECT);
            boolean hasBless2       = serverPlayer.hasEffect(ModEffects.LEATHER_BLESS_2);
            boolean hasBless        = serverPlayer.hasEffect(ModEffects.LEATHER_BLESS);
            boolean hasInfusedBoost = serverPlayer.hasEffect(ModEffects.LEATHER_INFUSED_BOOSTER);
            boolean hasBooster      = serverPlayer.hasEffect(ModEffects.LEATHER_BOOSTER);

            // Checked from strongest to weakest so a player with several effects gets only the
            // largest reach bonus; Imperfect plus Bless gives 8.0, not 4.0.
            if (hasImperfect) {
                applyReachBonus(serverPlayer, 8.0);
                clearPhantomTargets(serverPlayer);
            } else if (hasBless2) {
                applyReachBonus(serverPlayer, 5.0);
                clearPhantomTargets(serverPlayer);
            } else if (hasBless || hasInfusedBoost) {
                applyReachBonus(serverPlayer, 4.0);
                clearPhantomTargets(serverPlayer);
            } else if (hasBooster) {
                applyReachBonus(serverPlayer, 1.5);
                applyFoodPulse(serverPlayer);
            } else {
                // With no leather effect, strip any reach modifier this handler placed.
                removeReachBonus(serverPlayer);
            }
        }
    }

    // Imperfect → 가격 50% 할인 / Bless/Bless2/Infused → 25% 할인
    @SubscribeEvent
    public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof Villager villager)) return;

        MerchantOffers offers = villager.getOffers();
        if (offers == null || offers.isEmpty()) return;

        // Every offer's special price diff is cleared first so discounts do not stack across
        // repeated interactions; otherwise each right-click would subtract again.
        for (MerchantOffer offer : offers) {
            offer.resetSpecialPriceDiff();
        }

        boolean hasImperfect = player.hasEffect(ModEffects.LEATHER_BLESS_IMPERFECT);
        boolean hasBless2    = player.hasEffect(ModEffects.LEATHER_BLESS_2);
        boolean hasBless     = player.hasEffect(ModEffects.LEATHER_BLESS);
        boolean hasInfused   = player.hasEffect(ModEffects.LEATHER_INFUSED_BOOSTER);

        double discountFraction = 0.0;
        if (hasImperfect) {
            discountFraction = 0.50;
        } else if (hasBless2 || hasBless || hasInfused) {
            discountFraction = 0.25;
        }

        if (discountFraction <= 0.0) {
            return;
        }

        for (MerchantOffer offer : offers) {
            int baseCost = offer.getBaseCostA().getCount();
            if (baseCost <= 0) {
                continue;
            }

            // Floor of the fraction, never below 1. Cost 10 at 25% gives 2. Cost 3 at 25% floors
            // to 0 and is raised to 1. Cost 64 at 50% gives 32.
            int discountAmount = Math.max(1, (int) Math.floor(baseCost * discountFraction));
            offer.addToSpecialPriceDiff(-discountAmount);
        }
    }

    // 폭발 피해 무효 — Imperfect/Bless2/Bless/Infused 보유 시
    // 취소 시 knockback 제거를 위해 velocity를 savedPreExplosionVelocity에 저장, 다음 tick 시작에 원복 (onPlayerTickPre 연계)
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        // HIGHEST priority makes the cancellation or scaling happen before lower-priority
        // listeners see the amount.
        if (!(event.getEntity() instanceof Player player)) return;
        if (!event.getSource().is(DamageTypeTags.IS_EXPLOSION)) return;

        boolean hasImperfect = player.hasEffect(ModEffects.LEATHER_BLESS_IMPERFECT);
        boolean hasBless2    = player.hasEffect(ModEffects.LEATHER_BLESS_2);
        boolean hasBless     = player.hasEffect(ModEffects.LEATHER_BLESS);
        boolean hasInfused   = player.hasEffect(ModEffects.LEATHER_INFUSED_BOOSTER);
        boolean hasBooster   = player.hasEffect(ModEffects.LEATHER_BOOSTER);

        if (hasImperfect || hasBless2 || hasBless || hasInfused) {
            // 원래 velocity 저장 (setCanceled 전)
            savedPreExplosionVelocity.put(player.getUUID(), player.getDeltaMovement());
            event.setCanceled(true);
        } else if (hasBooster) {
            // LEATHER_BOOSTER: 폭발 데미지 35% 감소
            event.setAmount(event.getAmount() * 0.65f);
        }
    }

    // 유틸리티 메서드

    /**
     * 음식을 20으로, 채도를 최소 5로 채움.
     */
    private static void applyNeverHungry(Player player) {
        // Values are only raised, so a full food bar or saturation above 5 is left untouched.
        FoodData food = player.getFoodData();
        if (food.getFoodLevel() < 20) {
            food.setFoodLevel(20);
        }
        if (food.getSaturationLevel() < 5.0f) {
            food.setSaturation(5.0f);
        }
    }

    /**
     * 400 tick마다 음식 8 보충, 음식으로 채우고 남은 양은 채도로.
     * 음식이 가득 찼으면 채도만 회복.
     */
    private static void applyFoodPulse(Player player) {
        // Keyed on tickCount, so the pulse fires on ticks 0, 400, 800 and so on of the entity's
        // life, not 400 ticks after the effect starts.
        if ((player.tickCount % FOOD_PULSE_INTERVAL) != 0) {
            return;
        }

        FoodData food = player.getFoodData();
        int curFood = food.getFoodLevel();
        float curSat  = food.getSaturationLevel();

        if (curFood < 20) {
            // Food 15 gains 5 to reach 20, leaving 3 that go to saturation, capped at 20. Food 10
            // gains all 8 and nothing spills over.
            int gained = Math.min(FOOD_PULSE_FOOD_AMOUNT, 20 - curFood);
            food.setFoodLevel(curFood + gained);

            int leftover = FOOD_PULSE_FOOD_AMOUNT - gained; // 음식에 들어가지 못한 양 → 채도 추가
            if (leftover > 0 && curSat < SATURATION_CAP) {
                food.setSaturation(Math.min(curSat + leftover, SATURATION_CAP));
            }
        } else {
            if (curSat < SATURATION_CAP) {
                food.setSaturation(Math.min(curSat + FOOD_PULSE_FOOD_AMOUNT, SATURATION_CAP));
            }
        }
    }

    /** 20 tick마다 128블록 내에서 이 플레이어를 노리는 팬텀의 타깃 해제. */
    private static void clearPhantomTargets(Player player) {
        // Runs once every 20 ticks; the search box is the player's bounding box grown by 128
        // blocks on every side.
        if (player.tickCount % 20 != 0) return;
        AABB range = player.getBoundingBox().inflate(128.0);
        player.level().getEntitiesOfClass(Phantom.class,
                        range,
                        phantom -> player.equals(phantom.getTarget()))
                .forEach(phantom -> phantom.setTarget(null));
    }

    /**
     * reach 배율 적용 — BLOCK_INTERACTION_RANGE + ENTITY_INTERACTION_RANGE 동시 적용.
     */
    private static void applyReachBonus(Player player, double bonus) {
        UUID id = player.getUUID();
        Double current = lastReachBonus.get(id);
        // The same tier as last applied means the modifiers are already in place, unless the player
        // came back as a new entity (a relog), which has none of the transient modifiers.
        AttributeInstance block = player.getAttribute(Attributes.BLOCK_INTERACTION_RANGE);
        // Only the block-range attribute is inspected because the two setReachAttr calls below
        // always set both attributes together.
        if (current != null && current == bonus && block != null && block.hasModifier(REACH_RL)) return; // 변경 없음 → 재적용 생략

        setReachAttr(player, Attributes.BLOCK_INTERACTION_RANGE, bonus);
        setReachAttr(player, Attributes.ENTITY_INTERACTION_RANGE, bonus);
        lastReachBonus.put(id, bonus);
    }

    private static void setReachAttr(Player player, Holder<Attribute> attribute, double bonus) {
        AttributeInstance attr = player.getAttribute(attribute);
        if (attr == null) return;
        // The old modifier is removed by id before adding, since adding a modifier whose id is
        // already present is rejected; this lets the tier amount change in place.
        attr.removeModifier(REACH_RL);
        attr.addTransientModifier(new AttributeModifier(REACH_RL, bonus, AttributeModifier.Operation.ADD_VALUE));
    }

    private static void removeReachBonus(Player player) {
        UUID id = player.getUUID();
        // Skips the attribute lookups each tick for players who never received a bonus.
        if (!lastReachBonus.containsKey(id)) return; // 적용된 적 없음
        AttributeInstance block  = player.getAttribute(Attributes.BLOCK_INTERACTION_RANGE);
        AttributeInstance entity = player.getAttribute(Attributes.ENTITY_INTERACTION_RANGE);
        if (block  != null) block.removeModifier(REACH_RL);
        if (entity != null) entity.removeModifier(REACH_RL);
        lastReachBonus.remove(id);
    }
}
