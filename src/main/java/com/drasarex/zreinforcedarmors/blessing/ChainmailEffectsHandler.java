/*
 * Gives players who carry any of the three chainmail blessing effects perks tied to darkness, all
 * on the server. Each post-tick measures the light at the player's block against a threshold and
 * then switches speed and step-height modifiers, stealth and night vision on or off to match.
 * Static maps keyed by player UUID hold the shared state: the stealth flag, the mobs the player
 * has hit recently, their countdowns, and the player's own night vision that the blessing
 * displaced. While a player is stealthy, a mob can only switch its target to that player if the
 * player hit it within the last 100 ticks. Any of the effects also cancels fall damage and refuses
 * Darkness, and once all three are gone cleanup removes the modifiers and clears the maps.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.network.ChainmailNetwork;
import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public class ChainmailEffectsHandler {

    private static final ResourceLocation SPEED_RL = ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "chainmail_speed");
    private static final ResourceLocation STEP_RL = ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "chainmail_step");
    /**
     * Flat amount added to the step-height attribute, on top of whatever step height the player
     * already has.
     */
    private static final float STEP_ASSIST = 0.6f;

    /**
     * A player gets an entry here on their first tick with an effect, and the entry stays until
     * cleanup. The presence of that key is what tells the tick handler that cleanup is still owed.
     */
    private static final Map<UUID, Boolean> stealthActive = new HashMap<>();
    /**
     * Mobs allowed to target each stealthy player. It is filled by onPlayerAttack and emptied
     * entry by entry as the matching timers in revealTimers run out.
     */
    private static final Map<UUID, Set<UUID>> revealedToMobs = new HashMap<>();
    private static final Map<UUID, Map<UUID, Integer>> revealTimers = new HashMap<>();

    // Track night vision: save player's original effect, track which one is ours
    private static final Map<UUID, MobEffectInstance> savedNightVis = new HashMap<>();
    /**
     * True while the infinite night vision applied by this class is on the player. It stops
     * applyNightVision from saving its own instance over the player's real one.
     */
    private static final Map<UUID, Boolean> ourNightVis = new HashMap<>();

    /**
     * Light levels at or below these count as dark. The imperfect effect uses the higher value 11,
     * so more places count as dark for it.
     */
    private static final int DARK_THRESHOLD_BLESS = 7;
    private static final int DARK_THRESHOLD_IMPERFECT = 11;

    /**
     * Counted in player ticks. updateRevealTimers takes one off each tick.
     */
    private static final int REVEAL_DURATION = 100;

    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer sp)) return;

        UUID id = sp.getUUID();

        boolean hasImperfect = sp.hasEffect(ModEffects.CHAINMAIL_BLESS_IMPERFECT);
        boolean hasBless = sp.hasEffect(ModEffects.CHAINMAIL_BLESS);
        boolean hasInfused = sp.hasEffect(ModEffects.CHAINMAIL_INFUSED_BOOSTER);
        boolean anyActive = hasImperfect || hasBless || hasInfused;

        if (!anyActive) {
            // Players who never had an effect have no key and skip cleanup. Because cleanup
            // removes the key, it runs only once after the effects end.
            if (stealthActive.containsKey(id)) {
                cleanup(sp);
            }
            return;
        }

        int threshold = hasImperfect ? DARK_THRESHOLD_IMPERFECT : DARK_THRESHOLD_BLESS;
        BlockPos pos = sp.blockPosition();
        // The sky part of the light is reduced by the current sky darkening, so an open area at
        // night can drop to or below the threshold even with no block light.
        int light = sp.level().getRawBrightness(pos, sp.level().getSkyDarken());
        boolean isDark = light <= threshold;

        // Speed + step assist in darkness (imperfect gets a stronger bonus)
        if (isDark) {
            // These are multipliers of base speed: 0.6 adds 60% of base movement speed and 0.4
            // adds 40%.
            double speedBonus = hasImperfect ? 0.6 : 0.4;
            applySpeed(sp, speedBonus);
            applyStepAssist(sp);
        } else {
            removeSpeed(sp);
            removeStepAssist(sp);
        }

        // Stealth toggle (applies to all three)
        boolean wasStealthy = stealthActive.getOrDefault(id, false);
        if (isDark && !wasStealthy) {
            enterStealth(sp);
        } else if (!isDark && wasStealthy) {
            exitStealth(sp, id);
        }
        stealthActive.put(id, isDark);

        // Night vision — always for imperfect, otherwise only in darkness
        if (hasImperfect || isDark) {
            applyNightVision(sp, id);
        } else {
            removeOurNightVision(sp, id);
        }

        // Decay reveal timers
        updateRevealTimers(id);
    }

    // --- stealth ---

    private static void enterStealth(ServerPlayer player) {
        // The true flag sends the text to the action bar instead of chat.
        ChainmailNetwork.sendStealth(player, true);
        player.displayClientMessage(
                Component.literal("« Stealth »").withStyle(ChatFormatting.DARK_GRAY), true);
    }

    private static void exitStealth(ServerPlayer player, UUID id) {
        ChainmailNetwork.sendStealth(player, false);
        // An empty action-bar message replaces the stealth notice.
        player.displayClientMessage(
                Component.literal("").withStyle(ChatFormatting.GRAY), true);
        // Reveals are forgotten on leaving stealth, so the next stealth period starts with no mob
        // allowed to target.
        revealedToMobs.remove(id);
        revealTimers.remove(id);
    }

    // --- speed ---

    private static void applySpeed(ServerPlayer player, double bonus) {
        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr == null) return;
        AttributeModifier existing = attr.getModifier(SPEED_RL);
        // Returning early when the amount matches keeps the modifier from being rebuilt every
        // tick. Switching between 0.4 and 0.6 goes through the remove and re-add below, so only
        // one modifier with this id exists.
        if (existing != null && existing.amount() == bonus) return;
        attr.removeModifier(SPEED_RL);
        attr.addTransientModifier(new AttributeModifier(
                SPEED_RL, bonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }

    private static void applyStepAssist(ServerPlayer player) {
        AttributeInstance attr = player.getAttribute(Attributes.STEP_HEIGHT);
        if (attr == null) return;
        // The amount never changes, so checking that the modifier is present is enough.
        if (attr.getModifier(STEP_RL) != null) return;
        attr.addTransientModifier(new AttributeModifier(
                STEP_RL, STEP_ASSIST, AttributeModifier.Operation.ADD_VALUE));
    }

    private static void removeStepAssist(Player player) {
        AttributeInstance attr = player.getAttribute(Attributes.STEP_HEIGHT);
        if (attr != null) attr.removeModifier(STEP_RL);
    }

    private static void removeSpeed(Player player) {
        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr != null) attr.removeModifier(SPEED_RL);
    }

    // --- night vision ---

    private static void applyNightVision(ServerPlayer player, UUID id) {
        // Once ours is on, skip. Otherwise the next tick would save our own infinite instance in
        // place of the player's.
        if (ourNightVis.getOrDefault(id, false)) return;

        MobEffectInstance current = player.getEffect(MobEffects.NIGHT_VISION);
        // Only finite night vision is copied. An infinite one already on the player is not saved
        // and will not be restored.
        if (current != null && current.getDuration() != MobEffectInstance.INFINITE_DURATION) {
            savedNightVis.put(id, new MobEffectInstance(
                    current.getEffect(), current.getDuration(), current.getAmplifier(),
                    current.isAmbient(), current.isVisible(), current.showIcon()));
        }

        // The arguments are amplifier 0, ambient, particles hidden, icon shown.
        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, MobEffectInstance.INFINITE_DURATION, 0, true, false, true));
        ourNightVis.put(id, true);
    }

    private static void removeOurNightVision(ServerPlayer player, UUID id) {
        if (!ourNightVis.getOrDefault(id, false)) return;

        // This clears any night vision currently on the player, not only ours, before the saved
        // one is put back. With none left to clear (death, milk or a command took it along with
        // the saved one), the saved one stays gone.
        boolean hadNightVision = player.removeEffect(MobEffects.NIGHT_VISION);
        // The saved copy is taken out of the map in every case. It did not tick while stored, so
        // it comes back with the duration it had when saved.
        MobEffectInstance saved = savedNightVis.remove(id);
        if (saved != null && hadNightVision) {
            player.addEffect(saved);
        }
        ourNightVis.remove(id);
    }

    // --- cleanup ---

    private static void cleanup(Player player) {
        UUID id = player.getUUID();
        removeSpeed(player);
        removeStepAssist(player);
        // Only the stealth-off packet is sent, with no action-bar message, and only if the player
        // was actually stealthy.
        if (stealthActive.getOrDefault(id, false) && player instanceof ServerPlayer sp) {
            ChainmailNetwork.sendStealth(sp, false);
        }
        if (player instanceof ServerPlayer sp) {
            removeOurNightVision(sp, id);
        }
        stealthActive.remove(id);
        revealedToMobs.remove(id);
        revealTimers.remove(id);
    }

    // --- fall damage ---

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onFall(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        boolean any = player.hasEffect(ModEffects.CHAINMAIL_BLESS_IMPERFECT)
                || player.hasEffect(ModEffects.CHAINMAIL_BLESS)
                || player.hasEffect(ModEffects.CHAINMAIL_INFUSED_BOOSTER);
        if (!any) return;
        event.setCanceled(true);
        player.fallDistance = 0f;
    }

    // --- mob targeting ---

    @SubscribeEvent
    public static void onPlayerAttack(LivingIncomingDamageEvent event) {
        // The damage source's entity is the player responsible for the damage. Any damage a
        // stealthy player is responsible for reveals them to the target.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        UUID id = player.getUUID();
        if (!stealthActive.getOrDefault(id, false)) return;

        UUID targetId = event.getEntity().getUUID();
        revealedToMobs.computeIfAbsent(id, k -> new HashSet<>()).add(targetId);
        // Hitting the same mob again resets its countdown to the full 100 ticks.
        revealTimers.computeIfAbsent(id, k -> new HashMap<>()).put(targetId, REVEAL_DURATION);
    }

    @SubscribeEvent
    public static void onMobTarget(LivingChangeTargetEvent event) {
        // Only target changes that point at a player are looked at.
        if (!(event.getNewAboutToBeSetTarget() instanceof Player player)) return;
        UUID id = player.getUUID();
        if (!stealthActive.getOrDefault(id, false)) return;

        UUID mobId = event.getEntity().getUUID();
        Set<UUID> revealed = revealedToMobs.get(id);
        if (revealed != null && revealed.contains(mobId)) return;

        // Cancelling keeps the mob's current target, so a hidden player cannot become its new one.
        event.setCanceled(true);
    }

    // --- block darkness ---

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof Player player)) return;
        boolean any = player.hasEffect(ModEffects.CHAINMAIL_BLESS_IMPERFECT)
                || player.hasEffect(ModEffects.CHAINMAIL_BLESS)
                || player.hasEffect(ModEffects.CHAINMAIL_INFUSED_BOOSTER);
        if (!any) return;
        // Only Darkness is refused; every other effect applies as usual.
        if (event.getEffectInstance().getEffect().is(MobEffects.DARKNESS)) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    // --- timers ---

    private static void updateRevealTimers(UUID id) {
        Map<UUID, Integer> timers = revealTimers.get(id);
        if (timers == null || timers.isEmpty()) return;

        Set<UUID> toRemove = new HashSet<>();
        // Iterates a snapshot so that counts can be written back during the pass. Expired mobs are
        // collected and removed afterwards. Example: a timer set to 100 drops to 1 after 99 ticks
        // and is removed on the 100th tick.
        new HashMap<>(timers).forEach((mobId, t) -> {
            if (t <= 1) {
                toRemove.add(mobId);
            } else {
                timers.put(mobId, t - 1);
            }
        });
        toRemove.forEach(mobId -> {
            timers.remove(mobId);
            Set<UUID> revealed = revealedToMobs.get(id);
            // Removing the mob here is what lets onMobTarget cancel its targeting again.
            if (revealed != null) revealed.remove(mobId);
        });
    }

    /**
     * Read by ChainmailSculkHandler. It returns false for players with no entry.
     */
    public static boolean isStealthActive(UUID playerId) {
        return stealthActive.getOrDefault(playerId, false);
    }
}
