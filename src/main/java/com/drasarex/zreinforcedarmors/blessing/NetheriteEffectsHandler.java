/*
 * Grants server players the powers of five netherite status effects: fire and void protection, cut
 * and reflected damage, short-lived magma platforms over lava or open air, extra speed on soul
 * blocks, and a timed Last Stand that cancels all damage and is followed by a cooldown. The
 * per-tick handler drives most of this and keeps per-player state in static maps keyed by UUID.
 * The damage handlers read that state, above all the Last Stand end time. Placed magma is queued
 * in placement order and reverted when its lifetime passes, on a change of dimension, when no
 * effect remains, or on logout. The Last Stand cooldown is mirrored into persistent player data so
 * that login can restore it.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.item.ReinforcedNetheriteV2Item;
import com.drasarex.zreinforcedarmors.registry.ModEffects;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * All handlers are static, and the maps below are shared by every player and level on the server.
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class NetheriteEffectsHandler {

    /**
     * Set only while an effect is active and the player stands on ground above the minimum build
     * height; used as the void rescue point.
     */
    private static final Map<UUID, Vec3> lastSafePosition = new HashMap<>();
    /**
     * Game time at which a running Last Stand ends; the damage handler cancels every hit while the
     * current time is below it.
     */
    private static final Map<UUID, Long> lastStandActiveUntil = new HashMap<>();
    /**
     * In-memory copy of the cooldown end that is also kept under NBT_LS_COOLDOWN.
     */
    private static final Map<UUID, Long> lastStandCooldownEnd = new HashMap<>();
    /**
     * Marks a player whose health is still at or below the threshold after a trigger, so one dip
     * below 10% triggers at most once. It is cleared once the ratio rises above the threshold.
     */
    private static final Set<UUID> lastStandHpGuard = new HashSet<>();
    /**
     * Each entry is {x, y, z, placement game time, 1 if the block replaced a lava source or 0 if
     * it replaced air}, appended in placement order.
     */
    private static final Map<UUID, ArrayDeque<long[]>> playerMagmaBlocks = new HashMap<>();
    /**
     * Ground state from the previous tick; a missing entry is read as on ground.
     */
    private static final Map<UUID, Boolean> wasOnGround = new HashMap<>();
    /**
     * Players whose crouching air walk is running; only leaving the ground while crouching and not
     * sprinting starts one.
     */
    private static final Set<UUID> airWalkSession = new HashSet<>();
    /**
     * Lets the speed modifier be removed once on leaving soul blocks instead of every tick.
     */
    private static final Map<UUID, Boolean> soulSpeedActive = new HashMap<>();
    /**
     * The level each player was in on its last tick, where its tracked magma blocks were placed.
     */
    private static final Map<UUID, ServerLevel> magmaLevel = new HashMap<>();

    /**
     * Void damage type, cancelled for the fire-resistant tiers in onLivingAttack.
     */
    private static final ResourceKey<DamageType> OUT_OF_WORLD_KEY =
            ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace("out_of_world"));

    /**
     * A fixed modifier id lets the soul speed bonus be replaced or removed by id instead of
     * stacking.
     */
    private static final ResourceLocation SOUL_SPEED_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "netherite_soul_speed");

    /**
     * Persistent data key holding the game time at which the Last Stand cooldown ends.
     */
    private static final String NBT_LS_COOLDOWN = "netherite_ls_cooldown_end";

    // Last Stand
    private static final float LAST_STAND_HP_THRESHOLD = 0.10f;
    /**
     * Ticks at 20 per second: 120 is a 6 second Last Stand and 6000 a 5 minute cooldown.
     */
    private static final int   LAST_STAND_DURATION     = 120;
    private static final int   LAST_STAND_COOLDOWN     = 6000;

    // Magma Walker
    private static final int MAGMA_DURATION_WALK = 80;
    /**
     * Block lifetimes in ticks: 80 for magma that replaced lava and 60 for magma placed in air.
     */
    private static final int MAGMA_DURATION_AIR  = 60;
    /**
     * Radii of the discs scanned one layer below the player.
     */
    private static final int MAGMA_WALK_RADIUS   = 3;
    private static final int AIR_WALK_RADIUS     = 2;

    /**
     * Runs once per player tick on the server. Last Stand is handled first for the imperfect
     * blessing, and the other features run only while at least one effect is active.
     */
    @SubscribeEvent
    public static void onPlayerTickPost(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        if (!(serverPlayer.level() instanceof ServerLevel serverLevel)) return;

        UUID id = serverPlayer.getUUID();
        // After a change of dimension the blocks placed in the old level are reverted there at once,
        // since the positions in the queue mean nothing in the new one.
        ServerLevel previousLevel = magmaLevel.put(id, serverLevel);
        // removeAllMagmaBlocks also drops the queue, so cleanup in the new level never sees
        // positions from the old one.
        if (previousLevel != null && previousLevel != serverLevel) removeAllMagmaBlocks(id, previousLevel);

        boolean hasImperfect = serverPlayer.hasEffect(ModEffects.NETHERITE_BLESS_IMPERFECT);
        boolean hasBless2    = serverPlayer.hasEffect(ModEffects.NETHERITE_BLESS_2);
        boolean hasBless     = serverPlayer.hasEffect(ModEffects.NETHERITE_BLESS);
        boolean hasInfused   = serverPlayer.hasEffect(ModEffects.NETHERITE_INFUSED_BOOSTER);
        boolean hasBooster   = serverPlayer.hasEffect(ModEffects.NETHERITE_BOOSTER);
        boolean anyActive    = hasImperfect || hasBless2 || hasBless || hasInfused || hasBooster;

        if (hasImperfect) {
            handleLastStand(serverPlayer, serverLevel);
        }

        // With no effect, placed magma is reverted and the speed bonus removed. The ground state
        // is still recorded so that air-walk start detection stays correct when an effect returns.
        if (!anyActive) {
            cleanupNonLastStand(id, serverLevel);
            removeSoulSpeed(serverPlayer);
            wasOnGround.put(id, serverPlayer.onGround());
            return;
        }

        // The height check keeps a point already in the void from becoming the rescue target.
        if (serverPlayer.onGround() && serverPlayer.getY() > serverPlayer.level().getMinBuildHeight()) {
            lastSafePosition.put(id, serverPlayer.position());
        }

        // Fire/Void immunity فقط لـ التأثيرات Fire-Resistant
        boolean hasFireImmunity = hasImperfect || hasBless2 || hasBless || hasInfused;
        if (hasFireImmunity) {
            if (serverPlayer.isOnFire()) serverPlayer.clearFire();
            // The player is pulled back once more than 4 blocks below the minimum build height;
            // out-of-world damage is cancelled separately in onLivingAttack.
            if (serverPlayer.getY() < (serverPlayer.level().getMinBuildHeight() - 4)) {
                handleVoidTeleport(serverPlayer);
            }
        }

        // Enderman ignore فقط لـ Fire-Resistant
        if (hasFireImmunity && serverPlayer.tickCount % 20 == 0) {
            clearEndermenTargets(serverPlayer);
        }

        // The imperfect blessing gets both platforms. Others with fire immunity only turn lava to
        // magma, and the booster alone places none.
        if (hasImperfect) {
            handleAirMagmaWalk(serverPlayer, serverLevel);
            handleMagmaWalk(serverPlayer, serverLevel);
        } else if (hasBless2 || hasBless || hasInfused) {
            handleMagmaWalk(serverPlayer, serverLevel);
        }

        // Runs on every active tick, so blocks placed under a stronger effect still expire while
        // only the booster remains.
        cleanOldMagmaBlocks(id, serverLevel);
        handleSoulSpeed(serverPlayer);

        // Stored last, so the next tick compares against this tick's ground state.
        wasOnGround.put(id, serverPlayer.onGround());
    }

    /**
     * Turns lava source blocks one layer below the player into magma that reverts to lava after 80
     * ticks.
     */
    private static void handleMagmaWalk(ServerPlayer player, ServerLevel level) {
        UUID id = player.getUUID();
        long now = level.getGameTime();
        BlockPos center = player.blockPosition();

        int r = MAGMA_WALK_RADIUS;
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-r, -1, -r), center.offset(r, -1, r))) {
            // Keeps a disc, not a square: with r = 3 and the layer 1 below, a block needs dx² +
            // dz² + 1 < 12.25, so (3, 1) is kept (11) but (3, 2) is not (14).
            if (!pos.closerThan(center, r + 0.5)) continue;
            // Only source lava is changed, so the block can later be restored as a plain lava
            // source.
            if (level.getFluidState(pos).is(FluidTags.LAVA)
                    && level.getFluidState(pos).isSource()
                    && !level.getBlockState(pos).is(Blocks.MAGMA_BLOCK)) {
                level.setBlockAndUpdate(pos, Blocks.MAGMA_BLOCK.defaultBlockState());
                // betweenClosed reuses one mutable position across iterations, and only its
                // coordinates are stored.
                trackBlock(id, new BlockPos(pos), now, 1);
            }
        }
    }

    /**
     * While crouching in the air after stepping off ground, fills the air one layer below with
     * magma that disappears after 60 ticks.
     */
    private static void handleAirMagmaWalk(ServerPlayer player, ServerLevel level) {
        UUID id = player.getUUID();
        boolean onGround = player.onGround();
        boolean crouching = player.isShiftKeyDown();
        boolean sprinting = player.isSprinting();

        // Touching ground, releasing crouch or sprinting ends the session; it can only restart by
        // leaving ground again.
        if (onGround || !crouching || sprinting) {
            airWalkSession.remove(id);
            return;
        }

        boolean prevGround = wasOnGround.getOrDefault(id, true);
        // Example: a player who steps off an edge while crouching starts a session. One who jumps
        // and crouches mid-air does not, since the previous tick was already airborne.
        if (prevGround && !onGround) airWalkSession.add(id);
        if (!airWalkSession.contains(id)) return;

        long now = level.getGameTime();
        BlockPos center = player.blockPosition();

        int r = AIR_WALK_RADIUS;
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-r, -1, -r), center.offset(r, -1, r))) {
            // With r = 2 the kept offsets satisfy dx² + dz² + 1 < 6.25, so (2, 1) is filled and
            // (2, 2) is not.
            if (!pos.closerThan(center, r + 0.5)) continue;
            if (level.getBlockState(pos).isAir()) {
                level.setBlockAndUpdate(pos, Blocks.MAGMA_BLOCK.defaultBlockState());
                trackBlock(id, new BlockPos(pos), now, 0);
            }
        }
    }

    /**
     * Appends to the tail, so a queue's placement times never decrease from head to tail.
     */
    private static void trackBlock(UUID id, BlockPos pos, long gameTime, int wasLava) {
        playerMagmaBlocks.computeIfAbsent(id, k -> new ArrayDeque<>())
                .addLast(new long[]{pos.getX(), pos.getY(), pos.getZ(), gameTime, wasLava});
    }

    /**
     * Reverts expired blocks from the head of the queue and stops at the first unexpired entry. An
     * entry is therefore never reverted before its own lifetime or before the entries ahead of it.
     */
    private static void cleanOldMagmaBlocks(UUID id, ServerLevel level) {
        ArrayDeque<long[]> queue = playerMagmaBlocks.get(id);
        if (queue == null || queue.isEmpty()) return;
        long now = level.getGameTime();

        while (!queue.isEmpty()) {
            long[] entry = queue.peekFirst();
            int maxLife = entry[4] == 1 ? MAGMA_DURATION_WALK : MAGMA_DURATION_AIR;
            // Example: lava magma placed at tick 100 stays while now - 100 < 80 and is reverted on
            // tick 180.
            if (now - entry[3] < maxLife) break;
            queue.pollFirst();

            BlockPos pos = new BlockPos((int) entry[0], (int) entry[1], (int) entry[2]);
            // A tracked position that is no longer magma (mined or replaced) is left as it is.
            if (level.getBlockState(pos).is(Blocks.MAGMA_BLOCK)) {
                if (entry[4] == 1) {
                    // Flag 3 both updates neighbours and sends the change to clients, as
                    // setBlockAndUpdate does.
                    level.setBlock(pos, Blocks.LAVA.defaultBlockState(), 3);
                } else {
                    // Puts air back where the platform block was placed.
                    level.removeBlock(pos, false);
                }
            }
        }
    }

    /**
     * Reverts every tracked block regardless of age and drops the player's queue. It must be given
     * the level the blocks were placed in.
     */
    private static void removeAllMagmaBlocks(UUID id, ServerLevel level) {
        ArrayDeque<long[]> queue = playerMagmaBlocks.remove(id);
        if (queue == null) return;
        for (long[] entry : queue) {
            BlockPos pos = new BlockPos((int) entry[0], (int) entry[1], (int) entry[2]);
            if (level.getBlockState(pos).is(Blocks.MAGMA_BLOCK)) {
                if (entry[4] == 1) {
                    level.setBlock(pos, Blocks.LAVA.defaultBlockState(), 3);
                } else {
                    level.removeBlock(pos, false);
                }
            }
        }
    }

    /**
     * Reads the block under the player's feet each active tick and reapplies the bonus while it is
     * soul sand or soul soil.
     */
    private static void handleSoulSpeed(ServerPlayer player) {
        BlockPos below = player.getBlockPosBelowThatAffectsMyMovement();
        boolean isSoulSand = player.level().getBlockState(below).is(Blocks.SOUL_SAND);
        boolean isSoulSoil = player.level().getBlockState(below).is(Blocks.SOUL_SOIL);
        boolean onSoul     = isSoulSand || isSoulSoil;
        UUID id            = player.getUUID();
        boolean wasActive  = Boolean.TRUE.equals(soulSpeedActive.get(id));

        if (onSoul) {
            // ADD_MULTIPLIED_BASE scales the base speed: with base 0.1, soul sand adds 0.25 and
            // soul soil adds 0.08.
            double bonus = isSoulSand ? 2.5 : 0.8;
            setSoulSpeedAttr(player, bonus);
            soulSpeedActive.put(id, true);
        } else if (wasActive) {
            removeSoulSpeed(player);
            soulSpeedActive.put(id, false);
        }
    }

    /**
     * Removing by id first lets the bonus switch between the two values, since one id cannot be
     * added twice.
     */
    private static void setSoulSpeedAttr(Player player, double bonus) {
        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr == null) return;
        attr.removeModifier(SOUL_SPEED_RL);
        attr.addTransientModifier(new AttributeModifier(
                SOUL_SPEED_RL, bonus, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
    }

    /**
     * Also forgets the active flag, so the next soul block applies the bonus afresh.
     */
    private static void removeSoulSpeed(Player player) {
        AttributeInstance attr = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr != null) attr.removeModifier(SOUL_SPEED_RL);
        soulSpeedActive.remove(player.getUUID());
    }

    /**
     * Moves Last Stand through three phases each tick: running, cooling down, then ready for a
     * health check. Each phase either returns or falls through to the next.
     */
    private static void handleLastStand(ServerPlayer player, ServerLevel level) {
        UUID id = player.getUUID();
        long gameTime  = level.getGameTime();
        float hpRatio  = player.getHealth() / player.getMaxHealth();

        // ── تأثير Last Stand شغّال ───────────────────────────────────────────
        Long activeUntil = lastStandActiveUntil.get(id);
        if (activeUntil != null) {
            if (gameTime < activeUntil) {
                if (player.tickCount % 20 == 0) {
                    // Integer division: 119 ticks left shows as 5s.
                    long secLeft = (activeUntil - gameTime) / 20;
                    sendActionBar(player, "§4§l⚔ Last Stand: §c" + secLeft + "s");
                }
                return;
            }
            // On expiry the cooldown starts now and goes to both the cache and persistent data.
            // The next block then sees the new cooldown and returns.
            lastStandActiveUntil.remove(id);
            long cdEnd = gameTime + LAST_STAND_COOLDOWN;
            lastStandCooldownEnd.put(id, cdEnd);
            player.getPersistentData().putLong(NBT_LS_COOLDOWN, cdEnd);
            addArmorCooldown(player, LAST_STAND_COOLDOWN);
            sendActionBar(player, "§8⚔ Last Stand expired");
        }

        // ── جاري الكولداون ───────────────────────────────────────────────────
        Long cooldownEnd = lastStandCooldownEnd.get(id);
        if (cooldownEnd != null) {
            long remaining = cooldownEnd - gameTime;
            if (remaining > 0) {
                if (player.tickCount % 20 == 0) {
                    long s = remaining / 20;
                    // Example: 3599 ticks left gives 179 s, shown as 2m 59s.
                    sendActionBar(player, "§8⚔ Last Stand: §7" + (s/60) + "m " + (s%60) + "s");
                }
                return;
            }
            // Once the cooldown is over, the ready message is sent once and the health check runs
            // on the same tick.
            lastStandCooldownEnd.remove(id);
            player.getPersistentData().remove(NBT_LS_COOLDOWN);
            sendActionBar(player, "§5⚔ Last Stand ready!");
        }

        // ── فحص الصحة ────────────────────────────────────────────────────────
        if (hpRatio > LAST_STAND_HP_THRESHOLD) {
            lastStandHpGuard.remove(id);
        }

        if (lastStandHpGuard.contains(id)) return;

        // The health check skips a player who is already dead.
        if (hpRatio <= LAST_STAND_HP_THRESHOLD && player.getHealth() > 0) {
            lastStandHpGuard.add(id);
            lastStandActiveUntil.put(id, gameTime + LAST_STAND_DURATION);

            // A null player in playSound sends the sound to everyone nearby, this player included.
            level.playSound(null, player.blockPosition(),
                    SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.2f, 0.8f);
            level.sendParticles(ParticleTypes.WITCH,
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    120, 0.6, 1.2, 0.6, 0.15);
            level.sendParticles(ParticleTypes.DRAGON_BREATH,
                    player.getX(), player.getY() + 0.5, player.getZ(),
                    80, 0.4, 0.8, 0.4, 0.08);

            sendActionBar(player, "§4§l⚔ Last Stand Activated!");
        }
    }

    /**
     * Puts an item cooldown on each worn ReinforcedNetheriteV2Item; cooldowns are kept per item,
     * so duplicates share one.
     */
    private static void addArmorCooldown(ServerPlayer player, int ticks) {
        for (ItemStack stack : player.getArmorSlots()) {
            if (stack.isEmpty()) continue;
            if (stack.getItem() instanceof ReinforcedNetheriteV2Item) {
                player.getCooldowns().addCooldown(stack.getItem(), ticks);
            }
        }
    }

    /**
     * Writes straight to the player's connection; the text appears in the action bar above the
     * hotbar.
     */
    private static void sendActionBar(ServerPlayer player, String text) {
        player.connection.send(new ClientboundSetActionBarTextPacket(Component.literal(text)));
    }

    /**
     * Teleports half a block above the last grounded position, or to the centre of the world spawn
     * block if none is stored.
     */
    private static void handleVoidTeleport(Player player) {
        Vec3 safe = lastSafePosition.get(player.getUUID());
        if (safe != null) {
            player.teleportTo(safe.x, safe.y + 0.5, safe.z);
        } else {
            BlockPos spawn = player.level().getSharedSpawnPos();
            player.teleportTo(spawn.getX() + 0.5, spawn.getY() + 1.0, spawn.getZ() + 0.5);
        }
        // Clearing fall distance avoids fall damage on landing, and health is raised to at least
        // 8.
        player.fallDistance = 0.0f;
        if (player.getHealth() < 8.0f) player.setHealth(8.0f);
    }

    /**
     * Scans 64 blocks around the player's box and drops the target only of endermen that aim at
     * this player.
     */
    private static void clearEndermenTargets(Player player) {
        player.level().getEntitiesOfClass(
                EnderMan.class,
                player.getBoundingBox().inflate(64.0),
                e -> player.equals(e.getTarget())
        ).forEach(e -> e.setTarget(null));
    }

    /**
     * The Last Stand cooldown and HP guard are kept here on purpose; only logout clears them. A
     * Last Stand cut short starts its cooldown, counted from when it would have ended.
     */
    private static void cleanupNonLastStand(UUID id, ServerLevel level) {
        lastSafePosition.remove(id);
        Long activeUntil = lastStandActiveUntil.remove(id);
        // Example: a Last Stand due to end at tick 1000 gives a cooldown ending at 7000. Only the
        // cache is set here; logout writes it to persistent data.
        if (activeUntil != null) lastStandCooldownEnd.put(id, activeUntil + LAST_STAND_COOLDOWN);
        wasOnGround.remove(id);
        airWalkSession.remove(id);
        removeAllMagmaBlocks(id, level);
    }

    /**
     * Highest priority puts this ahead of normal listeners of the same event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        boolean hasImperfect = player.hasEffect(ModEffects.NETHERITE_BLESS_IMPERFECT);
        boolean hasBless2    = player.hasEffect(ModEffects.NETHERITE_BLESS_2);
        boolean hasBless     = player.hasEffect(ModEffects.NETHERITE_BLESS);
        boolean hasInfused   = player.hasEffect(ModEffects.NETHERITE_INFUSED_BOOSTER);
        boolean hasBooster   = player.hasEffect(ModEffects.NETHERITE_BOOSTER);

        if (!hasImperfect && !hasBless2 && !hasBless && !hasInfused && !hasBooster) return;

        // ── Last Stand: يلغي الضربة بالكامل ─────────────────────────────────
        if (hasImperfect) {
            Long activeUntil = lastStandActiveUntil.get(player.getUUID());
            // During Last Stand every hit is cancelled, whatever its type.
            if (activeUntil != null && player.level().getGameTime() < activeUntil) {
                event.setCanceled(true);
                return;
            }
        }

        // ── Fire immunity: لأي تأثير من التأثيرات Fire-Resistant ────────────
        boolean hasFireImmunity = hasImperfect || hasBless2 || hasBless || hasInfused;
        if (hasFireImmunity && event.getSource().is(DamageTypeTags.IS_FIRE)) {
            event.setCanceled(true);
            player.clearFire();
            return;
        }

        float originalDamage = event.getAmount();
        float reduction, thornsPercent;

        // The strongest effect present picks the tier. Example: 10 damage with NETHERITE_BLESS_2
        // leaves 3 taken and reflects 4.5.
        if (hasImperfect) {
            reduction      = 0.80f;
            thornsPercent  = 0.50f;
        } else if (hasBless2) {
            reduction      = 0.70f;
            thornsPercent  = 0.45f;
        } else if (hasBless || hasInfused) {
            reduction      = 0.65f;
            thornsPercent  = 0.40f;
        } else {
            // Booster فقط = 40% تقليل ضرر، ومافي resist
            reduction      = 0.40f;
            thornsPercent  = 0.20f;
        }

        // Reflected damage below uses the damage before reduction.
        event.setAmount(originalDamage * (1.0f - reduction));

        Entity attacker = event.getSource().getEntity();
        // The source's entity is the one responsible for the hit, such as an arrow's shooter.
        if (attacker instanceof LivingEntity livingAttacker && !livingAttacker.isDeadOrDying()) {
            float thornsDmg = originalDamage * thornsPercent;
            // Example: 0.4 damage with only the booster reflects 0.08, under the floor, so nothing
            // is sent back. If the attacker also has an effect, the reflected hit is reflected
            // again, each time at most half as large, until the floor ends it.
            if (thornsDmg > 0.1f) {
                livingAttacker.hurt(player.damageSources().thorns(player), thornsDmg);
            }
        }
    }

    /**
     * Cancels fire damage and void damage for the four fire-resistant effects; the booster alone
     * gets neither.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        boolean hasFireImmunity = player.hasEffect(ModEffects.NETHERITE_BLESS_IMPERFECT)
                || player.hasEffect(ModEffects.NETHERITE_BLESS_2)
                || player.hasEffect(ModEffects.NETHERITE_BLESS)
                || player.hasEffect(ModEffects.NETHERITE_INFUSED_BOOSTER);

        if (!hasFireImmunity) return;

        if (event.getSource().is(DamageTypeTags.IS_FIRE)) {
            event.setCanceled(true);
            player.clearFire();
        }
        else if (event.getSource().is(OUT_OF_WORLD_KEY)) {
            event.setCanceled(true);
        }
    }

    /**
     * Stops an enderman from choosing a player with a fire-resistant effect as its target.
     */
    @SubscribeEvent
    public static void onEndermanTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof EnderMan)) return;
        if (!(event.getNewAboutToBeSetTarget() instanceof Player player)) return;

        boolean hasNetherite = player.hasEffect(ModEffects.NETHERITE_BLESS_IMPERFECT)
                || player.hasEffect(ModEffects.NETHERITE_BLESS_2)
                || player.hasEffect(ModEffects.NETHERITE_BLESS)
                || player.hasEffect(ModEffects.NETHERITE_INFUSED_BOOSTER);

        if (hasNetherite) event.setCanceled(true);
    }

    /**
     * Restores a cooldown saved in persistent data if it has not yet run out by the level's game
     * time.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        UUID id          = player.getUUID();
        CompoundTag nbt  = player.getPersistentData();

        if (nbt.contains(NBT_LS_COOLDOWN)) {
            long storedEnd = nbt.getLong(NBT_LS_COOLDOWN);
            long now       = level.getGameTime();

            if (storedEnd > now) {
                lastStandCooldownEnd.put(id, storedEnd);
                // Setting the guard keeps Last Stand from firing until health has risen above the
                // threshold after the cooldown.
                lastStandHpGuard.add(id);
                // Item cooldowns get the remaining ticks, not the full 6000.
                addArmorCooldown(player, (int)(storedEnd - now));
            } else {
                // An expired value is dropped so it is not checked again at the next login.
                nbt.remove(NBT_LS_COOLDOWN);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        UUID id = player.getUUID();
        // On logout, placed magma is reverted and all per-player state, including the cooldown
        // cache, is cleared; persistent data still holds the cooldown. A Last Stand still running
        // is stored with the cooldown it would start on ending, as is one cut short above.
        Long activeUntil = lastStandActiveUntil.get(id);
        Long owedEnd = activeUntil != null ? Long.valueOf(activeUntil + LAST_STAND_COOLDOWN)
                : lastStandCooldownEnd.get(id);
        if (owedEnd != null) player.getPersistentData().putLong(NBT_LS_COOLDOWN, owedEnd);
        // Blocks are reverted in the level where they were placed, falling back to the current
        // level when none is recorded.
        removeAllMagmaBlocks(id, magmaLevel.getOrDefault(id, level));
        lastSafePosition.remove(id);
        lastStandActiveUntil.remove(id);
        lastStandCooldownEnd.remove(id);
        lastStandHpGuard.remove(id);
        wasOnGround.remove(id);
        airWalkSession.remove(id);
        removeSoulSpeed(player);
        soulSpeedActive.remove(id);
        magmaLevel.remove(id);
    }
}
