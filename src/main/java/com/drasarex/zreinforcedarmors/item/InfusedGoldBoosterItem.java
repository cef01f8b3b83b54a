/*
 * Defines the infused gold booster, a fire-resistant, epic-rarity item bound to the gold armor set
 * and to the imperfect bless key. Overridden getters give the base class a charge cap of 882, an
 * armor bonus of 2.0 and no toughness. The two description methods fill the tooltip with
 * booster-level and bless-level bullet lines in a fixed order. Each list has nine lines, and most
 * keys appear in both with larger numbers when blessed.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Infused Gold Booster — damage-based charge, imperfect bless level
 */
public class InfusedGoldBoosterItem extends BoosterItem {

    public static final int MAX_CHARGE = 882;

    public InfusedGoldBoosterItem(Item.Properties properties) {
        super(properties.fireResistant().rarity(Rarity.EPIC), BoosterType.GOLD, MAX_CHARGE);
    }

    @Override public int getMaxCharge() { return MAX_CHARGE; }
    @Override public boolean isDamageBased() { return true; }
    @Override public double getArmorBonus() { return 2.0; }
    /**
     * Zero toughness matches the absence of any armor_toughness line in either tooltip list below.
     */
    @Override public double getToughnessBonus() { return 0.0; }
    @Override public ArmorSetType getMatchingArmorSet() { return ArmorSetType.GOLD; }
    @Override public String getBlessLevelKey() { return "item.zreinforced_armors.bless.imperfect"; }

    @Override
    protected void addBoosterDescription(List<Component> tooltip) {
        // The colour is read once per call and reused for every bullet, so all lines of this list
        // share it.
        int c = getMaterialColor();
        // Each numeric argument fills the placeholder of its lang entry. The bless list repeats
        // the same keys with larger values; for example, fast_hands goes from "65" here to "130"
        // there.
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.fast_hands", "65"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.regen", "50"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.arrowburst", "4"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.projectile_reduce", "30"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.cooldown_reduce", "30"), c));
        // Triple jump appears only in this list; the bless list swaps it for the gold-specific
        // triple_jump_wall key.
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.triple_jump"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.all_piglins_ignore"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.effect_immunity"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_2"), c));
    }

    @Override
    protected void addBlessDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.fast_hands", "130"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.regen", "75"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.arrowburst", "6"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.projectile_reduce", "75"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.cooldown_reduce", "75"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.triple_jump_wall"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.all_piglins_ignore"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.effect_immunity"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_2"), c));
    }
}
