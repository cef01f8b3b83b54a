package com.drasarex.zreinforcedarmors.loot;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

/**
 * Enhances the Sweeping Edge mechanic based on the player's active milestone effect.
 *
 * Milestone effects add bonus Sweeping Edge levels on top of the weapon's own enchant:
 *   DIAMOND_BOOSTER  → +1
 *   DIAMOND_BLESS    → +2
 *   DIAMOND_BLESS_2  → +3
 *
 * When the weapon already has Sweeping Edge, only the damage beyond the weapon's own
 * sweep is dealt as extra sweep damage.
 *
 * Uses EventPriority.LOW to fire after normal-priority handlers.
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class SweepingEdgeHandler {

    /**
     * The hurt() calls below fire this event again with the player as source. Without this flag
     * each swept hit would trigger another sweep. It is held per thread.
     */
    private static final ThreadLocal<Boolean> PROCESSING_SWEEP = ThreadLocal.withInitial(() -> false);

    /**
     * The player whose attack started (near) fully charged. The host resets the attack strength
     * before the hit lands, so it is read here, when the attack starts. It is held per thread.
     */
    private static final ThreadLocal<Player> CHARGED_ATTACKER = new ThreadLocal<>();

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        // This requires the attack to be at least 90 % charged at partial tick 0.5.
        CHARGED_ATTACKER.set(event.getEntity().getAttackStrengthScale(0.5f) >= 0.9f ? event.getEntity() : null);
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        if (PROCESSING_SWEEP.get()) return;

        if (!(event.getSource().getEntity() instanceof Player attacker)) return;
        if (attacker.level().isClientSide()) return;

        ItemStack weapon = attacker.getMainHandItem();
        if (!(weapon.getItem() instanceof SwordItem)) return;

        // Get the milestone Sweeping Edge bonus from the active effects
        int sweepingBonus = getSweepingEdgeBonus(attacker);
        if (sweepingBonus <= 0) return;

        // Only trigger on a (near) fully charged attack while on the ground
        if (!attacker.onGround()) return;
        if (CHARGED_ATTACKER.get() != attacker) return;

        // Calculate the effective sweeping enchantment level using formula:
        // effectiveLevel = base + bonus
        int baseSweeping = getEnchantLevel(weapon, Enchantments.SWEEPING_EDGE);
        int totalSweeping = baseSweeping + sweepingBonus;

        // Sweep damage ratio: ratio = level / (level + 1)
        float sweepingRatio = totalSweeping > 0
                ? (float) totalSweeping / (totalSweeping + 1)
                : 0.0f;

        // This is the amount as seen at LOW priority, after normal-priority handlers may have
        // changed it.
        float baseDamage = event.getAmount();
        // At level 2 the ratio is 2/3, so 9 damage gives a sweep of 1 + 6 = 7.
        float sweepDamage = 1.0f + baseDamage * sweepingRatio;

        // If the weapon already has Sweeping Edge, only apply the INCREMENTAL damage
        if (baseSweeping > 0) {
            // The 1.0 terms cancel, leaving baseDamage times the difference in ratios. Level 1
            // plus bonus 2 on 9 damage gives 7.75 − 5.5 = 2.25.
            float vanillaRatio = (float) baseSweeping / (baseSweeping + 1);
            float vanillaSweepDmg = 1.0f + baseDamage * vanillaRatio;
            
            // Skip if the increment over the weapon's own sweep is too small
            sweepDamage -= vanillaSweepDmg;
            // Increments under half a point deal no sweep at all.
            if (sweepDamage < 0.5f) return;
        }

        LivingEntity target = event.getEntity();
        // The sweep area is the target's box widened by 1 block on each horizontal side and 0.25
        // vertically.
        AABB searchBox = target.getBoundingBox().inflate(1.0, 0.25, 1.0);

        List<LivingEntity> nearbyEntities = attacker.level().getEntitiesOfClass(
                LivingEntity.class, searchBox,
                entity -> entity != target && entity != attacker && attacker.canAttack(entity)
        );

        if (nearbyEntities.isEmpty()) return;

        // Apply sweep damage to all nearby entities
        PROCESSING_SWEEP.set(true);
        // finally clears the flag even if a hurt() call throws. A flag left set would block every
        // later sweep on this thread.
        try {
            for (LivingEntity nearbyEntity : nearbyEntities) {
                nearbyEntity.hurt(attacker.damageSources().playerAttack(attacker), sweepDamage);
                // knockback pushes opposite the given direction, so attacker minus entity sends
                // each entity away from the attacker.
                nearbyEntity.knockback(0.4,
                        attacker.getX() - nearbyEntity.getX(),
                        attacker.getZ() - nearbyEntity.getZ());
            }
        } finally {
            PROCESSING_SWEEP.set(false);
        }
    }

    /**
     * Returns the Sweeping Edge bonus levels based on the player's milestone.
     * The bonus is ADDITIVE: total = base enchant + milestone bonus.
     */
    private static int getSweepingEdgeBonus(Player player) {
        if (player.hasEffect(ModEffects.DIAMOND_BLESS_2))         return 3;
        if (player.hasEffect(ModEffects.DIAMOND_BLESS))   return 2;
        if (player.hasEffect(ModEffects.DIAMOND_BOOSTER))           return 1;
        return 0;
    }

    /** Get the enchantment level from an ItemStack, handling all Holder types. */
    private static int getEnchantLevel(ItemStack stack, ResourceKey<Enchantment> key) {
        // A stack without the enchantments component reads as EMPTY, giving level 0. Holders are
        // compared by key, so no registry lookup is needed.
        ItemEnchantments enchants = stack.getOrDefault(
                DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (Holder<Enchantment> h : enchants.keySet()) {
            if (h.is(key)) {
                return enchants.getLevel(h);
            }
        }
        return 0;
    }
}
