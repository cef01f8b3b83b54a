/*
 * Finds the mod's Booster or Totem artifact worn in a Curios "charm" slot. isModArtifact decides
 * by item class first and then by registry id; getActiveArtifact scans the charm slots with it,
 * and isArtifactActive compares that result's item against a given one.
 */
package com.drasarex.zreinforcedarmors.curios;

import com.drasarex.zreinforcedarmors.item.BoosterItem;
import com.drasarex.zreinforcedarmors.item.TotemItem;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Utilidad para identificar el artefacto del mod (Booster o Totem)
 * equipado en la ranura "charm" de Curios.
 */
public class ArtifactRestrictionHandler {

    public static boolean isModArtifact(ItemStack stack) {
        if (stack.isEmpty()) return false;

        // Checar si es una instancia de las clases base
        if (stack.getItem() instanceof BoosterItem) return true;
        if (stack.getItem() instanceof TotemItem) return true;
        if (stack.getItem() instanceof ModArtifactItem) return true;

        // Además checar por ID para mayor robustez
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Fallback for items outside those classes: only items in the zreinforced_armors namespace
        // whose lowercased id path contains "booster" or "totem" qualify; any other namespace
        // falls through to false.
        if (itemId != null && itemId.getNamespace().equals("zreinforced_armors")) {
            String path = itemId.getPath().toLowerCase();
            return path.contains("booster") || path.contains("totem");
        }
        return false;
    }

    public static ItemStack getActiveArtifact(Player player) {
        // Without Curios loaded, no CuriosApi call is made and EMPTY is returned; EMPTY also comes
        // back when the player has no Curios inventory (empty Optional).
        if (!ModList.get().isLoaded("curios")) return ItemStack.EMPTY;
        return CuriosApi.getCuriosInventory(player).map(inventory -> {
            List<SlotResult> charmSlots = inventory.findCurios("charm");
            // Returns the first qualifying stack in slot order, so with two artifacts worn only
            // the earlier one is ever seen.
            for (SlotResult slotResult : charmSlots) {
                ItemStack stack = slotResult.stack();
                if (!stack.isEmpty() && isModArtifact(stack)) {
                    return stack;
                }
            }
            return ItemStack.EMPTY;
        }).orElse(ItemStack.EMPTY);
    }

    public static boolean isArtifactActive(Player player, ItemStack artifact) {
        if (!ModList.get().isLoaded("curios")) return false;
        ItemStack current = getActiveArtifact(player);
        // Compares items only, so any stack of the same item matches regardless of count or
        // components; an empty current stack never matches.
        return !current.isEmpty() && current.getItem() == artifact.getItem();
    }
}
