/*
 * A BlessingEffect that hands a fixed color value to its parent and reports "Infused Netherite
 * Booster" as its description id.
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Booster infuso in netherite.
 */
public class NetheriteInfusedBoosterEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xE2AAFF;

    public NetheriteInfusedBoosterEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Infused Netherite Booster";
    }
}
