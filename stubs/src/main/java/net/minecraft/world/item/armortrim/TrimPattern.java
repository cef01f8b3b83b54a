// Stand-in for the host (Minecraft): an armour trim pattern.
package net.minecraft.world.item.armortrim;

import net.minecraft.resources.ResourceLocation;

public record TrimPattern(ResourceLocation assetId, boolean decal) {}
