package com.drasarex.zreinforcedarmors.effect;

/**
 * There is no getDescriptionId override, unlike the imperfect and infused variants.
 */
public class NetheriteBlessEffect extends BlessingEffect {
    private static final int EFFECT_COLOR = 0xE2AAFF;

    public NetheriteBlessEffect() {
        super(EFFECT_COLOR);
    }
}
