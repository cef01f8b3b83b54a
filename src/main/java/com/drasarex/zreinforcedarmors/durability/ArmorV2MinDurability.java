package com.drasarex.zreinforcedarmors.durability;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zreinforced_armors")
public class ArmorV2MinDurability {
    

    /**
     * For V2 armor, damage at or past max minus one is set back to max minus one. With max 500,
     * damage stays at 499, the value isBrokenV2 treats as broken.
     */
    @SubscribeEvent
    public static void onItemDamage(PlayerEvent.BreakSpeed event) {
        for (ItemStack armor : event.getEntity().m_6168_()) {
            if (ArmorV2Utils.isV2Armor(armor)) {
                int maxDamage = armor.m_41776_();
                int currentDamage = armor.m_41773_();
                
                if (currentDamage >= maxDamage - 1) {
                    armor.m_41721_(maxDamage - 1);
                }
            }
        }
    }
}
