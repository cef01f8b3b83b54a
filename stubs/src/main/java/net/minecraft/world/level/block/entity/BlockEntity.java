// Stand-in for the host (Minecraft): a block entity (this stand-in's levels hold none).
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
