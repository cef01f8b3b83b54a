// Stand-in for the host (Minecraft server): the players online; a player joining or leaving posts the NeoForge login or logout event.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** The player (with the data saved for it) joins: it is put in its level, then PlayerLoggedInEvent is posted. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        if (!player.level().getAllEntities().contains(player)) player.level().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** The player leaves: PlayerLoggedOutEvent is posted, then it is taken out of its level (its data stays saved on it). */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.level().removeEntity(player);
        players.remove(player);
    }

    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }
}
