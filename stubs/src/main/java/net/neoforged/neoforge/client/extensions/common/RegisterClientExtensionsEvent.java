// Stand-in for the host (NeoForge client): mod-bus event where client extensions are registered.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public RegisterClientExtensionsEvent() {
    }

    /** Registers the extensions for each item; an item may have only one. */
    public void registerItem(IClientItemExtensions extensions, Item... items) {
        if (items.length == 0) {
            throw new IllegalArgumentException("No items given");
        }
        for (Item item : items) {
            ClientExtensionsManager.register(item, extensions);
        }
    }

}
