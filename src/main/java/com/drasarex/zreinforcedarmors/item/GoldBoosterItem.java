/*
 * Gold booster: time-based and rare, blessed at the bless_2 level by a complete gold set. The
 * plain list adds six effect bullets and the blessed list eight, with figures passed as
 * translation arguments. The blessed list swaps mining speed for fast hands, adds projectile
 * reduction and effect immunity, and moves the jump and piglin lines to their stronger keys.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class GoldBoosterItem extends BoosterItem {

    /**
     * 24000 × 24 = 576000, equal to NORMAL_BOOSTER_TICKS, so a full charge reads as 24 days.
     */
    public static final int MAX_CHARGE = 24 * 1000 * 24;

    public GoldBoosterItem(Item.Properties properties) {
        super(
                properties.rarity(Rarity.RARE),
                BoosterType.GOLD,
                MAX_CHARGE
        );
    }

    @Override
    public int getMaxCharge() {
        return MAX_CHARGE;
    }

    @Override
    public ArmorSetType getMatchingArmorSet() {
        return ArmorSetType.GOLD;
    }

    @Override
    public String getBlessLevelKey() {
        return "item.zreinforced_armors.bless.bless_2";
    }

    @Override
    protected void addBoosterDescription(List<Component> t) {
        int c = getMaterialColor();

        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.mining_speed", "40"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.regen", "20"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.arrowburst", "2"), c));
        // Keys under "common" take no arguments; the chainmail booster uses some of the same keys.
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.double_jump"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.cooldown_reduce", "20"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.piglins_ignore"), c));
    }

    @Override
    protected void addBlessDescription(List<Component> t) {
        int c = getMaterialColor();

        // Figures are passed as strings, so the translation text decides how they are shown.
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.fast_hands", "70"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.regen", "50"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.arrowburst", "4"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.projectile_reduce", "35"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.gold.cooldown_reduce", "50"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.triple_jump"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.all_piglins_ignore"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.effect_immunity"), c));
    }
}
