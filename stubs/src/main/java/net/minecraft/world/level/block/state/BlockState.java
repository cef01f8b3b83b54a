// Stand-in for the host (Minecraft): a block state (one per block in this stand-in).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }
    public boolean is(TagKey<Block> tag) { return block.builtInRegistryHolder().is(tag); }
    /**
     * Only plain air counts; vanilla also treats cave air and void air as air.
     */
    public boolean isAir() { return block == Blocks.AIR; }
    public boolean isSolid() { return block.isSolid(); }
    public boolean isSolidRender(Level level, BlockPos pos) { return block.isSolid() && block.getHeight() >= 1.0; }
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction direction) { return block.isSolid() && (direction != Direction.UP || block.getHeight() >= 1.0); }
    public boolean isLadder(Level level, BlockPos pos, LivingEntity entity) { return block.isLadder(); }
    public FluidState getFluidState() { return FluidState.of(block); }
    @Override public String toString() { return block.toString(); }

    public int getLightEmission() { return block.getLightEmission(); }
}
