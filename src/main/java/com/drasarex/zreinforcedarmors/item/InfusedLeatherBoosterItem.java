/*
 * Defines the infused leather booster, a fire-resistant, epic-rarity item for the leather armor
 * set, with a charge cap of 641, damage-based charge and the imperfect bless key. Its getters
 * supply fixed values to the base class. The two description methods each append six coloured
 * bullets listing the same effects in the same order; only reach and trade discount change between
 * the booster and bless lists.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Infused Leather Booster — damage-based charge, imperfect bless level
 */
public class InfusedLeatherBoosterItem extends BoosterItem {

    public static final int MAX_CHARGE = 641;

    public InfusedLeatherBoosterItem(Item.Properties properties) {
        super(properties.fireResistant().rarity(Rarity.EPIC), BoosterType.LEATHER, MAX_CHARGE);
    }

    @Override public int getMaxCharge() { return MAX_CHARGE; }
    @Override public boolean isDamageBased() { return true; }
    @Override public double getArmorBonus() { return 2.0; }
    /**
     * No toughness bonus, matching the lack of any armor_toughness line in both lists.
     */
    @Override public double getToughnessBonus() { return 0.0; }
    @Override public ArmorSetType getMatchingArmorSet() { return ArmorSetType.LEATHER; }
    @Override public String getBlessLevelKey() { return "item.zreinforced_armors.bless.imperfect"; }

    @Override
    protected void addBoosterDescription(List<Component> tooltip) {
        // One colour lookup serves all six bullets of the list.
        int c = getMaterialColor();
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.never_hungry"), c));
        // Reach doubles from "4" here to "8" in the bless list; the argument is shown as typed.
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.leather.reach", "4"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.explosion_immunity"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.phantoms_ignore"), c));
        // Trade discount likewise doubles, from "25" here to "50" in the bless list.
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.leather.trade_discount", "25"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_2"), c));
    }

    @Override
    protected void addBlessDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.never_hungry"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.leather.reach", "8"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.explosion_immunity"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.phantoms_ignore"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.leather.trade_discount", "50"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_2"), c));
    }
}
