package com.drasarex.zreinforcedarmors.effect;

/**
 * There is no getDescriptionId override, unlike the infused netherite booster.
 */
public class NetheriteBoosterEffect extends BlessingEffect {
    private static final int EFFECT_COLOR = 0xE2AAFF;

    public NetheriteBoosterEffect() {
        super(EFFECT_COLOR);
    }
}
