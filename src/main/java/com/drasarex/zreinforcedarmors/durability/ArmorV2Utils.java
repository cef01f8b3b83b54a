package com.drasarex.zreinforcedarmors.durability;

import com.drasarex.zreinforcedarmors.item.ReinforcedChainmailV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedDiamondV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedGoldV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedIronV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedLeatherV2Item;
import com.drasarex.zreinforcedarmors.item.ReinforcedNetheriteV2Item;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * Utilidades para identificar y validar armaduras V2.
 */
public class ArmorV2Utils {

    /**
     * Verifica si el stack corresponde a una armadura V2 reforzada.
     */
    public static boolean isV2Armor(ItemStack stack) {
        // Only ArmorItem subclasses can be V2 armor, so empty stacks and other items stop here.
        if (stack.isEmpty() || !(stack.getItem() instanceof ArmorItem)) return false;
        
        return stack.getItem() instanceof ReinforcedLeatherV2Item
            || stack.getItem() instanceof ReinforcedChainmailV2Item
            || stack.getItem() instanceof ReinforcedIronV2Item
            || stack.getItem() instanceof ReinforcedGoldV2Item
            || stack.getItem() instanceof ReinforcedDiamondV2Item
            || stack.getItem() instanceof ReinforcedNetheriteV2Item;
    }

    /**
     * Verifica si una pieza de armadura V2 está lógicamente rota para el sistema
     * de Blessings: le queda 1 punto de durabilidad o menos. Las piezas sin
     * durabilidad (MAX_DAMAGE <= 0) nunca cuentan como rotas.
     */
    public static boolean isBrokenV2(ItemStack stack) {
        if (!isV2Armor(stack)) return false;
        if (stack.getMaxDamage() <= 0) return false;
        // Broken means one point left or less: with max damage 100, damage 99 or 100 counts as
        // broken and 98 does not.
        return stack.getDamageValue() >= stack.getMaxDamage() - 1;
    }

    /**
     * Verifica si alguna pieza de armadura V2 del jugador está rota.
     */
    public static boolean hasAnyBrokenV2Armor(Player player) {
        // A single broken V2 piece in any armor slot is enough.
        for (ItemStack armor : player.getArmorSlots()) {
            if (isBrokenV2(armor)) return true;
        }
        return false;
    }
}
