// Stand-in for the host (Minecraft): a loaded advancement: its id and the trigger id of each criterion.
package net.minecraft.advancements;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Map<String, ResourceLocation> criteria) {}
