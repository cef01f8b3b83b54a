/*
 * Defines the infused iron booster, a fire-resistant, epic-rarity item tied to the iron armor set,
 * flagged damage-based and labelled with the imperfect bless key. Its getters supply the charge
 * cap, armor bonus and matching set to the base class. The two description methods each append
 * seven coloured bullets, listing the same keys in the same order, with raised values in the bless
 * list.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Infused Iron Booster — damage-based charge, imperfect bless level
 */
public class InfusedIronBoosterItem extends BoosterItem {

    /**
     * Passed to the base constructor and returned by getMaxCharge, so one edit keeps both in step.
     */
    public static final int MAX_CHARGE = 859;

    public InfusedIronBoosterItem(Item.Properties properties) {
        super(properties.fireResistant().rarity(Rarity.EPIC), BoosterType.IRON, MAX_CHARGE);
    }

    @Override public int getMaxCharge() { return MAX_CHARGE; }
    @Override public boolean isDamageBased() { return true; }
    @Override public double getArmorBonus() { return 2.0; }
    @Override public double getToughnessBonus() { return 0.0; }
    @Override public ArmorSetType getMatchingArmorSet() { return ArmorSetType.IRON; }
    @Override public String getBlessLevelKey() { return "item.zreinforced_armors.bless.imperfect"; }

    @Override
    protected void addBoosterDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        // These values are display text only; for example, hearts reads "10" in this list and "20"
        // in the bless list. Nothing in this class ties them to the real effect.
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.hearts", "10"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.durability_reduce", "60"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.ore_drops", "50"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.fishing_bonus", "20"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.mob_drops", "50"), c));
        // xp_bonus takes a decimal string, "1.7" here versus "2.0" when blessed, which reaches the
        // lang entry unformatted.
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.xp_bonus", "1.7"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_2"), c));
    }

    @Override
    protected void addBlessDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.hearts", "20"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.durability_reduce", "90"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.ore_drops", "90"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.fishing_bonus", "35"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.mob_drops", "100"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.iron.xp_bonus", "2.0"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_2"), c));
    }
}
