package com.drasarex.zreinforcedarmors.effect;

import net.minecraft.world.entity.LivingEntity;

/**
 * Booster in Iron.
 */
public class IronBoosterEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xD8D8D8;

    /**
     * Uses the inherited description key; the tick overrides only keep the effect alive.
     */
    public IronBoosterEffect() {
        super(EFFECT_COLOR);
    }

    /**
     * Returning false would drop the effect on the next tick.
     */
    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // Nessuna azione per tick: l'effetto resta attivo
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Esegui a ogni tick
        return true;
    }
}
