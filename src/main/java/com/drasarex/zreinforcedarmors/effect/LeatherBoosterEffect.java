/*
 * A blessing effect variant that does nothing beyond supplying its color to BlessingEffect.
 */
package com.drasarex.zreinforcedarmors.effect;

public class LeatherBoosterEffect extends BlessingEffect {
    private static final int EFFECT_COLOR = 0x8B4513;

    public LeatherBoosterEffect() {
        super(EFFECT_COLOR);
    }
}
