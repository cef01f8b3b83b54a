// Stand-in for the host (Minecraft): the server's players: joining, leaving (posts PlayerLoggedOutEvent), respawn after death (posts PlayerEvent.Clone).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** A player joins: into its level, then PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        if (!player.level().getAllEntities().contains(player)) player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** A player leaves: PlayerLoggedOutEvent, then out of its level (its data stays saved on it). */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.level().removeEntity(player);
        players.remove(player);
    }

    /**
     * The dead player respawns as a new entity with the same UUID and nothing of the old one's
     * inventory; PlayerEvent.Clone (wasDeath) is posted before the new one joins the level.
     */
    public ServerPlayer respawn(ServerPlayer player) {
        if (!player.isDeadOrDying()) throw new IllegalStateException("Only a dead player respawns here");
        ServerPlayer fresh = new ServerPlayer(player.serverLevel());
        fresh.setUUID(player.getUUID());
        player.remove(Entity.RemovalReason.DISCARDED);
        players.remove(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, player, true));
        players.add(fresh);
        player.serverLevel().addFreshEntity(fresh);
        return fresh;
    }
}
