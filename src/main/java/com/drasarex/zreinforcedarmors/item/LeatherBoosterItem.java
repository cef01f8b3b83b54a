/*
 * Defines the leather booster at the bless_2 level, a rare-rarity item for the leather armor set.
 * Its 576,000 charge cap is passed to the base constructor and returned by getMaxCharge. It does
 * not call fireResistant or override the armor, toughness or damage-based getters. The booster
 * list has three bullets and the bless list five, and the two share only the reach key.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Leather Booster — Bless II
 */
public class LeatherBoosterItem extends BoosterItem {

    public static final int MAX_CHARGE = 576_000;

    public LeatherBoosterItem(Item.Properties properties) {
        super(properties.rarity(Rarity.RARE), BoosterType.LEATHER, MAX_CHARGE);
    }

    @Override public int getMaxCharge() { return MAX_CHARGE; }
    @Override public ArmorSetType getMatchingArmorSet() { return ArmorSetType.LEATHER; }
    @Override public String getBlessLevelKey() { return "item.zreinforced_armors.bless.bless_2"; }

    @Override
    protected void addBoosterDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        // Reach is "1.5" here and "5" once blessed.
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.leather.reach", "1.5"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.leather.explosion_reduce", "35"), c));
        // drumsticks takes no argument and is absent from the bless list.
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.leather.drumsticks"), c));
    }

    @Override
    protected void addBlessDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.never_hungry"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.leather.reach", "5"), c));
        // explosion_immunity stands in for the booster list's explosion_reduce "35".
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.explosion_immunity"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.phantoms_ignore"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.leather.trade_discount", "25"), c));
    }
}
