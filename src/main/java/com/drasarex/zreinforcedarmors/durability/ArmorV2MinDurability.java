package com.drasarex.zreinforcedarmors.durability;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.ArmorHurtEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public class ArmorV2MinDurability {
    

    /**
     * For V2 armor, a hit whose wear would take damage to max minus one or past sets it to max
     * minus one and wears no more. With max 500, damage stays at 499, the value isBrokenV2 treats
     * as broken.
     */
    @SubscribeEvent
    public static void onItemDamage(ArmorHurtEvent event) {
        for (ArmorHurtEvent.ArmorEntry entry : event.getArmorMap().values()) {
            ItemStack armor = entry.armorItemStack;
            if (ArmorV2Utils.isV2Armor(armor)) {
                int maxDamage = armor.getMaxDamage();
                int damageAfterHit = armor.getDamageValue() + (int) entry.newDamage;
                
                if (damageAfterHit >= maxDamage - 1) {
                    armor.setDamageValue(maxDamage - 1);
                    entry.newDamage = 0;
                }
            }
        }
    }
}
