// Stand-in for the host (Minecraft): a block type with its one state, its shape height and its drops.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;
    final boolean solid;
    final double height;
    final boolean ladder;
    private final List<Item> drops = new ArrayList<>();

    public Block(boolean solid, double height, boolean ladder) {
        this.solid = solid;
        this.height = height;
        this.ladder = ladder;
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }
    public boolean isSolid() { return solid; }
    public double getHeight() { return height; }
    public boolean isLadder() { return ladder; }
    public Holder<Block> builtInRegistryHolder() { return BuiltInRegistries.BLOCK.wrapAsHolder(this); }

    /** Sets what breaking this block drops (its loot table, in the stand-in). */
    public Block dropping(Item... items) {
        drops.addAll(List.of(items));
        return this;
    }

    /**
     * Ignores the level, position, block entity, entity and tool; vanilla rolls the block's loot
     * table, where tool enchantments can change the drops.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        List<ItemStack> out = new ArrayList<>();
        for (Item item : state.getBlock().drops) out.add(new ItemStack(item));
        for (ItemStack stack : state.getBlock().stackDrops) out.add(stack.copy());
        return out;
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // There is no doTileDrops check and no random offset here; vanilla skips drops when that
        // rule is off and jitters the spawn point.
        if (!level.isClientSide() && !stack.isEmpty()) {
            level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        }
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }

    private int lightEmission;

    /** Sets the block light this block gives off (0 to 15). */
    public Block lightLevel(int level) {
        lightEmission = level;
        return this;
    }

    public int getLightEmission() { return lightEmission; }

    private final List<ItemStack> stackDrops = new ArrayList<>();

    /** Sets drops with their counts (loot entries with a set count, in the stand-in). */
    public Block dropping(ItemStack... stacks) {
        stackDrops.addAll(List.of(stacks));
        return this;
    }
}
