// Stand-in for the host (Minecraft): the fluid in a block space.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record FluidState(Fluid fluid) {
    public static FluidState of(Block block) {
        return new FluidState(block == Blocks.WATER ? Fluid.WATER : block == Blocks.LAVA ? Fluid.LAVA : Fluid.EMPTY);
    }

    public boolean is(TagKey<Fluid> tag) {
        return tag == FluidTags.WATER ? fluid == Fluid.WATER : tag == FluidTags.LAVA && fluid == Fluid.LAVA;
    }

    public boolean isEmpty() { return fluid == Fluid.EMPTY; }
    /**
     * Any water or lava is a source here, unlike vanilla flowing fluids.
     */
    public boolean isSource() { return !isEmpty(); }
    public Fluid getType() { return fluid; }
}
