/*
 * A BlessingEffect with the iron effects' color value that reports "Imperfect Bless", the same id
 * the other imperfect variants return.
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Imperfect Bless (Iron)
 */
public class IronBlessImperfectEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xD8D8D8;

    public IronBlessImperfectEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Imperfect Bless";
    }
}
