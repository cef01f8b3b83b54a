// Stand-in for the host (Minecraft): a fluid type.
package net.minecraft.world.level.material;

public final class Fluid {
    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid WATER = new Fluid("water");
    public static final Fluid LAVA = new Fluid("lava");
    private final String name;

    private Fluid(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
