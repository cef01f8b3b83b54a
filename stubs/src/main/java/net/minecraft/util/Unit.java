// Stand-in for the host (Minecraft): the one-value type.
package net.minecraft.util;

public enum Unit { INSTANCE }
