package com.drasarex.zreinforcedarmors.blessing;

/**
 * The material of a complete reinforced V2 armour set.
 */
public enum ArmorSetType {
    LEATHER,
    CHAINMAIL,
    IRON,
    GOLD,
    DIAMOND,
    NETHERITE
}
