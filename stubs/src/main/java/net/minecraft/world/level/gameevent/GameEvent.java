// Stand-in for the host (Minecraft): game events (vibrations) an entity or block gives off, registered in the game_event registry.
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public record GameEvent(int notificationRadius) {
    public static final Holder.Reference<GameEvent> BLOCK_DESTROY = register("block_destroy");
    public static final Holder.Reference<GameEvent> ENTITY_PLACE = register("entity_place");
    public static final Holder.Reference<GameEvent> FLAP = register("flap");
    public static final Holder.Reference<GameEvent> HIT_GROUND = register("hit_ground");
    public static final Holder.Reference<GameEvent> SPLASH = register("splash");
    public static final Holder.Reference<GameEvent> STEP = register("step");
    public static final Holder.Reference<GameEvent> SWIM = register("swim");
    public static final Holder.Reference<GameEvent> TELEPORT = register("teleport");

    private static Holder.Reference<GameEvent> register(String name) {
        return Registry.registerForHolder(BuiltInRegistries.GAME_EVENT, ResourceLocation.withDefaultNamespace(name), new GameEvent(16));
    }

    /** Who or what gave the event off. */
    public record Context(@Nullable Entity sourceEntity) {
        /**
         * Only the source entity is kept; vanilla's Context also holds an affected block state,
         * which is null when built this way.
         */
        public static Context of(@Nullable Entity entity) { return new Context(entity); }
    }
}
