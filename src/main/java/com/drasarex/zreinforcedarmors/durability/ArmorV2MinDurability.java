package com.drasarex.zreinforcedarmors.durability;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public class ArmorV2MinDurability {
    

    /**
     * For V2 armor, damage at or past max minus one is set back to max minus one. With max 500,
     * damage stays at 499, the value isBrokenV2 treats as broken.
     */
    @SubscribeEvent
    public static void onItemDamage(PlayerEvent.BreakSpeed event) {
        for (ItemStack armor : event.getEntity().getArmorSlots()) {
            if (ArmorV2Utils.isV2Armor(armor)) {
                int maxDamage = armor.getMaxDamage();
                int currentDamage = armor.getDamageValue();
                
                if (currentDamage >= maxDamage - 1) {
                    armor.setDamageValue(maxDamage - 1);
                }
            }
        }
    }
}
