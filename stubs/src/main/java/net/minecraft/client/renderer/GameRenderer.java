// Stand-in for the host (Minecraft client): the game renderer's item-activation overlay.
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    /** Shows the item pop-up (as a totem use does); the stand-in records the stack it was asked to show. */
    public void displayItemActivation(ItemStack stack) {
        RenderRecorder.record("item_activation", stack, null, null, 0, 0, -1);
    }
}
