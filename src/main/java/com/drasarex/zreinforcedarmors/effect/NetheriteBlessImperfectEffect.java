/*
 * A BlessingEffect with a fixed color value that reports "Imperfect Bless", the same id the other
 * imperfect variants return.
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Imperfect Bless (Netherite)
 */
public class NetheriteBlessImperfectEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xE2AAFF;

    public NetheriteBlessImperfectEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Imperfect Bless";
    }
}
