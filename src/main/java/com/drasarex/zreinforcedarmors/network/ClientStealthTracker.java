/*
 * Keeps a client-only record of which players are stealthed, keyed by UUID. Update adds or removes
 * an entry, isStealthed queries it, and clear empties it.
 */
package com.drasarex.zreinforcedarmors.network;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientStealthTracker {
	/**
	 * Backed by a ConcurrentHashMap, so different threads can read and write it without extra
	 * locking.
	 */
	private static final Set<UUID> STEALTHED_PLAYERS = Collections.newSetFromMap(new ConcurrentHashMap<>());

	/**
	 * Repeating a call with the same flag leaves the set unchanged.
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
