/*
 * A BlessingEffect with the gold effects' color value, whose description id is the literal text
 * "Gold Booster".
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Booster in Gold.
 */
public class GoldBoosterEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xFFD700;

    public GoldBoosterEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Gold Booster";
    }
}
