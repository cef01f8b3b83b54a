// Stand-in for the host (Minecraft): one statistic, e.g. an item used.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {}
