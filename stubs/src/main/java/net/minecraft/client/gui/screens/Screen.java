// Stand-in for the host (Minecraft client): base of GUI screens; here only the modifier-key queries.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    private static volatile boolean shiftDown;

    public static boolean hasShiftDown() {
        return shiftDown;
    }

    /** Not in the game: a run holds or releases Shift with this. */
    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }
}
