/*
 * A BlessingEffect with the color value shared by the gold effects, whose description id is the
 * literal text "Gold Bless II".
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Bless 2 (Gold)
 */
public class GoldBless2Effect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xFFD700;

    public GoldBless2Effect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Gold Bless II";
    }
}
