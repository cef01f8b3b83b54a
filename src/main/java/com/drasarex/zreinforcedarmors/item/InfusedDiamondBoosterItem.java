/*
 * Defines the infused diamond booster, a fire-resistant, epic-rarity item tied to the diamond
 * armor set. Its overridden getters hand the BoosterItem base fixed values, and its two
 * description methods append coloured, translated bullet lines: one list for the booster's own
 * effects and one for the bless effects. MAX_CHARGE is passed to the base constructor and also
 * returned by getMaxCharge, so the two always agree.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Infused Diamond Booster — damage-based charge, imperfect bless level
 */
public class InfusedDiamondBoosterItem extends BoosterItem {

    /**
     * Used by both the constructor and getMaxCharge, so changing it here changes both.
     */
    public static final int MAX_CHARGE = 805;

    public InfusedDiamondBoosterItem(Item.Properties properties) {
        // fireResistant and rarity are chained onto the caller's Properties before the base
        // constructor runs, so every instance gets them whatever Properties were passed in.
        super(properties.fireResistant().rarity(Rarity.EPIC), BoosterType.DIAMOND, MAX_CHARGE);
    }

    @Override public int getMaxCharge() { return MAX_CHARGE; }
    @Override public boolean isDamageBased() { return true; }
    /**
     * These 2.0 values line up with the armor_2 and armor_toughness_2 tooltip keys below. The keys
     * are literal text, so a changed bonus needs its key changed by hand.
     */
    @Override public double getArmorBonus() { return 2.0; }
    @Override public double getToughnessBonus() { return 2.0; }
    @Override public ArmorSetType getMatchingArmorSet() { return ArmorSetType.DIAMOND; }
    @Override public String getBlessLevelKey() { return "item.zreinforced_armors.bless.imperfect"; }

    @Override
    protected void addBoosterDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        // Arguments are passed as strings, so the lang entry shows "1.6" exactly as typed, with no
        // number formatting.
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.damage_multiplier", "1.6"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.splash_damage", "35", "2.5"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.slowness_on_hit", "3"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_2"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_toughness_2"), c));
    }

    @Override
    protected void addBlessDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.damage_multiplier", "2.0"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.critical_break"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.splash_damage", "55", "3"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.slowness_on_hit", "5"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.movement_speed", "20"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_2"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_toughness_2"), c));
    }
}
