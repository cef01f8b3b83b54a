/*
 * A BlessingEffect with a fixed color value that reports "Imperfect Bless", the same description
 * id the other imperfect variants return.
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Imperfect Bless (Chainmail)
 */
public class ChainmailBlessImperfectEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0x9C9C9C;

    public ChainmailBlessImperfectEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Imperfect Bless";
    }
}
