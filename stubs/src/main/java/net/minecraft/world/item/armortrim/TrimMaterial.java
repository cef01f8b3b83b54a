// Stand-in for the host (Minecraft): an armour trim material (its palette's asset name).
package net.minecraft.world.item.armortrim;

public record TrimMaterial(String assetName) {}
