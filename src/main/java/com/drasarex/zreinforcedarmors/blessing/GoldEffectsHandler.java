/*
 * Applies the gold blessing and booster effects on the server. Each player tick refreshes
 * movement-speed, attack-speed and step-height modifiers from the active gold tiers, heals, speeds
 * item cooldowns and strips non-blessing effects. Separate event handlers scale mining speed,
 * halve eating time, block new effects, stop piglin targeting and cut projectile damage. A bow
 * shot by a player with a gold effect queues extra arrows in the shared pendingArrows list, and
 * the owner's later ticks release them one per tick, tagged with BURST_EXTRA_TAG. processedArrows
 * and burstArrows hold arrow ids so that extras are not split again, do not hurt their owner and
 * ignore invulnerability frames.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.effect.BlessingEffect;
import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public class GoldEffectsHandler {

    private static final ResourceLocation GOLD_SPEED_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "gold_speed");
    private static final ResourceLocation GOLD_ATTACK_SPEED_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "gold_attack_speed");
    private static final ResourceLocation GOLD_STEP_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "gold_step");

    /**
     * Persistent-data key set to false on a player's original arrow and true on a spawned extra;
     * either value stops onArrowSpawn from splitting that arrow again.
     */
    public static final String BURST_EXTRA_TAG = "zra_burst_extra";

    private static final int REGEN_BOOSTER_INTERVAL = 50;
    private static final int REGEN_BLESS_INTERVAL = 17;
    private static final int REGEN_IMPERFECT_INTERVAL = 13;

    /**
     * Queue shared by all players; entries are added by onArrowSpawn and consumed only by
     * processPendingArrows during the owner's tick.
     */
    private static final List<PendingArrow> pendingArrows = new ArrayList<>();
    /**
     * Ids of arrows already split or spawned as extras, checked by onArrowSpawn so a burst never
     * splits again.
     */
    private static final Set<UUID> processedArrows = new HashSet<>();
    /**
     * Ids of spawned extras only, which the damage handlers use to tell burst arrows apart from
     * ordinary ones.
     */
    private static final Set<UUID> burstArrows = new HashSet<>();

    // ===== TICK =====
    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Only the server changes attributes, health and the arrow queue; the ServerPlayer check
        // below also skips any other Player type.
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer sp)) return;

        boolean hasImperfect = sp.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT);
        boolean hasBless2 = sp.hasEffect(ModEffects.GOLD_BLESS_2);
        boolean hasBless = sp.hasEffect(ModEffects.GOLD_BLESS);
        boolean hasInfused = sp.hasEffect(ModEffects.GOLD_INFUSED_BOOSTER);
        boolean hasBooster = sp.hasEffect(ModEffects.GOLD_BOOSTER);
        boolean hasAny = hasImperfect || hasBless2 || hasBless || hasInfused || hasBooster;

        applySpeedAttribute(sp, hasImperfect, hasBless2, hasBless, hasInfused, hasBooster, hasAny);
        applyAttackSpeedAttribute(sp, hasImperfect, hasBless2, hasBless, hasAny);
        applyStepAttribute(sp, hasAny);
        processPendingArrows(sp);

        // Attributes and pending burst arrows are handled even without any effect, so that
        // modifiers are removed, and a burst already shot still follows, once the last gold
        // effect ends.
        if (!hasAny) return;

        // Higher tiers heal more often: 1 health every 13 ticks with imperfect, every 17 with
        // either bless, every 50 with only a booster, so at 20 ticks per second imperfect gives
        // about 1.5 health per second.
        int regenInterval = hasImperfect
                ? REGEN_IMPERFECT_INTERVAL
                : (hasBless2 || hasBless)
                ? REGEN_BLESS_INTERVAL
                : REGEN_BOOSTER_INTERVAL;

        if (sp.tickCount % regenInterval == 0 && sp.getHealth() < sp.getMaxHealth()) {
            sp.heal(1);
        }

        // The infused booster and the plain booster share the slowest cooldown tier.
        reduceCooldowns(sp, hasImperfect, hasBless2, hasBless, hasInfused || hasBooster);

        // Only bless tiers strip other effects, matching onEffectApplicable, which blocks new
        // effects only for those tiers.
        if (hasImperfect || hasBless2 || hasBless) {
            stripExternalEffects(sp);
        }
    }

    private static void applySpeedAttribute(Player player,
                                            boolean hasImperfect, boolean hasBless2, boolean hasBless,
                                            boolean hasInfused, boolean hasBooster, boolean hasAny) {
        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr == null) return;

        if (!hasAny) {
            removeIfPresent(attr, GOLD_SPEED_RL);
            return;
        }

        // ADD_MULTIPLIED_TOTAL multiplies the final speed by 1 + bonus, so a plain booster gives
        // ×1.10 and imperfect gives ×1.40.
        double bonus = hasImperfect    ? 0.40 :   // +40% total
                (hasBless2||hasBless) ? 0.25 :   // +25% total
                        hasInfused      ? 0.15 :
                                0.10;
        applyOrUpdate(attr, GOLD_SPEED_RL, bonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    private static void applyAttackSpeedAttribute(Player player,
                                                  boolean hasImperfect, boolean hasBless2,
                                                  boolean hasBless, boolean hasAny) {
        AttributeInstance attr = player.getAttribute(Attributes.ATTACK_SPEED);
        if (attr == null) return;

        // Boosters alone give no attack speed, so their modifier is removed here.
        if (!hasImperfect && !hasBless2 && !hasBless) {
            removeIfPresent(attr, GOLD_ATTACK_SPEED_RL);
            return;
        }
        // With ADD_MULTIPLIED_TOTAL, 1.2 multiplies attack speed by 2.2, so an attack speed of 4
        // becomes 8.8.
        double bonus = hasImperfect ? 1.2 : hasBless2 ? 0.70 : 0.60;
        applyOrUpdate(attr, GOLD_ATTACK_SPEED_RL, bonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    private static void applyStepAttribute(Player player, boolean hasAny) {
        // Un único ADD_VALUE de 0.5 bloques
        AttributeInstance attr = player.getAttribute(Attributes.STEP_HEIGHT);
        if (attr == null) return;
        if (!hasAny) {
            removeIfPresent(attr, GOLD_STEP_RL);
            return;
        }
        // Adds 0.5 to the base step height, so the default 0.6 becomes 1.1 and full blocks can be
        // walked up.
        applyOrUpdate(attr, GOLD_STEP_RL, 0.5, AttributeModifier.Operation.ADD_VALUE);
    }

    /**
     * Each extra call advances every item cooldown by one more tick on top of the normal tick, so
     * N extra calls make cooldowns run N+1 times as fast. Bless gives one extra every third tick
     * (about 1.33×) and boosters one every fifth tick (1.2×).
     */
    private static void reduceCooldowns(ServerPlayer player,
                                        boolean hasImperfect, boolean hasBless2,
                                        boolean hasBless, boolean hasBoosterTier) {
        if (hasImperfect) {
            // 3 ticks extra por tick (4x velocidad)
            player.getCooldowns().tick();
            player.getCooldowns().tick();
            player.getCooldowns().tick();
        } else if (hasBless2) {
            // 1 tick extra por tick (2x velocidad)
            player.getCooldowns().tick();
        } else if (hasBless) {
            // 1 tick extra cada 3 ticks
            if (player.tickCount % 3 == 0) {
                player.getCooldowns().tick();
            }
        } else if (hasBoosterTier) {
            // 1 tick extra cada 5 ticks
            if (player.tickCount % 5 == 0) {
                player.getCooldowns().tick();
            }
        }
    }

    // ===== MINERÍA =====
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        float mult = 1.0f;
        // The multiplier scales whatever speed earlier listeners set. Bless and infused booster
        // both use 1.8, and without a gold effect the speed is left as it was.
        if (player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT)) mult = 2.5f;
        else if (player.hasEffect(ModEffects.GOLD_BLESS_2))    mult = 1.9f;
        else if (player.hasEffect(ModEffects.GOLD_BLESS))      mult = 1.80f;
        else if (player.hasEffect(ModEffects.GOLD_INFUSED_BOOSTER)) mult = 1.8f;
        else if (player.hasEffect(ModEffects.GOLD_BOOSTER))    mult = 1.4f;
        if (mult > 1.0f) event.setNewSpeed(event.getNewSpeed() * mult);
    }

    // ===== COMIDA x2 MÁS RÁPIDA =====
    @SubscribeEvent
    public static void onItemUseStart(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Only stacks carrying the FOOD data component are shortened.
        if (!event.getItem().has(DataComponents.FOOD)) return;

        boolean hasAny = player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT)
                || player.hasEffect(ModEffects.GOLD_BLESS_2)
                || player.hasEffect(ModEffects.GOLD_BLESS)
                || player.hasEffect(ModEffects.GOLD_INFUSED_BOOSTER)
                || player.hasEffect(ModEffects.GOLD_BOOSTER);
        if (hasAny) {
            // Halving uses integer division with a floor of 1: a 32-tick meal takes 16 ticks, and
            // a 1-tick use stays at 1 instead of 0.
            event.setDuration(Math.max(1, event.getDuration() / 2));
        }
    }

    // ===== BLOQUEAR EFECTOS AJENOS A LAS BENDICIONES =====
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;
        boolean hasImmunity = player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT)
                || player.hasEffect(ModEffects.GOLD_BLESS_2)
                || player.hasEffect(ModEffects.GOLD_BLESS);
        if (!hasImmunity) return;
        // BlessingEffect instances still pass, so the blessings themselves keep being applied;
        // every other effect is refused while a bless tier is active.
        if (event.getEffectInstance().getEffect().value() instanceof BlessingEffect) return;
        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
    }

    /**
     * Removes every active effect that is not a BlessingEffect, including effects already present
     * when the bless tier began.
     */
    private static void stripExternalEffects(Player player) {
        // The list is created only when something must go, and removal waits until the loop ends
        // so the active-effect collection does not change while it is being iterated.
        List<MobEffect> toRemove = null;
        for (MobEffectInstance inst : player.getActiveEffects()) {
            if (!(inst.getEffect().value() instanceof BlessingEffect)) {
                if (toRemove == null) toRemove = new ArrayList<>();
                toRemove.add(inst.getEffect().value());
            }
        }
        if (toRemove != null) {
            for (MobEffect e : toRemove) {
                // removeEffect takes a Holder, so each MobEffect is wrapped through the built-in
                // registry.
                player.removeEffect(BuiltInRegistries.MOB_EFFECT.wrapAsHolder(e));
            }
        }
    }

    // ===== HOSTILIDAD PIGLINS =====
    @SubscribeEvent
    public static void onTargetChange(LivingChangeTargetEvent event) {
        if (!(event.getNewAboutToBeSetTarget() instanceof Player player)) return;
        boolean isPiglin = event.getEntity() instanceof Piglin;
        // PiglinBrute is not a subclass of Piglin, so each type is checked on its own.
        boolean isBrute  = event.getEntity() instanceof PiglinBrute;
        if (!isPiglin && !isBrute) return;
        // Any bless tier or the infused booster stops both piglins and brutes from targeting the
        // player.
        if (player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT)
                || player.hasEffect(ModEffects.GOLD_BLESS_2)
                || player.hasEffect(ModEffects.GOLD_BLESS)
                || player.hasEffect(ModEffects.GOLD_INFUSED_BOOSTER)) {
            event.setCanceled(true);
        } else if (player.hasEffect(ModEffects.GOLD_BOOSTER) && isPiglin) {
            event.setCanceled(true);
        }
    }

    // ===== FLECHAS BURST =====

    private static class PendingArrow {
        /**
         * Snapshot of the original shot taken when it spawns, so each extra is built later from
         * the original position, velocity, crit, fire and damage while the original keeps moving.
         */
        final UUID ownerUUID;
        final Level level;
        final double x, y, z, vx, vy, vz;
        final boolean isCrit, onFire, isSpectral;
        final double baseDamage;
        final int knockback;
        /**
         * The only mutable field: it starts at the extra's index and is decremented on each of the
         * owner's ticks, and the entry is released when it reaches 0.
         */
        int ticksLeft;

        PendingArrow(UUID ownerUUID, Level level,
                     double x, double y, double z,
                     double vx, double vy, double vz,
                     boolean isCrit, double baseDamage,
                     boolean onFire, int knockback, boolean isSpectral, int ticksLeft) {
            this.ownerUUID = ownerUUID; this.level = level;
            this.x = x; this.y = y; this.z = z;
            this.vx = vx; this.vy = vy; this.vz = vz;
            this.isCrit = isCrit; this.baseDamage = baseDamage;
            this.onFire = onFire; this.knockback = knockback;
            this.isSpectral = isSpectral; this.ticksLeft = ticksLeft;
        }
    }

    // Las flechas burst no dañan a su propio dueño
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBurstSelfDamage(LivingIncomingDamageEvent event) {
        // HIGHEST priority cancels a burst arrow's hit on its own owner before the invulnerability
        // reset and the projectile reduction run.
        if (event.getSource().getDirectEntity() instanceof AbstractArrow arrow) {
            if (!burstArrows.contains(arrow.getUUID())) return;
            if (event.getEntity() instanceof Player victim) {
                if (arrow.getOwner() instanceof Player owner
                        && owner.getUUID().equals(victim.getUUID())) {
                    event.setCanceled(true);
                }
            }
        }
    }
    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Only damage tagged as projectile is reduced, and only bless tiers reduce it; boosters
        // give no reduction.
        if (!event.getSource().is(DamageTypeTags.IS_PROJECTILE)) return;
        float reduction = 0f;
        if (player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT)) reduction = 0.75f;
        else if (player.hasEffect(ModEffects.GOLD_BLESS_2))    reduction = 0.35f;
        else if (player.hasEffect(ModEffects.GOLD_BLESS))      reduction = 0.30f;
        // The reduction scales projectile damage by 1 - reduction. For example, with imperfect, 8
        // damage becomes 2.
        if (reduction > 0f) event.setAmount(event.getAmount() * (1f - reduction));
    }

    /**
     * HIGH priority runs after the owner check and before the NORMAL-priority projectile
     * reduction.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBurstArrowHit(LivingIncomingDamageEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        if (event.getSource().getDirectEntity() instanceof AbstractArrow arrow) {
            if (!burstArrows.contains(arrow.getUUID())) return;
            LivingEntity target = event.getEntity();
            // Clearing both timers lets burst arrows that land within the target's invulnerability
            // window each deal damage, instead of being cut or ignored.
            target.hurtTime = 0;
            target.invulnerableTime = 0;
        }
    }

    @SubscribeEvent
    public static void onArrowSpawn(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof AbstractArrow original)) return;
        // Any AbstractArrow except a trident, spectral arrows included, can start a burst.
        if (original instanceof ThrownTrident) return;
        // Arrows already recorded here, including spawned burst extras, must not split again. The
        // persistent tag (false on a player's shot, true on an extra) is saved with the arrow, so
        // this holds when it rejoins the level after the id set was emptied or a restart.
        if (processedArrows.contains(original.getUUID())
                || original.getPersistentData().contains(BURST_EXTRA_TAG)) return;

        // Only arrows owned by a player split; arrows from mobs or with no owner pass through
        // unchanged.
        if (!(original.getOwner() instanceof Player player)) return;
        // The false tag is written before the tier check, so this arrow never splits later, even
        // if it rejoins the level after its owner gains a gold effect.
        original.getPersistentData().putBoolean(BURST_EXTRA_TAG, false);

        boolean hasImperfect = player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT);
        boolean hasBless2    = player.hasEffect(ModEffects.GOLD_BLESS_2);
        boolean hasBless     = player.hasEffect(ModEffects.GOLD_BLESS);
        boolean hasInfused   = player.hasEffect(ModEffects.GOLD_INFUSED_BOOSTER);
        boolean hasBooster   = player.hasEffect(ModEffects.GOLD_BOOSTER);

        // Extras per shot: 5 with imperfect, 3 with either bless, 1 with either booster.
        int extras = hasImperfect ? 5
                : (hasBless2 || hasBless) ? 3
                : (hasInfused || hasBooster) ? 1
                : 0;
        if (extras == 0) return;

        processedArrows.add(original.getUUID());

        // Power aplicado solo a la mitad de flechas (mitad del total)
        int total = extras + 1;
        // With imperfect the total is 6, so 6/2-1 = 2 extras keep Power. Bless gives 4/2-1 = 1,
        // and boosters give 2/2-1 = 0, so a booster's single extra never has Power.
        int extrasWithPower = Math.max(0, (total / 2) - 1); // mitad redondeada hacia abajo, menos la original

        Vec3 vel = original.getDeltaMovement();
        double ox = original.getX(), oy = original.getY(), oz = original.getZ();
        boolean isSpectral = original instanceof SpectralArrow;
        boolean isCrit = original.isCritArrow();
        double baseDmgFull = original.getBaseDamage();       // con power
        // baseDmgFull is the arrow's base damage as fired; the Power share is divided out for the
        // remaining extras.
        double baseDmgNoPow = calculateBaseWithoutPower(original, player); // sin power
        boolean onFire = original.getRemainingFireTicks() > 0;
        int knockback = getEnchantLevel(player.getMainHandItem(), Enchantments.PUNCH);

        Random rng = new Random();
        // Extra i waits i of the owner's ticks, so the extras follow the original shot one per
        // tick.
        for (int i = 1; i <= extras; i++) {
            // Las primeras extrasWithPower flechas mantienen el daño completo (con power)
            boolean thisPower = i <= extrasWithPower;
            double dmg = thisPower ? baseDmgFull : baseDmgNoPow;
            // Later extras spread wider: extra 1 shifts x and z by up to ±0.02 and y by up to
            // ±0.01, while extra 5 shifts them by ±0.04 and ±0.02.
            double spread = 0.03 + i * 0.01;
            pendingArrows.add(new PendingArrow(
                    player.getUUID(), original.level(),
                    ox, oy, oz,
                    vel.x + (rng.nextDouble() - 0.5) * spread,
                    vel.y + (rng.nextDouble() - 0.5) * spread * 0.5,
                    vel.z + (rng.nextDouble() - 0.5) * spread,
                    isCrit, dmg, onFire, knockback, isSpectral, i
            ));
        }

        // Both id sets are kept small by emptying them once they pass 256 and 512 ids.
        if (processedArrows.size() > 256) processedArrows.clear();
        if (burstArrows.size() > 512) burstArrows.clear();
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().getUUID();
        // Queued entries advance only on their owner's ticks, so they are dropped when the owner
        // leaves.
        pendingArrows.removeIf(pa -> pa.ownerUUID.equals(id));
    }

    /**
     * Called from the owner's post tick; it decrements this player's entries, collects the ones
     * that are due, then spawns each one as a new arrow owned by this player.
     */
    private static void processPendingArrows(Player player) {
        if (pendingArrows.isEmpty()) return;

        // Sin Iterator (evita ConcurrentModificationException)
        List<PendingArrow> toSpawn = null;
        for (PendingArrow pa : pendingArrows) {
            // pendingArrows is shared by all players, so only this player's entries count down. An
            // entry therefore advances only on its owner's ticks; a logout drops the owner's entries.
            if (!pa.ownerUUID.equals(player.getUUID())) continue;
            pa.ticksLeft--;
            // Entry i reaches 0 on the i-th of its owner's ticks after it was queued.
            if (pa.ticksLeft <= 0) {
                if (toSpawn == null) toSpawn = new ArrayList<>();
                toSpawn.add(pa);
            }
        }

        if (toSpawn != null) {
            for (PendingArrow pa : toSpawn) {
                // Entries are removed by reference only after the scan has finished, so the list
                // was not changed while it was being iterated.
                pendingArrows.remove(pa);
                AbstractArrow arrow = pa.isSpectral
                        ? new SpectralArrow(EntityType.SPECTRAL_ARROW, pa.level)
                        : new Arrow(EntityType.ARROW, pa.level);

                arrow.setOwner(player);
                arrow.setPos(pa.x, pa.y, pa.z);
                arrow.setDeltaMovement(pa.vx, pa.vy, pa.vz);
                arrow.setCritArrow(pa.isCrit);
                arrow.setBaseDamage(pa.baseDamage);
                if (pa.onFire) arrow.igniteForSeconds(5);
                // Extras can only be picked up in creative mode, so a burst yields no additional
                // arrow items.
                arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
                arrow.getPersistentData().putBoolean(BURST_EXTRA_TAG, true);

                // Ids and the true tag are recorded before addFreshEntity, because adding the
                // arrow fires EntityJoinLevelEvent, and onArrowSpawn must already see it as an
                // extra and skip it.
                processedArrows.add(arrow.getUUID());
                burstArrows.add(arrow.getUUID());

                pa.level.addFreshEntity(arrow);
            }
        }
    }

    // Daño de la flecha original sin Power (para pendingArrows):
    // baseDamage / (1 + 0.25*(level+1))
    private static double calculateBaseWithoutPower(AbstractArrow arrow, Player player) {
        double base = arrow.getBaseDamage();
        // The bow the arrow was fired from, in either hand; the main hand for an arrow made without one.
        ItemStack weapon = arrow.getWeaponItem() != null ? arrow.getWeaponItem() : player.getMainHandItem();
        int powerLvl = getEnchantLevel(weapon, Enchantments.POWER);
        if (powerLvl > 0) {
            // Divides by 1 + 0.25(n+1): with Power V that is 2.5, so a base of 5.0 becomes 2.0.
            // Without Power the base is returned unchanged.
            base = base / (1.0 + (0.25 * powerLvl + 0.25));
        }
        return base;
    }

    /**
     * Scans the stack's enchantments for a holder bound to the key. A stack with no enchantments
     * component reads as EMPTY, and a missing enchantment returns 0.
     */
    private static int getEnchantLevel(ItemStack stack,
                                       ResourceKey<Enchantment> key) {
        ItemEnchantments enchants = stack.getOrDefault(
                DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (Holder<Enchantment> h : enchants.keySet()) {
            if (h.is(key)) return enchants.getLevel(h);
        }
        return 0;
    }

    private static void applyOrUpdate(AttributeInstance attr, ResourceLocation id,
                                      double value, AttributeModifier.Operation op) {
        AttributeModifier existing = attr.getModifier(id);
        // Skipping when the stored amount matches within 0.0001 avoids replacing the modifier
        // every tick. A different amount, as after a tier change, replaces it, so the same id
        // never stacks.
        if (existing != null && Math.abs(existing.amount() - value) < 0.0001) return;
        attr.removeModifier(id);
        attr.addPermanentModifier(new AttributeModifier(id, value, op));
    }

    private static void removeIfPresent(AttributeInstance attr, ResourceLocation id) {
        if (attr.getModifier(id) != null) attr.removeModifier(id);
    }
}
