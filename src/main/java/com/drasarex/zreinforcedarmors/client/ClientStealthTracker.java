/*
 * Tracks which players are stealthed as a concurrent set of UUIDs: update adds or removes one,
 * isStealthed tests membership, and clear empties it.
 */
package com.drasarex.zreinforcedarmors.client;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ClientStealthTracker {
    private static final Set<UUID> STEALTHED_PLAYERS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Adding a UUID already present or removing an absent one changes nothing.
     */
    public static void update(UUID playerUUID, boolean stealthed) {
        if (stealthed) {
            STEALTHED_PLAYERS.add(playerUUID);
        } else {
            STEALTHED_PLAYERS.remove(playerUUID);
        }
    }

    public static boolean isStealthed(UUID playerUUID) {
        return STEALTHED_PLAYERS.contains(playerUUID);
    }

    public static void clear() {
        STEALTHED_PLAYERS.clear();
    }
}
