/*
 * A BlessingEffect with a fixed color value that reports "Imperfect Bless", the same id the other
 * imperfect variants return.
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Imperfect Bless (Leather)
 */
public class LeatherBlessImperfectEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xC8956C;

    public LeatherBlessImperfectEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Imperfect Bless";
    }
}
