/*
 * Sends a player's stealth flag, tagged with that player's UUID, to the player and to every client
 * tracking them.
 */
package com.drasarex.zreinforcedarmors.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public class ChainmailNetwork {
    public static void sendStealth(ServerPlayer player, boolean stealthed) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
            new ChainmailStealthPacket(player.getUUID(), stealthed));
    }
}
