/*
 * A BlessingEffect with the diamond effects' color value, whose description id is the dotted key
 * "effect.zreinforced_armors.infused_diamond_booster" rather than display text.
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Booster infuso in Diamond.
 */
public class DiamondInfusedBoosterEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xAAFFFF;

    public DiamondInfusedBoosterEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "effect.zreinforced_armors.infused_diamond_booster";
    }
}
