// Stand-in for the host (Minecraft): the vanilla blocks the mod and its runs name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new Block(false, 0.0, false));
    public static final Block STONE = register("stone", new Block(true, 1.0, false));
    public static final Block DIRT = register("dirt", new Block(true, 1.0, false));
    /**
     * Drops are fixed whatever the tool; vanilla ore loot tables apply Silk Touch and Fortune.
     */
    public static final Block IRON_ORE = register("iron_ore", new Block(true, 1.0, false).dropping(Items.RAW_IRON));
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(true, 1.0, false).dropping(Items.DIAMOND));
    public static final Block WATER = register("water", new Block(false, 1.0, false));
    public static final Block LAVA = register("lava", new Block(false, 1.0, false));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(true, 1.0, false));
    public static final Block SOUL_SAND = register("soul_sand", new Block(true, 14.0 / 16.0, false));
    public static final Block SOUL_SOIL = register("soul_soil", new Block(true, 1.0, false));
    public static final Block LADDER = register("ladder", new Block(false, 1.0, true));

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        return block;
    }

    public static final Block TORCH = register("torch", new Block(false, 0.0, false).lightLevel(14));
}
