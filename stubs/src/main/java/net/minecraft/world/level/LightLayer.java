// Stand-in for the host (Minecraft): the two kinds of light, from the sky and from blocks.
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
