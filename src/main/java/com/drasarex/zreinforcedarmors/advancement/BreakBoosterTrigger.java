package com.drasarex.zreinforcedarmors.advancement;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Fires when a booster breaks or runs out of charge. It has no conditions, so every advancement
 * listening for it is granted.
 */
public class BreakBoosterTrigger extends SimpleCriterionTrigger<BreakBoosterTrigger.TriggerInstance> {

    public BreakBoosterTrigger() {
    }

    @Override
    public Codec<TriggerInstance> codec() {
        return TriggerInstance.CODEC;
    }

    /**
     * The stack is not checked; it is taken so callers can pass the booster as it was.
     */
    public void trigger(ServerPlayer player, ItemStack stack) {
        this.trigger(player, instance -> true);
    }

    /**
     * Carries no fields in JSON, so the codec always decodes to an instance with no player
     * predicate.
     */
    public record TriggerInstance(Optional<ContextAwarePredicate> player) implements SimpleCriterionTrigger.SimpleInstance {
        public static final Codec<TriggerInstance> CODEC = Codec.unit(new TriggerInstance(Optional.empty()));
    }
}
