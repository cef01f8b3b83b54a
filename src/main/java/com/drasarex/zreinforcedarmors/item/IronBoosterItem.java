/*
 * Defines the iron booster at the bless_2 level, a rare-rarity item for the iron armor set whose
 * 576,000 charge cap goes to the base constructor and getMaxCharge. Unlike the infused boosters,
 * it does not call fireResistant and does not override isDamageBased or the armor and toughness
 * getters. Its booster list has four bullets and its bless list six, with the bless list adding
 * mob_drops and xp_bonus.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Iron Booster — Bless II
 */
public class IronBoosterItem extends BoosterItem {

    /**
     * The underscore is only digit grouping; the value is 576000, the same as the leather
     * booster's.
     */
    public static final int MAX_CHARGE = 576_000;

    public IronBoosterItem(Item.Properties properties) {
        super(properties.rarity(Rarity.RARE), BoosterType.IRON, MAX_CHARGE);
    }

    @Override public int getMaxCharge() { return MAX_CHARGE; }
    @Override public ArmorSetType getMatchingArmorSet() { return ArmorSetType.IRON; }
    @Override public String getBlessLevelKey() { return "item.zreinforced_armors.bless.bless_2"; }

    @Override
    protected void addBoosterDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.hearts", "5"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.durability_reduce", "20"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.ore_drops", "15"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.fishing_bonus", "10"), c));
    }

    @Override
    protected void addBlessDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        // Each bless value exceeds its booster counterpart; for example, hearts rises from "5" to
        // "12" and durability_reduce from "20" to "70".
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.hearts", "12"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.durability_reduce", "70"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.ore_drops", "55"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.fishing_bonus", "25"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.mob_drops", "70"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.xp_bonus", "1.8"), c));
    }
}
