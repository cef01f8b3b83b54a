// Stand-in for the host (Minecraft): small math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static final float PI = (float) Math.PI;

    /**
     * Gives exact Math.sin and Math.cos values, while Minecraft's Mth reads them from a lookup
     * table, so its results differ slightly.
     */
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float cos(float v) { return (float) Math.cos(v); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return Math.min(Math.max(v, min), max); }
    public static double clamp(double v, double min, double max) { return Math.min(Math.max(v, min), max); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static float abs(float v) { return Math.abs(v); }
}
