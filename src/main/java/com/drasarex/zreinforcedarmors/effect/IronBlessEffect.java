package com.drasarex.zreinforcedarmors.effect;

import net.minecraft.world.entity.LivingEntity;

/**
 * Iron Bless
 */
public class IronBlessEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xD8D8D8;

    /**
     * There is no getDescriptionId override, unlike the Imperfect and Infused Iron effects.
     */
    public IronBlessEffect() {
        super(EFFECT_COLOR);
    }

    /**
     * Returning false here would end the effect early; true keeps it for its full duration.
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
