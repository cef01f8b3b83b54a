/*
 * A BlessingEffect with the diamond effects' color value, whose description id is the literal text
 * "Diamond Bless".
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Bless (Diamond)
 */
public class DiamondBlessEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xAAFFFF;

    public DiamondBlessEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Diamond Bless";
    }
}
