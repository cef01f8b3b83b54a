/*
 * A BlessingEffect with the gold effects' color value, whose description id is the literal text
 * "Gold Bless".
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Bless (Gold)
 */
public class GoldBlessEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xFFD700;

    public GoldBlessEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Gold Bless";
    }
}
