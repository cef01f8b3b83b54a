/*
 * Defines the netherite booster at the bless_2 level, a rare-rarity item for the netherite armor
 * set with a charge cap of 768,000, the highest of the boosters shown. It does not call
 * fireResistant or override the damage-based or stat-bonus getters. Its booster list shows two
 * bullets, damage reduction and thorns. Its bless list has six: it keeps both with higher values
 * and adds fire and void immunity, endermen_ignore and magma_walk.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Netherite Booster - Bless II
 */
public class NetheriteBoosterItem extends BoosterItem {

    public static final int MAX_CHARGE = 768_000;

    public NetheriteBoosterItem(Item.Properties properties) {
        super(properties.rarity(Rarity.RARE), BoosterType.NETHERITE, MAX_CHARGE);
    }

    @Override public int getMaxCharge() { return MAX_CHARGE; }
    @Override public ArmorSetType getMatchingArmorSet() { return ArmorSetType.NETHERITE; }
    @Override public String getBlessLevelKey() { return "item.zreinforced_armors.bless.bless_2"; }

    @Override
    protected void addBoosterDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        // Damage reduction goes from "40" to "70" when blessed, and thorns from "20" to "45".
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.netherite.damage_reduce", "40"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.netherite.thorns", "20"), c));
    }

    @Override
    protected void addBlessDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.fire_immunity"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.void_immunity"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.endermen_ignore"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.netherite.damage_reduce", "70"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.netherite.thorns", "45"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.magma_walk"), c));
    }
}
