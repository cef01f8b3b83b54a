/*
 * Reports which reinforced V2 material, if any, a player wears as a complete four-piece set.
 * getCompleteArmorSet reads the four armor slots and returns null as soon as one is empty. It then
 * tries each material's check in a fixed order and returns the first one that matches. Each check
 * requires every slot to hold that material's piece made for that slot.
 */
package com.drasarex.zreinforcedarmors.blessing;

import com.drasarex.zreinforcedarmors.item.ReinforcedChainmailV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedDiamondV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedGoldV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedIronV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedLeatherV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedNetheriteV2Item;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Holds no state. Callers use the static method directly.
 */
public class ArmorSetChecker {

    /**
     * Callers must handle null, which means a missing piece, mixed materials or pieces in the
     * wrong slots. For example, an iron V2 helmet, chestplate and leggings worn with diamond V2
     * boots fail the iron check on the boots and the diamond check on the helmet, so the result is
     * null.
     */
    @Nullable
    public static ArmorSetType getCompleteArmorSet(Player player) {
        // The armor list follows vanilla's slot indices: 0 is feet, 1 is legs, 2 is chest and 3 is
        // head. Each stack is therefore named after the slot it was read from.
        ItemStack helmet = player.getInventory().getArmor(3);
        ItemStack chestplate = player.getInventory().getArmor(2);
        ItemStack leggings = player.getInventory().getArmor(1);
        ItemStack boots = player.getInventory().getArmor(0);

        // An empty stack's item would also fail every instanceof test below. This early exit only
        // skips the six material checks.
        if (helmet.isEmpty() || chestplate.isEmpty() || leggings.isEmpty() || boots.isEmpty()) {
            return null;
        }

        // The checks run in a fixed order and the first full match is returned.
        if (isLeatherV2Set(helmet, chestplate, leggings, boots)) {
            return ArmorSetType.LEATHER;
        }
        if (isChainmailV2Set(helmet, chestplate, leggings, boots)) {
            return ArmorSetType.CHAINMAIL;
        }
        if (isIronV2Set(helmet, chestplate, leggings, boots)) {
            return ArmorSetType.IRON;
        }
        if (isGoldV2Set(helmet, chestplate, leggings, boots)) {
            return ArmorSetType.GOLD;
        }
        if (isDiamondV2Set(helmet, chestplate, leggings, boots)) {
            return ArmorSetType.DIAMOND;
        }
        if (isNetheriteV2Set(helmet, chestplate, leggings, boots)) {
            return ArmorSetType.NETHERITE;
        }

        return null;
    }

    /**
     * && stops at the first piece that does not match. Each piece is tested against its own slot's
     * class, so a leather V2 helmet in the boots slot fails.
     */
    private static boolean isLeatherV2Set(ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots) {
        return helmet.getItem() instanceof ReinforcedLeatherV2Item.Helmet &&
               chestplate.getItem() instanceof ReinforcedLeatherV2Item.Chestplate &&
               leggings.getItem() instanceof ReinforcedLeatherV2Item.Leggings &&
               boots.getItem() instanceof ReinforcedLeatherV2Item.Boots;
    }

    private static boolean isChainmailV2Set(ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots) {
        return helmet.getItem() instanceof ReinforcedChainmailV2Item.Helmet &&
               chestplate.getItem() instanceof ReinforcedChainmailV2Item.Chestplate &&
               leggings.getItem() instanceof ReinforcedChainmailV2Item.Leggings &&
               boots.getItem() instanceof ReinforcedChainmailV2Item.Boots;
    }

    private static boolean isIronV2Set(ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots) {
        return helmet.getItem() instanceof ReinforcedIronV2Item.Helmet &&
               chestplate.getItem() instanceof ReinforcedIronV2Item.Chestplate &&
               leggings.getItem() instanceof ReinforcedIronV2Item.Leggings &&
               boots.getItem() instanceof ReinforcedIronV2Item.Boots;
    }

    private static boolean isGoldV2Set(ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots) {
        return helmet.getItem() instanceof ReinforcedGoldV2Item.Helmet &&
               chestplate.getItem() instanceof ReinforcedGoldV2Item.Chestplate &&
               leggings.getItem() instanceof ReinforcedGoldV2Item.Leggings &&
               boots.getItem() instanceof ReinforcedGoldV2Item.Boots;
    }

    private static boolean isDiamondV2Set(ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots) {
        return helmet.getItem() instanceof ReinforcedDiamondV2Item.Helmet &&
               chestplate.getItem() instanceof ReinforcedDiamondV2Item.Chestplate &&
               leggings.getItem() instanceof ReinforcedDiamondV2Item.Leggings &&
               boots.getItem() instanceof ReinforcedDiamondV2Item.Boots;
    }

    /**
     * This is the last check tried. If it fails, the caller returns null.
     */
    private static boolean isNetheriteV2Set(ItemStack helmet, ItemStack chestplate, ItemStack leggings, ItemStack boots) {
        return helmet.getItem() instanceof ReinforcedNetheriteV2Item.Helmet &&
               chestplate.getItem() instanceof ReinforcedNetheriteV2Item.Chestplate &&
               leggings.getItem() instanceof ReinforcedNetheriteV2Item.Leggings &&
               boots.getItem() instanceof ReinforcedNetheriteV2Item.Boots;
    }
}
