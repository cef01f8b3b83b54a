// Stand-in for the host (NeoForge): mod-bus event in which mods register their network payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {

    public RegisterPayloadHandlersEvent() {
    }

    /** Payloads registered through the returned registrar carry this version. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}
