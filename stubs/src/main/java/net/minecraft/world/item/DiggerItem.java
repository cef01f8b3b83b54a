// Stand-in for the host (Minecraft): a mining tool.
package net.minecraft.world.item;

public class DiggerItem extends Item {
    public DiggerItem(Properties properties) {
        super(properties);
    }
}
