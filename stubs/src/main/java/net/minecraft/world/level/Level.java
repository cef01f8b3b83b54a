// Stand-in for the host (Minecraft): a level: block states, entities and players, time, sky light, sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.VanillaGameEvent;

public abstract class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;
    private long dayTime = 6000;
    private BlockPos sharedSpawnPos = BlockPos.ZERO;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return damageSources; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

    public long getGameTime() { return gameTime; }
    public void setDayTime(long time) { dayTime = time; }
    /** 0 by day, 11 at night. */
    public int getSkyDarken() { long t = dayTime % 24000; return t >= 13000 && t < 23000 ? 11 : 0; }
    /**
     * Fixed for every level in this stub; vanilla takes the lowest build height from the dimension
     * type.
     */
    public int getMinBuildHeight() { return -64; }
    public BlockPos getSharedSpawnPos() { return sharedSpawnPos; }

    // ---- blocks ----

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    /**
     * Always null in this stub, so no position ever has a block entity.
     */
    @Nullable public BlockEntity getBlockEntity(BlockPos pos) { return null; }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, and the result is always true, where vanilla gives false for a
        // position outside the build height or a state equal to the one already there.
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos.immutable(), state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /** Sky light: 15 with nothing solid above the position, else 0; this stand-in has no block light. */
    public int getBrightness(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ() && p.getY() > pos.getY() && e.getValue().isSolidRender(this, p)) return 0;
        }
        return 15;
    }

    public int getRawBrightness(BlockPos pos, int darken) { return Math.max(getBrightness(LightLayer.BLOCK, pos), getBrightness(pos) - darken); }
    /**
     * The darkening comes from getSkyDarken, which jumps from 0 to 11 at night, unlike vanilla's
     * gradual fade with the sun's angle, rain and thunder.
     */
    public int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, getSkyDarken()); }

    // ---- entities ----

    public abstract List<? extends Player> players();

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entity.setLevel(this);
        // Unlike vanilla, a removed entity or one whose UUID is already in the level is still
        // added, so the same entity can appear twice in the list.
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    @Nullable
    public Player getPlayerByUUID(java.util.UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    /** One game tick: time passes and every entity ticks. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
    }

    // ---- sounds and particles ----

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    public void playSound(@Nullable Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /** Every sound played in this level so far, oldest first. */
    public List<PlayedSound> getPlayedSounds() { return List.copyOf(sounds); }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}

    public void addParticle(ParticleOptions options, boolean force, double x, double y, double z, double xd, double yd, double zd) {
        addParticle(options, x, y, z, xd, yd, zd);
    }

    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    // ---- block light and game events ----

    /** Sky light as {@link #getBrightness(BlockPos)}; block light falls by one per block (counted along the axes) from each block that gives light off. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return getBrightness(pos);
        int light = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            int d = Math.abs(p.getX() - pos.getX()) + Math.abs(p.getY() - pos.getY()) + Math.abs(p.getZ() - pos.getZ());
            // Vanilla light stops at opaque blocks; here it passes through everything, so a block
            // giving 14 lights a position two blocks away to 12 even through a wall.
            light = Math.max(light, e.getValue().getLightEmission() - d);
        }
        return light;
    }

    private final List<HeardGameEvent> gameEvents = new ArrayList<>();

    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> gameEvent, Vec3 pos) {
        gameEvent(gameEvent, pos, GameEvent.Context.of(entity));
    }

    /** Posts VanillaGameEvent; unless it is cancelled, the event goes out to the listeners (kept where a run can read it). */
    public void gameEvent(Holder<GameEvent> gameEvent, Vec3 pos, GameEvent.Context context) {
        if (NeoForge.EVENT_BUS.post(new VanillaGameEvent(this, gameEvent, pos, context)).isCanceled()) return;
        gameEvents.add(new HeardGameEvent(gameEvent, pos, context.sourceEntity()));
    }

    /** Every game event that went out to listeners so far, oldest first. */
    public List<HeardGameEvent> getGameEvents() { return List.copyOf(gameEvents); }

    public record HeardGameEvent(Holder<GameEvent> event, Vec3 pos, @Nullable Entity source) {}
}
