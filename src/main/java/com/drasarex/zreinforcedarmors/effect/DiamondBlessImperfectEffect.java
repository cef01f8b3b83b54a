/*
 * A BlessingEffect with the diamond effects' color value that reports "Imperfect Bless", the same
 * description id the other imperfect variants return.
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Bless imperfect (Diamond) oppure Diamond Imperfect Bless
 */
public class DiamondBlessImperfectEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xAAFFFF;

    public DiamondBlessImperfectEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Imperfect Bless";
    }
}
