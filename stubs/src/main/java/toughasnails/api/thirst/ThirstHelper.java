// Stand-in for the host (Tough As Nails): looks up a player's thirst state, kept per player.
package toughasnails.api.thirst;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class ThirstHelper {
    private static final Map<Player, PlayerThirst> THIRST = Collections.synchronizedMap(new WeakHashMap<>());

    private ThirstHelper() {}

    /** The same object for the same player every time; a new player starts full (thirst 20). */
    public static IThirst getThirst(Player player) {
        return THIRST.computeIfAbsent(player, p -> new PlayerThirst());
    }

    /**
     * Thirst runs 0..20 like food; hydration, like saturation, is 0..20; exhaustion is never
     * negative. Public so callers may reach its methods by reflection.
     */
    public static final class PlayerThirst implements IThirst {
        public static final int MAX_THIRST = 20;

        private int thirst = MAX_THIRST;
        private float hydration = 5.0f;
        private float exhaustion = 0.0f;

        @Override public synchronized int getThirst() { return thirst; }

        @Override public synchronized void setThirst(int thirst) { this.thirst = Math.max(0, Math.min(MAX_THIRST, thirst)); }

        @Override public synchronized float getHydration() { return hydration; }

        @Override public synchronized void setHydration(float hydration) { this.hydration = Math.max(0f, Math.min(MAX_THIRST, hydration)); }

        @Override public synchronized float getExhaustion() { return exhaustion; }

        @Override public synchronized void setExhaustion(float exhaustion) { this.exhaustion = Math.max(0f, exhaustion); }

        @Override
        public synchronized String toString() {
            return "Thirst{thirst=" + thirst + ", hydration=" + hydration + ", exhaustion=" + exhaustion + "}";
        }
    }
}
