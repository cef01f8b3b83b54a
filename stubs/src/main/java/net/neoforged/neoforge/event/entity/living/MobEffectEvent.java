// Stand-in for the host (NeoForge): effect events: Applicable (DO_NOT_APPLY refuses), Added, Remove (cancellable), Expired.
package net.neoforged.neoforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class MobEffectEvent extends LivingEvent {
    @Nullable protected final MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity entity, @Nullable MobEffectInstance effectInstance) {
        super(entity);
        this.effectInstance = effectInstance;
    }

    @Nullable public MobEffectInstance getEffectInstance() { return effectInstance; }

    public static class Applicable extends MobEffectEvent {
        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity entity, MobEffectInstance instance) { super(entity, instance); }

        public void setResult(Result result) { this.result = result; }
        public boolean getApplicationResult() { return result == Result.APPLY || result == Result.DEFAULT && getEntity().canBeAffected(effectInstance); }

        public enum Result { APPLY, DEFAULT, DO_NOT_APPLY }
    }

    public static class Added extends MobEffectEvent {
        /**
         * This stub keeps the old instance but gives no getter for it, unlike NeoForge, whose
         * Added offers getOldEffectInstance().
         */
        @Nullable private final MobEffectInstance oldEffectInstance;

        public Added(LivingEntity entity, @Nullable MobEffectInstance old, MobEffectInstance instance) {
            super(entity, instance);
            this.oldEffectInstance = old;
        }

    }

    public static class Remove extends MobEffectEvent implements ICancellableEvent {
        private final Holder<MobEffect> effect;

        public Remove(LivingEntity entity, Holder<MobEffect> effect, @Nullable MobEffectInstance instance) {
            super(entity, instance);
            this.effect = effect;
        }

        public Holder<MobEffect> getEffect() { return effect; }
    }

    public static class Expired extends MobEffectEvent {
        public Expired(LivingEntity entity, MobEffectInstance instance) { super(entity, instance); }
    }
}
