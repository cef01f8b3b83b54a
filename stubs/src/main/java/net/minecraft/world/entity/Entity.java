// Stand-in for the host (Minecraft): an entity in a level: position, motion, fire, persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

/**
 * Each tick moves the entity by its raw motion, with no gravity, drag or collision, and water
 * never puts out its fire, unlike the game's entities.
 */
public abstract class Entity {
    private static int nextId = 1;
    private final EntityType<?> type;
    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean sprinting;
    private int remainingFireTicks;
    private final CompoundTag persistentData = new CompoundTag();
    private final RandomSource random = RandomSource.create();
    private RemovalReason removalReason;
    public int tickCount;
    public float fallDistance;
    public boolean horizontalCollision;
    /** Set on the server to send this entity's motion to the clients (to a player's own client too), as knockback does. */
    public boolean hurtMarked;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RandomSource getRandom() { return random; }
    public CompoundTag getPersistentData() { return persistentData; }
    public DamageSources damageSources() { return level.damageSources(); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public float getBbWidth() { return type.width(); }
    public float getBbHeight() { return type.height(); }
    /**
     * Players get 1.8 × 0.85 = 1.53 here, while the game sets a player's eye height to 1.62.
     */
    public float getEyeHeight() { return getBbHeight() * 0.85F; }
    public double getEyeY() { return y + getEyeHeight(); }
    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }
    public double distanceToSqr(double px, double py, double pz) { double dx = x - px, dy = y - py, dz = z - pz; return dx * dx + dy * dy + dz * dz; }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean v) { onGround = v; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean v) { shiftKeyDown = v; }
    public boolean isSprinting() { return sprinting; }
    /**
     * Only the fluid in the single block at the feet counts; the game checks for water over the
     * whole bounding box.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }
    public boolean isInLava() { return level.getFluidState(blockPosition()).is(FluidTags.LAVA); }
    public boolean isSpectator() { return false; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isAlive() { return !isRemoved(); }

    public boolean isOnFire() { return remainingFireTicks > 0; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void igniteForSeconds(float seconds) { igniteForTicks((int) (seconds * 20)); }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public void clearFire() { remainingFireTicks = 0; }

    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean isRemoved() { return removalReason != null; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void remove(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            level.removeEntity(this);
        }
    }

    public Component getName() { return Component.translatable("entity." + EntityType.getKey(type).toString().replace(':', '.')); }
    public Component getDisplayName() { return getName(); }

    /** One game tick: burns and moves by the motion it has. */
    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && !level.isClientSide()) hurt(damageSources().onFire(), 1.0F);
            remainingFireTicks--;
        }
        if (!deltaMovement.equals(Vec3.ZERO)) setPos(x + deltaMovement.x, y + deltaMovement.y, z + deltaMovement.z);
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }

    @Override public String toString() { return getClass().getSimpleName() + "[" + id + "]"; }

    /** A player uses this entity; most entities do nothing. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    private Entity vehicle;

    @javax.annotation.Nullable public Entity getVehicle() { return vehicle; }
    /** Mounts the vehicle; false if this is already riding or would ride itself. */
    public boolean startRiding(Entity vehicle) {
        // A rider that is already mounted is refused here, while the game dismounts it from the
        // old vehicle and mounts the new one.
        if (this.vehicle != null || vehicle == this) return false;
        this.vehicle = vehicle;
        return true;
    }
    public void stopRiding() { vehicle = null; }

    /** Set when something pushed this entity this tick (a jump, a knockback), so the move is sent on. */
    public boolean hasImpulse;

    /** The block that acts on this entity's movement: the one half a block below its feet (so a lower block such as soul sand it stands in, else the one it stands on). */
    public BlockPos getBlockPosBelowThatAffectsMyMovement() { return BlockPos.containing(x, y - 0.5, z); }
}
