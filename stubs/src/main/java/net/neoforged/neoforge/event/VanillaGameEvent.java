// Stand-in for the host (NeoForge): posted when a level gives off a game event; cancelled, no listener hears it.
package net.neoforged.neoforge.event;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class VanillaGameEvent extends Event implements ICancellableEvent {
    private final Holder<GameEvent> vanillaEvent;
    private final Vec3 position;
    private final GameEvent.Context context;

    /**
     * The level argument is dropped here, unlike NeoForge, which keeps it for getLevel().
     */
    public VanillaGameEvent(Level level, Holder<GameEvent> vanillaEvent, Vec3 position, GameEvent.Context context) {
        this.vanillaEvent = vanillaEvent;
        this.position = position;
        this.context = context;
    }

    @Nullable public Entity getCause() { return context.sourceEntity(); }
    public Holder<GameEvent> getVanillaEvent() { return vanillaEvent; }
}
