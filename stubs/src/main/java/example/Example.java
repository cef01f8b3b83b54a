// The start: plays the host's part only. Loads the mod through the stand-in's loader, puts a player in a full
// Reinforced Iron V2 set into a server level, plays a few ticks and prints what came of it.
package example;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class Example {
    private Example() {}

    public static void main(String[] args) {
        ModLoader.load(Dist.DEDICATED_SERVER);
        String ns = "zreinforced_armors";
        System.out.println("Registered: " + count(BuiltInRegistries.ITEM, ns) + " items, "
                + count(BuiltInRegistries.ARMOR_MATERIAL, ns) + " armour materials, "
                + count(BuiltInRegistries.MOB_EFFECT, ns) + " effects, "
                + count(BuiltInRegistries.PARTICLE_TYPE, ns) + " particle types");

        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        String[] pieces = { "boots", "leggings", "chestplate", "helmet" };
        EquipmentSlot[] slots = { EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD };
        for (int i = 0; i < 4; i++) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns, "reinforced_iron_v_2_" + pieces[i]);
            player.setItemSlot(slots[i], new ItemStack(BuiltInRegistries.ITEM.get(id)));
        }
        for (int t = 0; t < 20; t++) level.tick();

        System.out.println("After " + level.getGameTime() + " ticks: armour " + player.getArmorValue()
                + ", toughness " + player.getAttributeValue(Attributes.ARMOR_TOUGHNESS)
                + ", health " + player.getHealth() + "/" + player.getMaxHealth());
        player.getActiveEffects().forEach(e -> System.out.println("  effect " + e));
        for (ItemStack armor : player.getArmorSlots()) {
            System.out.println("  wearing " + BuiltInRegistries.ITEM.getKey(armor.getItem())
                    + " (" + (armor.getMaxDamage() - armor.getDamageValue()) + "/" + armor.getMaxDamage() + ")");
        }
    }

    private static int count(Iterable<?> registry, String ns) {
        int n = 0;
        for (Object o : registry) {
            ResourceLocation id = ((net.minecraft.core.MappedRegistry<Object>) registry).getKey(o);
            if (id.getNamespace().equals(ns)) n++;
        }
        return n;
    }
}
