/*
 * On each server tick, while the player's active artifact is a TotemOfPreservationV2Item that
 * canSave accepts, records the damage value of each damageable armor piece and sets it back to
 * that value on later ticks, so the armor neither wears down nor gets repaired. Two maps keyed by
 * player UUID hold, per armor slot, the recorded damage and the stack it belongs to. Both maps are
 * dropped as soon as the totem stops qualifying.
 */
package com.drasarex.zreinforcedarmors.totem;

import com.drasarex.zreinforcedarmors.curios.ArtifactRestrictionHandler;
import com.drasarex.zreinforcedarmors.item.TotemOfPreservationV2Item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public class TotemV2ArmorProtectionHandler {
    /**
     * The damage value restored each tick, kept per player and armor slot until that slot empties
     * or the totem stops qualifying.
     */
    private static final Map<UUID, Map<EquipmentSlot, Integer>> frozenDurabilities = new HashMap<>();
    /**
     * Compared by reference, so a different stack instance counts as a new piece even if it looks
     * the same.
     */
    private static final Map<UUID, Map<EquipmentSlot, ItemStack>> frozenPieces = new HashMap<>();
    private static final EquipmentSlot[] ARMOR_SLOTS = {
        EquipmentSlot.HEAD,
        EquipmentSlot.CHEST,
        EquipmentSlot.LEGS,
        EquipmentSlot.FEET
    };

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Client ticks are skipped, so the maps only change on the server.
        if (event.getEntity().level().isClientSide()) return;

        Player player = event.getEntity();
        UUID playerId = player.getUUID();

        ItemStack activeArtifact = ArtifactRestrictionHandler.getActiveArtifact(player);
        boolean hasActiveTotemV2 = !activeArtifact.isEmpty()
                && activeArtifact.getItem() instanceof TotemOfPreservationV2Item
                && TotemOfPreservationV2Item.canSave(activeArtifact);

        if (hasActiveTotemV2) {
            Map<EquipmentSlot, Integer> playerFrozenDura = frozenDurabilities.computeIfAbsent(playerId, k -> new HashMap<>());
            Map<EquipmentSlot, ItemStack> playerFrozenPieces = frozenPieces.computeIfAbsent(playerId, k -> new HashMap<>());

            for (EquipmentSlot slot : ARMOR_SLOTS) {
                ItemStack armorPiece = player.getItemBySlot(slot);

                if (!armorPiece.isEmpty() && armorPiece.isDamageableItem()) {
                    int currentDamage = armorPiece.getDamageValue();

                    // The first tick with a piece in this slot only records its damage, and later
                    // ticks restore it. Another piece put straight in its place records its own.
                    if (!playerFrozenDura.containsKey(slot) || playerFrozenPieces.get(slot) != armorPiece) {
                        playerFrozenDura.put(slot, currentDamage);
                        playerFrozenPieces.put(slot, armorPiece);
                    } else {
                        int frozenDamage = playerFrozenDura.get(slot);
                        if (currentDamage != frozenDamage) {
                            // This works both ways. If the recorded damage is 10, a hit that
                            // raises it to 13 is set back to 10, and a repair that lowers it to 5
                            // is also set back to 10.
                            armorPiece.setDamageValue(frozenDamage);
                        }
                    }
                } else {
                    // The piece entry stays, but the missing damage entry forces a fresh record
                    // when armor returns.
                    playerFrozenDura.remove(slot);
                }
            }
        } else {
            // Clearing both maps means the next activation records the current damage instead of
            // restoring old values.
            frozenDurabilities.remove(playerId);
            frozenPieces.remove(playerId);
        }
    }
}
