/*
 * Applies the diamond effect tiers to server-side players and to the damage they deal. On each
 * post-tick, the player's five effects decide which of three attribute modifiers, keyed by fixed
 * resource locations, are added, updated or removed. The same tick toggles a per-UUID Critical
 * Break flag. When a player with any tier causes damage, the hurt handler scales the amount,
 * reading that flag, then splashes part of the result onto nearby living entities and slows the
 * primary target. The splashTargets set is shared with applySplash so that hurt events raised by
 * the splash itself are passed over.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public class DiamondEffectsHandler {

    /**
     * Fixed ids let the tick handler find and replace its own modifier instead of stacking a new
     * one every tick.
     */
    private static final ResourceLocation DIAMOND_FLAT_DMG_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "diamond_flat_dmg");
    private static final ResourceLocation DIAMOND_STEP_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "diamond_step");
    private static final ResourceLocation DIAMOND_SPEED_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "diamond_speed");

    /**
     * Added as flat attack damage only when Booster is the sole effect; the higher tiers multiply
     * the damage in the hurt handler instead.
     */
    private static final double BOOSTER_FLAT_DAMAGE = 4.5;
    /**
     * Damage multipliers; only the highest tier present applies, and the crit variant needs the
     * Critical Break flag to be set.
     */
    private static final double MULT_BLESS = 1.6;
    private static final double MULT_BLESS_2 = 1.7;
    private static final double MULT_IMPERFECT = 2.0;
    private static final double MULT_IMPERFECT_CRIT = 2.3;
    /**
     * Fraction of the already multiplied damage that each nearby entity takes.
     */
    private static final double SPLASH_RATIO_BOOSTER = 0.20;
    private static final double SPLASH_RATIO_BLESS = 0.35;
    private static final double SPLASH_RATIO_IMPERFECT = 0.55;
    /**
     * Horizontal distance the splash box extends beyond the target's bounding box on each side.
     */
    private static final double SPLASH_RADIUS_BOOSTER = 2.0;
    private static final double SPLASH_RADIUS_BLESS = 2.5;
    private static final double SPLASH_RADIUS_IMPERFECT = 3.0;
    /**
     * Slowness durations in ticks; at 20 ticks per second, 40 is 2 seconds and 100 is 5 seconds.
     */
    private static final int WEIGHTED_BOOSTER = 40;
    private static final int WEIGHTED_BLESS = 60;
    private static final int WEIGHTED_BLESS2 = 80;
    private static final int WEIGHTED_IMPERFECT = 100;
    /**
     * Inclusive: at 8 of 20 health the fraction is exactly 0.40, so Critical Break turns on.
     */
    private static final float CRIT_BREAK_THRESHOLD = 0.40f;

    /**
     * Written by the tick handler and read by the hurt handler; a missing entry counts as false.
     */
    private static final Map<UUID, Boolean> critBreakActive = new HashMap<>();
    private static final Set<UUID> splashTargets = new HashSet<>();

    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Attribute and effect state is managed on the server only.
        if (player.level().isClientSide()) return;

        if (player instanceof ServerPlayer sp) {
            boolean hasImperfect = sp.hasEffect(ModEffects.DIAMOND_BLESS_IMPERFECT);
            boolean hasBless2 = sp.hasEffect(ModEffects.DIAMOND_BLESS_2);
            boolean hasBless = sp.hasEffect(ModEffects.DIAMOND_BLESS);
            boolean hasInfused = sp.hasEffect(ModEffects.DIAMOND_INFUSED_BOOSTER);
            boolean hasBooster = sp.hasEffect(ModEffects.DIAMOND_BOOSTER);

            boolean hasAny = hasImperfect || hasBless2 || hasBless || hasInfused || hasBooster;

            // With no tier active, all three modifiers and the Critical Break entry are cleared so
            // nothing lingers.
            if (!hasAny) {
                removeIfPresent(sp, Attributes.ATTACK_DAMAGE, DIAMOND_FLAT_DMG_RL);
                removeIfPresent(sp, Attributes.STEP_HEIGHT, DIAMOND_STEP_RL);
                removeIfPresent(sp, Attributes.MOVEMENT_SPEED, DIAMOND_SPEED_RL);
                critBreakActive.remove(sp.getUUID());
                return;
            }

            // Infused counts as a higher tier here, so the flat bonus is dropped as soon as any
            // effect beyond Booster is present.
            if (hasBooster && !hasBless2 && !hasBless && !hasInfused && !hasImperfect) {
                applyOrUpdate(sp, Attributes.ATTACK_DAMAGE, DIAMOND_FLAT_DMG_RL, BOOSTER_FLAT_DAMAGE, AttributeModifier.Operation.ADD_VALUE);
            } else {
                removeIfPresent(sp, Attributes.ATTACK_DAMAGE, DIAMOND_FLAT_DMG_RL);
            }

            if (hasImperfect || hasBless2 || hasBless || hasInfused) {
                applyOrUpdate(sp, Attributes.STEP_HEIGHT, DIAMOND_STEP_RL, 0.5, AttributeModifier.Operation.ADD_VALUE);
            } else {
                removeIfPresent(sp, Attributes.STEP_HEIGHT, DIAMOND_STEP_RL);
            }

            if (hasImperfect) {
                // ADD_MULTIPLIED_BASE with 0.2 adds 20% of the base movement speed.
                applyOrUpdate(sp, Attributes.MOVEMENT_SPEED, DIAMOND_SPEED_RL, 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
            } else {
                removeIfPresent(sp, Attributes.MOVEMENT_SPEED, DIAMOND_SPEED_RL);
            }

            if (hasImperfect) {
                float healthPct = sp.getHealth() / sp.getMaxHealth();
                boolean isLow = healthPct <= CRIT_BREAK_THRESHOLD;
                boolean wasActive = critBreakActive.getOrDefault(sp.getUUID(), false);

                // The action-bar message fires only on transitions, not on every tick spent below
                // or above the threshold.
                if (isLow && !wasActive) {
                    critBreakActive.put(sp.getUUID(), true);
                    sp.displayClientMessage(Component.literal("\u00a73Critical Break Activated"), true);
                } else if (!isLow && wasActive) {
                    critBreakActive.put(sp.getUUID(), false);
                    sp.displayClientMessage(Component.literal("\u00a78Critical Break Deactivated"), true);
                }
            } else {
                critBreakActive.remove(sp.getUUID());
            }
        }
    }

    /**
     * HIGHEST priority makes this run before lower-priority listeners, so they see the scaled
     * amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        if (event.getEntity().level().isClientSide()) return;

        LivingEntity target = event.getEntity();

        // Damage from applySplash is ignored, so a splash can't set off further splashes or a
        // second multiplier.
        if (splashTargets.contains(target.getUUID())) {
            return;
        }

        if (!(event.getSource().getEntity() instanceof Player attacker)) return;

        boolean hasImperfect = attacker.hasEffect(ModEffects.DIAMOND_BLESS_IMPERFECT);
        boolean hasBless2 = attacker.hasEffect(ModEffects.DIAMOND_BLESS_2);
        boolean hasBless = attacker.hasEffect(ModEffects.DIAMOND_BLESS);
        boolean hasInfused = attacker.hasEffect(ModEffects.DIAMOND_INFUSED_BOOSTER);
        boolean hasBooster = attacker.hasEffect(ModEffects.DIAMOND_BOOSTER);

        if (!hasImperfect && !hasBless2 && !hasBless && !hasInfused && !hasBooster) return;

        float originalDamage = event.getAmount();

        // Example: 10 damage with Imperfect and Critical Break becomes 23; with Bless or Infused
        // alone it becomes 16. Booster alone leaves the amount unchanged because its bonus already
        // comes from the attribute.
        if (hasImperfect || hasBless2 || hasBless || hasInfused) {
            double multiplier;
            if (hasImperfect) {
                boolean critActive = critBreakActive.getOrDefault(attacker.getUUID(), false);
                multiplier = critActive ? MULT_IMPERFECT_CRIT : MULT_IMPERFECT;
            } else if (hasBless2) {
                multiplier = MULT_BLESS_2;
            } else {
                multiplier = MULT_BLESS;
            }
            event.setAmount((float)(originalDamage * multiplier));
        }

        float finalDamage = event.getAmount();
        double splashRatio;
        double splashRadius;

        if (hasImperfect) {
            splashRatio = SPLASH_RATIO_IMPERFECT;
            splashRadius = SPLASH_RADIUS_IMPERFECT;
        } else if (hasBless2 || hasBless || hasInfused) {
            splashRatio = SPLASH_RATIO_BLESS;
            splashRadius = SPLASH_RADIUS_BLESS;
        } else {
            splashRatio = SPLASH_RATIO_BOOSTER;
            splashRadius = SPLASH_RADIUS_BOOSTER;
        }

        // Example: 23 × 0.55 = 12.65 per splash victim. With Booster's 0.20 ratio, the damage must
        // exceed 2.5 to pass the 0.5 cutoff.
        float splashDamage = (float)(finalDamage * splashRatio);

        if (splashDamage > 0.5f) {
            applySplash(attacker, target, splashDamage, splashRadius);
        }

        int weightedTicks;
        if (hasImperfect) {
            weightedTicks = WEIGHTED_IMPERFECT;
        } else if (hasBless2) {
            weightedTicks = WEIGHTED_BLESS2;
        } else {
            if (hasBless || hasInfused) weightedTicks = WEIGHTED_BLESS;
            else weightedTicks = WEIGHTED_BOOSTER;
        }
        // Amplifier 0 is Slowness I; it is not ambient, and its particles stay visible.
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, weightedTicks, 0, false, true));
    }

    /**
     * Deals splashDamage to every living entity around the primary target that the attacker can
     * attack, excluding the target and the attacker.
     */
    private static void applySplash(Player attacker, LivingEntity primaryTarget, float splashDamage, double radius) {
        // The box grows by radius on both horizontal axes but only 0.5 vertically, so entities
        // well above or below are missed.
        var box = primaryTarget.getBoundingBox().inflate(radius, 0.5, radius);
        List<LivingEntity> nearby = attacker.level().getEntitiesOfClass(
                LivingEntity.class,
                box,
                e -> e != primaryTarget &&
                        e != attacker &&
                        !splashTargets.contains(e.getUUID()) &&
                        attacker.canAttack(e)
        );

        if (nearby.isEmpty()) return;

        // Mark splash victims so the nested hurt events skip them
        for (LivingEntity e : nearby) {
            splashTargets.add(e.getUUID());
        }

        // The finally block empties the set even if a hurt call throws; otherwise those entities
        // would be ignored by onLivingHurt from then on.
        try {
            for (LivingEntity e : nearby) {
                // Every victim takes the same amount, attributed to the attacker as a player
                // attack.
                e.hurt(attacker.damageSources().playerAttack(attacker), splashDamage);
            }
        } finally {
            for (LivingEntity e : nearby) {
                splashTargets.remove(e.getUUID());
            }
        }
    }

    /**
     * Adds the modifier or replaces it when its amount differs; a matching amount returns early,
     * so the steady per-tick call causes no remove and re-add.
     */
    private static void applyOrUpdate(Player player, Holder<Attribute> attribute, ResourceLocation rl, double value, AttributeModifier.Operation op) {
        AttributeInstance inst = player.getAttribute(attribute);
        if (inst == null) return;
        AttributeModifier existing = inst.getModifier(rl);
        // Only the amount is compared; the operation of the existing modifier is not checked.
        if (existing != null && Math.abs(existing.amount() - value) < 0.0001) return;
        inst.removeModifier(rl);
        inst.addPermanentModifier(new AttributeModifier(rl, value, op));
    }

    /**
     * Removes the modifier only when it exists, and does nothing if the player lacks the
     * attribute.
     */
    private static void removeIfPresent(Player player, Holder<Attribute> attribute, ResourceLocation rl) {
        AttributeInstance inst = player.getAttribute(attribute);
        if (inst == null) return;
        if (inst.getModifier(rl) != null) inst.removeModifier(rl);
    }
}
