/*
 * Defines a blessing effect whose only setup is handing its fixed color to BlessingEffect.
 */
package com.drasarex.zreinforcedarmors.effect;

public class LeatherBless2Effect extends BlessingEffect {
    private static final int EFFECT_COLOR = 0x8B4513;

    public LeatherBless2Effect() {
        super(EFFECT_COLOR);
    }
}
