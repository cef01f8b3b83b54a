/*
 * Makes the enchantments on a player's active damage-based booster act as if the booster were worn
 * armor. Both handlers run at lowest priority on the living damage events, and both find the
 * booster through getActiveInfusedBooster. Before damage is committed, onDamagePre merges the
 * booster's protection into any enchantment reduction already applied and lowers the damage when
 * the merged result is smaller. After damage lands, onDamagePost runs the on-hit effects: Thorns
 * gets its own chance roll and wear, every other enchantment goes through its post-attack hook,
 * and the loop stops as soon as the booster is used up.
 */
package com.drasarex.zreinforcedarmors.event;

import com.drasarex.zreinforcedarmors.blessing.InfusedBoosterWear;
import com.drasarex.zreinforcedarmors.curios.ArtifactRestrictionHandler;
import com.drasarex.zreinforcedarmors.item.BoosterItem;
import com.drasarex.zreinforcedarmors.registry.ModCriteriaTriggers;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentTarget;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.apache.commons.lang3.mutable.MutableFloat;

/**
 * Allows armor enchantments to work from the single active booster slot.
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public final class InfusedBoosterEnchantmentHandler {
    /**
     * The constructor is private because the class holds only static event handlers.
     */
    private InfusedBoosterEnchantmentHandler() {}

    /**
     * Intercepts before live damage is committed so the artifact can contribute protection enchantments.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamagePre(LivingDamageEvent.Pre event) {
        // Only server-side players in a server level are handled, and the ServerLevel is needed
        // for the enchantment calls.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel level)) {
            return;
        }

        // Damage types tagged to bypass enchantments get no booster protection, the same as
        // enchanted armor.
        if (event.getSource().is(DamageTypeTags.BYPASSES_ENCHANTMENTS)) {
            return;
        }

        // An empty stack means there is no qualifying booster, so the handler leaves the damage
        // untouched.
        ItemStack booster = getActiveInfusedBooster(player);
        if (booster.isEmpty()) {
            return;
        }

        float boosterProtection = getDamageProtection(level, booster, player, event.getSource());
        if (boosterProtection <= 0.0F) {
            return;
        }

        // The enchantment reduction already applied is added back to rebuild the raw damage, so
        // the protection can be recomputed in one pass instead of being stacked on top.
        DamageContainer container = event.getContainer();
        float currentDamage = event.getNewDamage();
        float existingEnchantReduction = container.getReduction(DamageContainer.Reduction.ENCHANTMENTS);
        float damageBeforeEnchantments = currentDamage + existingEnchantReduction;

        // A raw damage of zero or less would make the ratio below divide by zero.
        if (damageBeforeEnchantments <= 0.0F) {
            return;
        }

        // Converts the reduction already applied back into protection points (4% per point)
        float existingEffectivePoints = existingEnchantReduction <= 0.0F
                ? 0.0F
                : 25.0F * (existingEnchantReduction / damageBeforeEnchantments);

        // Protection is capped at 20 points, which is 80%. Example: current damage 8 and existing
        // reduction 2 give a raw 10 and 25*(2/10)=5 points. Adding a booster protection of 4 gives
        // 9 points.
        float combinedProtection = Math.min(20.0F, Math.max(0.0F, existingEffectivePoints) + boosterProtection);
        // Continuing the example, the raw 10 at 9 points becomes 10*(1-9/25)=6.4.
        float combinedDamage = CombatRules.getDamageAfterMagicAbsorb(damageBeforeEnchantments, combinedProtection);

        // The damage is only ever lowered, so an earlier handler's larger reduction is never
        // undone.
        if (combinedDamage < currentDamage) {
            event.setNewDamage(combinedDamage);
        }
    }

    /**
     * Handles on-hit enchantments after the wearer has finished taking their own damage.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamagePost(LivingDamageEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(player.level() instanceof ServerLevel level)) {
            return;
        }

        // Absorption is added back so that a hit fully soaked by absorption hearts still counts as
        // reaching the wearer.
        float reachedWearer = event.getNewDamage() + event.getReduction(DamageContainer.Reduction.ABSORPTION);
        if (reachedWearer <= 0.0F) {
            return;
        }

        ItemStack booster = getActiveInfusedBooster(player);
        if (booster.isEmpty()) {
            return;
        }

        ItemEnchantments enchantments = booster.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        if (enchantments.isEmpty()) {
            return;
        }

        // The copy is taken before any wear, so the break trigger receives the booster as it was
        // before it broke.
        ItemStack beforePostAttack = booster.copy();
        // The callback plays the break sound and fires the criterion when an enchantment effect
        // breaks the booster. The chest slot is the slot these effects see.
        EnchantedItemInUse context = new EnchantedItemInUse(booster, EquipmentSlot.CHEST, player, brokenItem -> {
            ModCriteriaTriggers.BREAK_BOOSTER.trigger(player, beforePostAttack);
            level.playSound(
                    null,
                    player.blockPosition(),
                    SoundEvents.ITEM_BREAK,
                    SoundSource.PLAYERS,
                    0.8F,
                    0.8F + player.getRandom().nextFloat() * 0.4F
            );
        });

        for (Holder<Enchantment> enchantment : enchantments.keySet()) {
            int enchantmentLevel = enchantments.getLevel(enchantment);
            if (enchantmentLevel <= 0) {
                continue;
            }

            if (enchantment.is(Enchantments.THORNS)) {
                Entity attacker = event.getSource().getEntity();
                if (attacker != null && attacker != player) {
                    // The chance is 15% per level, capped at 1. For example, level 3 gives 0.45.
                    if (player.getRandom().nextFloat() < Math.min(1.0F, 0.15F * enchantmentLevel)) {
                        // nextInt(5) returns 0 to 4, so the damage is 1 to 5.
                        float thornsDamage = 1.0F + player.getRandom().nextInt(5);
                        attacker.hurt(player.damageSources().thorns(player), thornsDamage);
                        level.playSound(
                                null,
                                attacker.blockPosition(),
                                SoundEvents.THORNS_HIT,
                                SoundSource.PLAYERS,
                                0.5F,
                                1.0F
                        );
                        // The booster wears by 2 only when Thorns actually fires.
                        InfusedBoosterWear.damage(booster, 2, level, player);
                    }
                }
            } else {
                // Enchantments other than Thorns run their own post-attack effects, with the
                // player as the victim.
                enchantment.value().doPostAttack(level, enchantmentLevel, context, EnchantmentTarget.VICTIM, player, event.getSource());
            }

            // This stops the loop once the booster is used up, so no later enchantment acts on an
            // empty stack.
            if (booster.isEmpty()) {
                break;
            }
        }
    }

    /**
     * Sums the protection each enchantment gives for this source, so the result depends on the
     * damage type.
     */
    private static float getDamageProtection(ServerLevel level, ItemStack booster, ServerPlayer player, DamageSource source) {
        ItemEnchantments enchantments = booster.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        if (enchantments.isEmpty()) {
            return 0.0F;
        }

        MutableFloat protection = new MutableFloat(0.0F);
        for (Holder<Enchantment> enchantment : enchantments.keySet()) {
            int enchantmentLevel = enchantments.getLevel(enchantment);
            if (enchantmentLevel <= 0) {
                continue;
            }

            // Each enchantment adds to the shared accumulator only when its own conditions match
            // the source.
            enchantment.value().modifyDamageProtection(level, enchantmentLevel, booster, player, source, protection);
        }

        // A negative total is clamped to 0, so the caller's check of zero or less skips it.
        return Math.max(0.0F, protection.floatValue());
    }

    /**
     * Returns the active artifact only when it is a BoosterItem whose isDamageBased is true, and
     * EMPTY otherwise, so callers only need to test isEmpty.
     */
    private static ItemStack getActiveInfusedBooster(ServerPlayer player) {
        ItemStack active = ArtifactRestrictionHandler.getActiveArtifact(player);
        if (active.isEmpty()) {
            return ItemStack.EMPTY;
        }
        if (active.getItem() instanceof BoosterItem booster && booster.isDamageBased()) {
            return active;
        }
        return ItemStack.EMPTY;
    }
}
