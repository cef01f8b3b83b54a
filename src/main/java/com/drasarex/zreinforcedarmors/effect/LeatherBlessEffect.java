/*
 * Passes BlessingEffect the same color value that the other leather effects use.
 */
package com.drasarex.zreinforcedarmors.effect;

public class LeatherBlessEffect extends BlessingEffect {
    private static final int EFFECT_COLOR = 0x8B4513;

    public LeatherBlessEffect() {
        super(EFFECT_COLOR);
    }
}
