// Stand-in for the host (Minecraft): a server player's play connection; packets sent on it are recorded, not put on a wire.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<Packet<?>> sent = Collections.synchronizedList(new ArrayList<>());

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        if (packet == null) throw new NullPointerException("packet");
        sent.add(packet);
    }

    /** Every packet sent to this player so far, oldest first (a copy). */
    public List<Packet<?>> getSentPackets() {
        synchronized (sent) {
            return List.copyOf(sent);
        }
    }

    public void clearSentPackets() {
        sent.clear();
    }
}
