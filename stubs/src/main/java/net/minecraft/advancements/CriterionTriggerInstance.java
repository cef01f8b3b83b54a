// Stand-in for the host (Minecraft): the conditions of one advancement criterion.
package net.minecraft.advancements;

public interface CriterionTriggerInstance {
}
