package com.drasarex.zreinforcedarmors.effect;

/**
 * Chainmail effects share this color; no getDescriptionId override here.
 */
public class ChainmailBlessEffect extends BlessingEffect {
    private static final int EFFECT_COLOR = 0x9C9C9C;

    public ChainmailBlessEffect() {
        super(EFFECT_COLOR);
    }
}
