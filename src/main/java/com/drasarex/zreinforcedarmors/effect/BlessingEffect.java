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
}
