// Stand-in for the host (Curios): after each player tick, a curio stack that changed (used up, enchanted...) swaps its attribute modifiers.
package top.theillusivec4.curios.common.event;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import top.theillusivec4.curios.api.CuriosApi;

public final class CuriosEventHandler {
    private CuriosEventHandler() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        CuriosApi.getCuriosInventory(event.getEntity()).ifPresent(inv -> ((CuriosApi.EntityCurios) inv).tick());
    }
}
