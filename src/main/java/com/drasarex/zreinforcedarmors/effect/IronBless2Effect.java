package com.drasarex.zreinforcedarmors.effect;

import net.minecraft.world.entity.LivingEntity;

/**
 * Iron Bless II
 */
public class IronBless2Effect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xD8D8D8;

    /**
     * There is no getDescriptionId override, so the name comes from the inherited key rather than
     * a literal.
     */
    public IronBless2Effect() {
        super(EFFECT_COLOR);
    }

    /**
     * Returning false would remove the effect, so true keeps it until its duration ends.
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
