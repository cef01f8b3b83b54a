// Stand-in for the host (NeoForge): posted when a hit is about to wear a player's armour; each piece then wears by its entry's newDamage; cancelled, none wears.
package net.neoforged.neoforge.event.entity.living;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ArmorHurtEvent extends PlayerEvent implements ICancellableEvent {
    public static class ArmorEntry {
        public ItemStack armorItemStack;
        public final float originalDamage;
        public float newDamage;

        public ArmorEntry(ItemStack armorStack, float damageIn) {
            this.armorItemStack = armorStack;
            this.originalDamage = damageIn;
            this.newDamage = damageIn;
        }
    }

    private final Map<EquipmentSlot, ArmorEntry> armorEntries;

    public ArmorHurtEvent(Map<EquipmentSlot, ArmorEntry> armorMap, Player player) {
        super(player);
        this.armorEntries = armorMap;
    }

    public Map<EquipmentSlot, ArmorEntry> getArmorMap() { return armorEntries; }
}
