/*
 * A BlessingEffect that hands a fixed color value to its parent and reports "Infused Leather
 * Booster" as its description id.
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Effetto booster infuso in Leather.
 */
public class LeatherInfusedBoosterEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xC8956C; // Marrone

    public LeatherInfusedBoosterEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Infused Leather Booster";
    }
}
