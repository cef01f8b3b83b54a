/*
 * A BlessingEffect with the gold effects' color value, whose description id is the literal text
 * "Infused Gold Booster".
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Booster infuso in Gold.
 */
public class GoldInfusedBoosterEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xFFD700;

    public GoldInfusedBoosterEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Infused Gold Booster";
    }
}
