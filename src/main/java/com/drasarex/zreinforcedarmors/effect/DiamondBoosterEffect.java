/*
 * A BlessingEffect with the diamond effects' color value, whose description id is the literal text
 * "Diamond Booster".
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Booster in Diamond.
 */
public class DiamondBoosterEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xAAFFFF;

    public DiamondBoosterEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Diamond Booster";
    }
}
