/*
 * Defines the infused netherite booster, a fire-resistant, epic-rarity item for the netherite
 * armor set. It has the largest infused charge cap shown, 900, plus a 2.0 armor and 3.0 toughness
 * bonus. Its booster tooltip lists eight coloured bullets and its bless tooltip nine. The bless
 * list raises damage reduction and thorns, replaces magma_walk with a netherite-specific variant,
 * and adds last_stand.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Infused Netherite Booster — damage-based charge, imperfect bless level
 */
public class InfusedNetheriteBoosterItem extends BoosterItem {

    public static final int MAX_CHARGE = 900;

    public InfusedNetheriteBoosterItem(Item.Properties properties) {
        super(properties.fireResistant().rarity(Rarity.EPIC), BoosterType.NETHERITE, MAX_CHARGE);
    }

    @Override public int getMaxCharge() { return MAX_CHARGE; }
    @Override public boolean isDamageBased() { return true; }
    @Override public double getArmorBonus() { return 2.0; }
    /**
     * 3.0 pairs with the armor_toughness_3 key used in both lists. That key is fixed text, so a
     * new value needs a new key.
     */
    @Override public double getToughnessBonus() { return 3.0; }
    @Override public ArmorSetType getMatchingArmorSet() { return ArmorSetType.NETHERITE; }
    @Override public String getBlessLevelKey() { return "item.zreinforced_armors.bless.imperfect"; }

    @Override
    protected void addBoosterDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.fire_immunity"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.void_immunity"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.endermen_ignore"), c));
        // Damage reduction reads "65" here and "80" in the bless list; thorns goes from "40" to
        // "50".
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.netherite.damage_reduce", "65"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.netherite.thorns", "40"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.magma_walk"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_2"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_toughness_3"), c));
    }

    @Override
    protected void addBlessDescription(List<Component> tooltip) {
        int c = getMaterialColor();
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.fire_immunity"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.void_immunity"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.endermen_ignore"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.netherite.damage_reduce", "80"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.netherite.thorns", "50"), c));
        // This key takes the place of common.magma_walk, so only the bless tooltip shows the
        // netherite variant.
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.netherite.magma_walk_air_nether"), c));
        // last_stand has no placeholder argument and appears only in the bless list.
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.netherite.last_stand"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_2"), c));
        tooltip.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.armor_toughness_3"), c));
    }
}
