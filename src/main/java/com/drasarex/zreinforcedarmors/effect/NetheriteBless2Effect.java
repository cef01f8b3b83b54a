/*
 * Supplies BlessingEffect with the color value that the netherite bless and booster effects also
 * use.
 */
package com.drasarex.zreinforcedarmors.effect;

// Netherite-specific effects
public class NetheriteBless2Effect extends BlessingEffect {
    private static final int EFFECT_COLOR = 0xE2AAFF;

    public NetheriteBless2Effect() {
        super(EFFECT_COLOR);
    }
}
