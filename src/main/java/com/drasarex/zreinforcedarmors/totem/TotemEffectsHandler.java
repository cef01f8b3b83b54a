/*
 * Runs server-side behaviour for the two preservation totems returned by
 * ArtifactRestrictionHandler.getActiveArtifact: water effects on each player tick, a fall-damage
 * immunity window, and prevention of lethal damage. The tick handler compares this tick with
 * per-player flags held in static maps keyed by UUID, granting effects when a state changes and
 * stripping them when the totem or the water is left. When damage would bring health to zero or
 * below, the lethal-damage handler runs activateTotem, then consumes the V1 stack or one V2 life,
 * and zeroes the damage. activateTotem also starts the V2 fall-immunity counter, which the tick
 * handler decrements and the incoming-damage handler reads.
 */
package com.drasarex.zreinforcedarmors.totem;

import com.drasarex.zreinforcedarmors.curios.ArtifactRestrictionHandler;
import com.drasarex.zreinforcedarmors.item.TotemOfPreservationV1Item;
import com.drasarex.zreinforcedarmors.item.TotemOfPreservationV2Item;
import com.drasarex.zreinforcedarmors.network.TotemActivationPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "zreinforced_armors")
public class TotemEffectsHandler {
    
    /**
     * Ticks of fall immunity left for each player. An entry exists only while the count is
     * positive, so the presence of a key alone means the player is immune.
     */
    private static final Map<UUID, Integer> fallImmunityTicks = new HashMap<>();
    /**
     * Water state from the previous tick while a V1 totem was active. Comparing it with isInWater
     * lets effects be applied only on entering water and removed only on leaving.
     */
    private static final Map<UUID, Boolean> wasInWaterV1 = new HashMap<>();
    /**
     * The V2 counterpart, tracked only while the V2 totem can save.
     */
    private static final Map<UUID, Boolean> wasInWaterV2 = new HashMap<>();
    /**
     * Whether the V1 totem was active last tick. This lets its effects be stripped once, on the
     * first tick it is gone, after which the entry is dropped.
     */
    private static final Map<UUID, Boolean> hadTotemV1 = new HashMap<>();
    /**
     * The V2 counterpart, also cleared on every tick the V2 totem cannot save.
     */
    private static final Map<UUID, Boolean> hadTotemV2 = new HashMap<>();
    
    /**
     * The V1 and V2 blocks run one after the other on the same activeArtifact. Switching from one
     * totem to the other therefore strips the old set and checks the new one within a single tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // On an integrated server the client and server players share a UUID and these static
        // maps, so client ticks are skipped to keep only server state in the maps.
        if (event.getEntity().level().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        
        Player player = event.getEntity();
        UUID playerId = player.getUUID();
        
        ItemStack activeArtifact = ArtifactRestrictionHandler.getActiveArtifact(player);
        boolean hasV1 = !activeArtifact.isEmpty() && activeArtifact.getItem() instanceof TotemOfPreservationV1Item;
        // This is read before the branch below overwrites or removes the entry.
        boolean hadV1Before = hadTotemV1.getOrDefault(playerId, false);
        
        // V1 totem water effects
        if (hasV1) {
            boolean inWater = player.isInWater();
            boolean wasInWaterBefore = wasInWaterV1.getOrDefault(playerId, false);
            
            // Entering water grants the 240-tick (12 s) V1 effects once. Staying in water does not
            // reapply them, and the tick on which the player leaves removes them.
            if (inWater && !wasInWaterBefore) {
                applyWaterEffectsV1(player);
            } else if (!inWater && wasInWaterBefore) {
                removeWaterEffectsV1(player);
            }
            wasInWaterV1.put(playerId, inWater);
            hadTotemV1.put(playerId, true);
        } else {
            // The totem was active last tick but is not now, so its effects are removed even if
            // the player is still in water.
            if (hadV1Before) {
                removeWaterEffectsV1(player);
            }
            wasInWaterV1.remove(playerId);
            hadTotemV1.remove(playerId);
        }
        
        // V2 totem water effects
        boolean hasV2 = !activeArtifact.isEmpty() && activeArtifact.getItem() instanceof TotemOfPreservationV2Item;
        boolean hadV2Before = hadTotemV2.getOrDefault(playerId, false);
        
        if (hasV2) {
            // A V2 totem that cannot save gives no water effects. The else branch strips them on
            // every tick while the totem stays in that state.
            if (TotemOfPreservationV2Item.canSave(activeArtifact)) {
                boolean inWater = player.isInWater();
                boolean wasInWaterBefore = wasInWaterV2.getOrDefault(playerId, false);
                
                if (inWater && !wasInWaterBefore) {
                    applyWaterEffectsV2(player);
                } else if (!inWater && wasInWaterBefore) {
                    removeWaterEffectsV2(player);
                } else if (inWater) {
                    applyWaterEffectsV2(player);
                }
                wasInWaterV2.put(playerId, inWater);
                hadTotemV2.put(playerId, true);
            } else {
                wasInWaterV2.remove(playerId);
                removeWaterEffectsV2(player);
                hadTotemV2.remove(playerId);
            }
        } else {
            if (hadV2Before) {
                removeWaterEffectsV2(player);
            }
            wasInWaterV2.remove(playerId);
            hadTotemV2.remove(playerId);
        }
        
        // Count down fall immunity
        if (fallImmunityTicks.containsKey(playerId)) {
            int remaining = fallImmunityTicks.get(playerId) - 1;
            if (remaining <= 0) {
                fallImmunityTicks.remove(playerId);
            } else {
                fallImmunityTicks.put(playerId, remaining);
            }
        }
    }
    
    /*
     * V1 totem water effects, ambient and without particles.
     */
    private static void applyWaterEffectsV1(Player player) {
        // Water Breathing (240 ticks)
        player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 240, 0, true, false, true));
        // Dolphin's Grace (240 ticks)
        player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 240, 0, true, false, true));
    }
    
    /**
     * Called on the tick the player leaves water, and on the first tick without the V1 totem.
     */
    private static void removeWaterEffectsV1(Player player) {
        player.removeEffect(MobEffects.WATER_BREATHING);
        player.removeEffect(MobEffects.DOLPHINS_GRACE);
    }
    
    /*
     * V2 totem effects applied in the water.
     */
    private static void applyWaterEffectsV2(Player player) {
        // Refresh Conduit Power (infinite)
        MobEffectInstance conduit = player.getEffect(MobEffects.CONDUIT_POWER);
        // Checking for INFINITE_DURATION lets this run every tick while leaving alone an effect
        // that is already in the wanted state.
        if (conduit == null || conduit.getDuration() != MobEffectInstance.INFINITE_DURATION) {
            player.addEffect(new MobEffectInstance(MobEffects.CONDUIT_POWER, MobEffectInstance.INFINITE_DURATION, 0, true, false, true));
        }
        
        // Refresh Haste II (infinite)
        MobEffectInstance haste = player.getEffect(MobEffects.DIG_SPEED);
        // Only an infinite Haste at amplifier 1 (Haste II) passes the check; any other Haste state
        // leads to addEffect.
        if (haste == null || haste.getDuration() != MobEffectInstance.INFINITE_DURATION || haste.getAmplifier() != 1) {
            player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, MobEffectInstance.INFINITE_DURATION, 1, true, false, true));
        }
        
        // Refresh Dolphin's Grace V (infinite)
        MobEffectInstance dolphin = player.getEffect(MobEffects.DOLPHINS_GRACE);
        // Amplifier 4 is Dolphin's Grace V.
        if (dolphin == null || dolphin.getDuration() != MobEffectInstance.INFINITE_DURATION || dolphin.getAmplifier() != 4) {
            player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, MobEffectInstance.INFINITE_DURATION, 4, true, false, true));
        }
    }
    
    /**
     * Used on leaving water, on losing the V2 totem, and on every tick the V2 totem cannot save.
     */
    private static void removeWaterEffectsV2(Player player) {
        player.removeEffect(MobEffects.CONDUIT_POWER);
        player.removeEffect(MobEffects.DIG_SPEED);
        player.removeEffect(MobEffects.DOLPHINS_GRACE);
    }
    
    /*
     * Cancel fall damage while the player has fall immunity.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // HIGHEST priority cancels the event before other incoming-damage handlers see it, and a
        // cancelled event deals no damage.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        
        // Cancel fall damage during immunity
        if (fallImmunityTicks.containsKey(player.getUUID()) && event.getSource().is(DamageTypeTags.IS_FALL)) {
            event.setCanceled(true);
        }
    }
    
    /*
     * Totem death prevention: if the damage would kill the player, the active
     * totem artifact is used instead and the damage is nullified.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        
        // Because this handler runs at LOWEST priority, getNewDamage already includes changes made
        // by other Pre handlers.
        float damage = event.getNewDamage();
        if (damage <= 0) return;
        
        float absorption = player.getAbsorptionAmount();
        // Absorption is subtracted first: 10 damage against 4 absorption leaves 6 for health. With
        // 6 health, 6 - 6 = 0 is not above zero, so the totem fires; with 7 health the player
        // survives and the method returns.
        float healthDamage = Math.max(0, damage - absorption);
        
        // If health stays above zero after the damage, don't use the totem
        if (healthDamage <= 0 || player.getHealth() - healthDamage > 0) {
            return;
        }
        
        ItemStack artifact = ArtifactRestrictionHandler.getActiveArtifact(player);
        boolean hasV1 = !artifact.isEmpty() && artifact.getItem() instanceof TotemOfPreservationV1Item;
        boolean hasV2 = !artifact.isEmpty() && artifact.getItem() instanceof TotemOfPreservationV2Item;
        
        // Any other artifact, or no artifact, leaves the damage unchanged.
        if (!hasV1 && !hasV2) return;
        
        // V2 only works while it can save
        if (hasV2 && !TotemOfPreservationV2Item.canSave(artifact)) return;
        
        // Temporarily place a copy of the totem in the offhand during activation
        ItemStack currentOffhand = player.getItemInHand(InteractionHand.OFF_HAND);
        // activateTotem receives this copy, so its stat, sound and packet use a separate stack,
        // and the real artifact changes only through the consumption below. The original offhand
        // stack is put back straight after activation.
        ItemStack totemCopy = artifact.copy();
        player.setItemInHand(InteractionHand.OFF_HAND, totemCopy);
        
        activateTotem(player, totemCopy, hasV2, InteractionHand.OFF_HAND);
        
        // Restore original offhand
        player.setItemInHand(InteractionHand.OFF_HAND, currentOffhand);
        
        // V1 always removes one item from the returned stack.
        if (hasV1) {
            // V1: consumed on use
            artifact.shrink(1);
        } else {
            // V2: consume a life
            boolean stillHasLives = TotemOfPreservationV2Item.consumeLife(artifact);
            // consumeLife reports whether any lives remain. Once it returns false, the stack
            // itself is shrunk.
            if (!stillHasLives) {
                artifact.shrink(1);
            }
        }
        
        // Nullify damage after activation
        event.setNewDamage(0);
    }
    
    /**
     * Shared activation for both totems; when hasV2 is true it also slows nearby mobs, grants
     * Speed and starts fall immunity.
     */
    private static void activateTotem(ServerPlayer player, ItemStack totemItem, boolean hasV2, InteractionHand hand) {
        // Base effects
        player.setHealth(1.0f);
        // Effects are cleared after health is set to 1 and before the rescue effects are added, so
        // only the effects added below remain. This also removes the water effects, which V2
        // restores on its next tick in water.
        player.removeAllEffects();
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1)); // Regen II 45s
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1)); // Absorption II 5s
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0)); // Fire Resistance 40s
        
        // V2 extra effects
        if (hasV2) {
            // Apply Slowness V to nearby mobs
            AABB area = player.getBoundingBox().inflate(30.0);
            // inflate(30) widens the box by 30 blocks on each side. Mob covers AI-driven entities,
            // both hostile and passive, but not players.
            List<Mob> nearbyMobs = player.level().getEntitiesOfClass(Mob.class, area);
            for (Mob mob : nearbyMobs) {
                // Amplifier 4 is Slowness V, lasting 120 ticks (6 s).
                mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 120, 4));
            }
            
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200, 2)); // Speed III 10s
            
            // Apply fall immunity timer (200 ticks = 10s)
            fallImmunityTicks.put(player.getUUID(), 200);
        }
        
        // Stat and sound as with a vanilla totem
        player.awardStat(Stats.ITEM_USED.get(totemItem.getItem()));
        // Passing null as the player plays the sound for everyone nearby, including this player.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), 
            SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
        
        // Send totem activation packet to the client
        PacketDistributor.sendToPlayer(player, new TotemActivationPacket(totemItem.copy()));
    }
}
