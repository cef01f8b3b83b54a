package com.drasarex.zreinforcedarmors.blessing;

import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Utility class for detecting Curios charm equipment using CuriosApi.
 */
public class CuriosHelper {

    /**
     * Null means not yet checked. The loaded-mod list is fixed once loading ends, so the first
     * answer is cached for good.
     */
    private static Boolean curiosLoaded = null;

    /**
     * Gets the Curios charm equipped by the player.
     */
    public static ItemStack getEquippedCharm(Player player) {
        if (!isCuriosLoaded()) return ItemStack.EMPTY;

        // Reflection lets this run without Curios on the classpath. Any failure, including a
        // changed API, falls through to EMPTY.
        try {
            // Use reflection to avoid hard dependency
            Class<?> curiosApiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Class<?> slotResultClass = Class.forName("top.theillusivec4.curios.api.SlotResult");

            // Get the curios inventory
            Object curiosInvOptional = curiosApiClass.getMethod("getCuriosInventory", LivingEntity.class)
                    .invoke(null, player);

            if (curiosInvOptional instanceof Optional<?> opt && opt.isPresent()) {
                Object inv = opt.get();

                // Find charms in charm slots
                Object charmSlots = inv.getClass().getMethod("findCurios", String.class)
                        .invoke(inv, "charm");

                if (charmSlots instanceof List<?> list) {
                    // Returns the first non-empty charm slot, so any later charm is invisible to
                    // every check in this class.
                    for (Object slotResult : list) {
                        ItemStack stack = (ItemStack) slotResultClass.getMethod("stack").invoke(slotResult);
                        if (!stack.isEmpty()) {
                            return stack;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Curios not available or API changed
        }

        return ItemStack.EMPTY;
    }

    /**
     * Checks if the player has a specific charm equipped.
     */
    public static boolean hasCharmEquipped(Player player, Item item) {
        ItemStack charm = getEquippedCharm(player);
        // Also false whenever Curios is absent, because getEquippedCharm then returns EMPTY.
        return !charm.isEmpty() && charm.is(item);
    }

    /**
     * Returns the type of the equipped Booster charm, or null if none.
     */
    @Nullable
    public static BoosterType getEquippedBoosterType(Player player) {
        ItemStack charm = getEquippedCharm(player);
        if (charm.isEmpty()) return null;

        // Matches on substrings of the item's lowercased toString text. The first matching
        // material wins, so the order of these checks decides ties.
        String name = charm.getItem().toString().toLowerCase();
        if (name.contains("leather") && name.contains("booster")) return BoosterType.LEATHER;
        if (name.contains("iron") && name.contains("booster")) return BoosterType.IRON;
        if (name.contains("gold") && name.contains("booster")) return BoosterType.GOLD;
        if (name.contains("diamond") && name.contains("booster")) return BoosterType.DIAMOND;
        if (name.contains("netherite") && name.contains("booster")) return BoosterType.NETHERITE;

        return null;
    }

    /**
     * Checks if the player has the Totem of Preservation equipped.
     */
    public static boolean hasTotemEquipped(Player player) {
        ItemStack charm = getEquippedCharm(player);
        if (charm.isEmpty()) return false;

        String name = charm.getItem().toString().toLowerCase();
        return name.contains("totem") && name.contains("preservation");
    }

    private static boolean isCuriosLoaded() {
        if (curiosLoaded == null) {
            curiosLoaded = ModList.get().isLoaded("curios");
        }
        return curiosLoaded;
    }
}
