// Stand-in for the host (NeoForge client): the table of client item extensions by item.
package net.neoforged.neoforge.client.extensions.common;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public final class ClientExtensionsManager {
    private static final Map<Item, IClientItemExtensions> ITEMS = new IdentityHashMap<>();

    private ClientExtensionsManager() {}

    static synchronized void register(Item item, IClientItemExtensions extensions) {
        if (ITEMS.containsKey(item)) {
            throw new IllegalStateException("Duplicate client item extensions for " + item);
        }
        ITEMS.put(item, extensions);
    }

    static synchronized IClientItemExtensions get(Item item) {
        return ITEMS.getOrDefault(item, IClientItemExtensions.DEFAULT);
    }

    /** Not in the game: forgets every registration, for a loader that starts a fresh client. */
    public static synchronized void clear() {
        ITEMS.clear();
    }
}
