/*
 * Infused chainmail booster: damage-based, fire resistant and epic, with 700 points of durability
 * as its charge and the imperfect bless label for a complete chainmail set. Because it is
 * damage-based, it can be enchanted (Mending aside), gets attribute modifiers from Fire and Blast
 * Protection, and shows no charge line. Its plain description groups bullets under two gray
 * headings, in darkness and always. The blessed list drops the headings and raises movement speed
 * from 40 to 60.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class InfusedChainmailBoosterItem extends BoosterItem {

    /**
     * Here the charge is a damage budget, not ticks; 700 / 24000 would give 0 whole days, but the
     * charge line is hidden for damage-based boosters.
     */
    public static final int MAX_CHARGE = 700;

    public InfusedChainmailBoosterItem(Item.Properties properties) {
        super(
                properties.fireResistant().rarity(Rarity.EPIC),
                BoosterType.CHAINMAIL,
                MAX_CHARGE
        );
    }

    @Override public int getMaxCharge() { return MAX_CHARGE; }
    /**
     * Turns on enchanting with value 15 and the Protection modifiers in BoosterItem, and hides the
     * charge line.
     */
    @Override public boolean isDamageBased() { return true; }

    @Override
    public ArmorSetType getMatchingArmorSet() {
        return ArmorSetType.CHAINMAIL;
    }

    @Override
    public String getBlessLevelKey() {
        return "item.zreinforced_armors.bless.imperfect";
    }

    /**
     * Returns the same color the base switch gives CHAINMAIL, but without going through
     * boosterType.
     */
    @Override
    public int getMaterialColor() {
        return COLOR_CHAINMAIL;
    }

    @Override
    protected void addBoosterDescription(List<Component> t) {
        int c = getMaterialColor();

        // The gray lines act as headings for the bullets that follow each of them.
        t.add(Component.translatable("item.zreinforced_armors.tooltip.in_darkness").withStyle(ChatFormatting.GRAY));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.invisibility"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.night_vision"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.movement_speed", "40"), c));

        t.add(Component.translatable("item.zreinforced_armors.tooltip.always").withStyle(ChatFormatting.GRAY));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.no_fall_damage"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.warden_immunity"), c));
    }

    @Override
    protected void addBlessDescription(List<Component> t) {
        int c = getMaterialColor();

        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.chainmail.night_vision_perm"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.chainmail.invisibility_light11"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.movement_speed", "60"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.no_fall_damage"), c));
        t.add(bullet(Component.translatable("item.zreinforced_armors.effect.common.warden_immunity"), c));
    }
}
