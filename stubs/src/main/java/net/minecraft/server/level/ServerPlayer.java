// Stand-in for the host (Minecraft): the server's player, with its recorded connection.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final List<Component> chat = new ArrayList<>();
    private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public net.minecraft.server.PlayerAdvancements getAdvancements() { return advancements; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** Moves to the position; in another level the same entity leaves its own and joins that one, as a change of dimension does. */
    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        if (newLevel != level()) {
            level().removeEntity(this);
            newLevel.addFreshEntity(this);
        }
        teleportTo(x, y, z);
    }

    /** Action-bar text goes out as a packet; chat lines are kept where a run can read them. */
    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) connection.send(new ClientboundSetActionBarTextPacket(message));
        else chat.add(message);
    }

    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
}
