/*
 * Diamond booster: time-based and rare, charged for 768000 ticks, and blessed at the bless_2 level
 * by a complete diamond set. Both descriptions pass their figures as translation arguments. The
 * blessed list replaces the flat-damage line with a multiplier and raises the splash and slowness
 * figures.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class DiamondBoosterItem extends BoosterItem {

    /**
     * 24000 × 32, so getDaysLeft reports 32 days at full charge.
     */
    public static final int MAX_CHARGE = 24 * 1000 * 32;

    public DiamondBoosterItem(Item.Properties properties) {
        super(
                properties.rarity(Rarity.RARE),
                BoosterType.DIAMOND,
                MAX_CHARGE
        );
    }

    @Override
    public int getMaxCharge() {
        return MAX_CHARGE;
    }

    @Override
    public ArmorSetType getMatchingArmorSet() {
        return ArmorSetType.DIAMOND;
    }

    @Override
    public String getBlessLevelKey() {
        return "item.zreinforced_armors.bless.bless_2";
    }

    @Override
    protected void addBoosterDescription(List<Component> t) {
        int c = getMaterialColor();

        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.flat_damage", "4.5"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.splash_damage", "20", "2"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.slowness_on_hit", "2"), c));
    }

    @Override
    protected void addBlessDescription(List<Component> t) {
        int c = getMaterialColor();

        // Shown only while the booster is active with a matching set, instead of the plain
        // description and the upgrade hint.
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.damage_multiplier", "1.7"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.splash_damage", "35", "2.5"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.diamond.slowness_on_hit", "4"), c));
    }
}
