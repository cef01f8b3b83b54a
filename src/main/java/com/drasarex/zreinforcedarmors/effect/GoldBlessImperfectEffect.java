/*
 * A BlessingEffect with the gold effects' color value that reports "Imperfect Bless", the same id
 * the other imperfect variants return.
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Imperfect Bless (Gold)
 */
public class GoldBlessImperfectEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xFFD700;

    public GoldBlessImperfectEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Imperfect Bless";
    }
}
