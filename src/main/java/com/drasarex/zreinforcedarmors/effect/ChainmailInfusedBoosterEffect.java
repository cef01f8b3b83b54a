/*
 * A BlessingEffect that hands a fixed color value to its parent and reports "Chainmail Infused
 * Booster" as its description id.
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Effetto booster infuso in Chainmail.
 */
public class ChainmailInfusedBoosterEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0x9C9C9C; // Grigio

    public ChainmailInfusedBoosterEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Chainmail Infused Booster";
    }
}
