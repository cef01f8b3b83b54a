// Stand-in for the host (NeoForge): player experience events; PickupXp is posted when a player touches an XP orb, before it gives its value.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerXpEvent extends PlayerEvent {
    protected PlayerXpEvent(Player player) { super(player); }

    /** Cancelled, the orb is not picked up. */
    public static class PickupXp extends PlayerXpEvent implements ICancellableEvent {
        private final ExperienceOrb orb;

        public PickupXp(Player player, ExperienceOrb orb) {
            super(player);
            this.orb = orb;
        }

        public ExperienceOrb getOrb() { return orb; }
    }
}
