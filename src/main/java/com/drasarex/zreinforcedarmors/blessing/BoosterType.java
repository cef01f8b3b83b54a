package com.drasarex.zreinforcedarmors.blessing;

/**
 * The material a booster belongs to. The constants carry the same names as ArmorSetType.
 */
public enum BoosterType {
    LEATHER,
    CHAINMAIL,
    IRON,
    GOLD,
    DIAMOND,
    NETHERITE;

    /**
     * True when the set is of this booster's own material. Matching is by constant name, so both
     * enums must keep the same names.
     */
    public boolean matchesArmorSet(ArmorSetType set) {
        return set != null && name().equals(set.name());
    }
}
