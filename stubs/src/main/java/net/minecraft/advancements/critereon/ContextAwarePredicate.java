// Stand-in for the host (Minecraft): a predicate on the player a criterion is tested for.
package net.minecraft.advancements.critereon;

public class ContextAwarePredicate {
}
