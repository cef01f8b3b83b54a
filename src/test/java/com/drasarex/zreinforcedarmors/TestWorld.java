package com.drasarex.zreinforcedarmors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Loads the mod once per test JVM through the stand-in's loader (client dist: single player, both
 * sides in one JVM) and sets up levels and players as the game would.
 */
public final class TestWorld {
    public static final String NS = "zreinforced_armors";

    static {
        ModLoader.load(Dist.CLIENT);
    }

    private TestWorld() {}

    public static Item item(String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(NS, path));
    }

    public static ItemStack stack(String path) {
        return new ItemStack(item(path));
    }

    public static ServerPlayer player() {
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        return player;
    }

    /** Puts on the four pieces of reinforced_<material>_v_<version>. */
    public static void wear(Player player, String material, int version) {
        String prefix = "reinforced_" + material + "_v_" + version + "_";
        player.setItemSlot(EquipmentSlot.HEAD, stack(prefix + "helmet"));
        player.setItemSlot(EquipmentSlot.CHEST, stack(prefix + "chestplate"));
        player.setItemSlot(EquipmentSlot.LEGS, stack(prefix + "leggings"));
        player.setItemSlot(EquipmentSlot.FEET, stack(prefix + "boots"));
    }

    public static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }
}
