/*
 * A BlessingEffect with the iron effects' color value, whose description id is the literal text
 * "Infused Iron Booster".
 */
package com.drasarex.zreinforcedarmors.effect;

/**
 * Booster infuso in Iron.
 */
public class IronInfusedBoosterEffect extends BlessingEffect {

    private static final int EFFECT_COLOR = 0xD8D8D8;

    public IronInfusedBoosterEffect() {
        super(EFFECT_COLOR);
    }

    @Override
    public String getDescriptionId() {
        return "Infused Iron Booster";
    }
}
