// Stand-in for the host (NeoForge): what a payload handler knows about the payload it got.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** On the client, the local player; on the server, the player who sent the payload. */
    Player player();
}
