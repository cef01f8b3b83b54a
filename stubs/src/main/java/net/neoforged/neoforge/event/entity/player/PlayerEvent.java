// Stand-in for the host (NeoForge): an event about a player, and the player events the mod listens to.
package net.neoforged.neoforge.event.entity.player;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class PlayerEvent extends LivingEvent {
    private final Player player;

    protected PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override public Player getEntity() { return player; }

    /** Posted while a block is being mined; the new speed is what the mining uses. */
    public static class BreakSpeed extends PlayerEvent implements ICancellableEvent {
        private final BlockState state;
        private final float originalSpeed;
        private float newSpeed;
        @Nullable private final BlockPos pos;

        public BreakSpeed(Player player, BlockState state, float original, @Nullable BlockPos pos) {
            super(player);
            this.state = state;
            this.originalSpeed = original;
            this.newSpeed = original;
            this.pos = pos;
        }

        public BlockState getState() { return state; }
        public float getNewSpeed() { return newSpeed; }
        public void setNewSpeed(float speed) { newSpeed = speed; }
        @Nullable public BlockPos getPosition() { return pos; }
    }

    /** Posted when a player is copied into a new entity, on respawn (wasDeath) or on return from the End. */
    public static class Clone extends PlayerEvent {
        private final Player original;
        private final boolean wasDeath;

        public Clone(Player newPlayer, Player original, boolean wasDeath) {
            super(newPlayer);
            this.original = original;
            this.wasDeath = wasDeath;
        }

        public boolean isWasDeath() { return wasDeath; }
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) { super(player); }
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {
        public PlayerLoggedOutEvent(Player player) { super(player); }
    }
}
