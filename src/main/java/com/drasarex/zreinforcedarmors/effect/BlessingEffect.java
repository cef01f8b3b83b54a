package com.drasarex.zreinforcedarmors.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Base of every blessing and booster effect. All of them are beneficial, and only the color
 * differs.
 */
public class BlessingEffect extends MobEffect {

    public BlessingEffect(int color) {
        super(MobEffectCategory.BENEFICIAL, color);
    }

    /**
     * Whether applyEffectTick runs this tick. False by default, so an effect without an override
     * never ticks.
     */
    public boolean isDurationEffectTick(int duration, int amplifier) {
        return false;
    }

    /**
     * The per-tick check asks this method, so subclasses only override isDurationEffectTick.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return isDurationEffectTick(duration, amplifier);
    }
}
