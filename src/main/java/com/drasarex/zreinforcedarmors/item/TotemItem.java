package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.curios.ModArtifactItem;

/**
 * Common base of the totem artifacts, so they can be recognised with a single instanceof.
 */
public abstract class TotemItem extends ModArtifactItem {

    public TotemItem(Properties properties) {
        super(properties);
    }

    /**
     * The totem tier: 1 for V1, 2 for V2.
     */
    public abstract int getVersion();
}
