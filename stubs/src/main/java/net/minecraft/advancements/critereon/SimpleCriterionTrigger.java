// Stand-in for the host (Minecraft): a trigger whose criteria are met when the predicate accepts their conditions.
package net.minecraft.advancements.critereon;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {
    /**
     * Tests one instance decoded from no fields, unlike the game, which tests each listening
     * criterion's own conditions.
     */
    protected void trigger(ServerPlayer player, Predicate<T> test) {
        ResourceLocation id = BuiltInRegistries.TRIGGER_TYPES.getKey(this);
        if (id != null && test.test(codec().decode(Map.of()))) player.getAdvancements().criterionMet(id);
    }

    public interface SimpleInstance extends CriterionTriggerInstance {
        Optional<ContextAwarePredicate> player();
    }
}
