/*
 * A BlessingEffect with the color value shared by the diamond effects, whose description id is the
 * literal text "Diamond Bless II".
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Bless 2 (Diamond) - Diamond Bless II
 */
public class DiamondBless2Effect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xAAFFFF;

    public DiamondBless2Effect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Diamond Bless II";
    }
}
