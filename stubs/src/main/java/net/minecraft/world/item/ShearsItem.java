// Stand-in for the host (Minecraft): shears.
package net.minecraft.world.item;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) {
        super(properties);
    }
}
