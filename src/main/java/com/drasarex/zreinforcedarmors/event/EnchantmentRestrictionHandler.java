package com.drasarex.zreinforcedarmors.event;

import com.drasarex.zreinforcedarmors.item.InfusedChainmailBoosterItem;
import com.drasarex.zreinforcedarmors.item.InfusedDiamondBoosterItem;
import com.drasarex.zreinforcedarmors.item.InfusedGoldBoosterItem;
import com.drasarex.zreinforcedarmors.item.InfusedIronBoosterItem;
import com.drasarex.zreinforcedarmors.item.InfusedLeatherBoosterItem;
import com.drasarex.zreinforcedarmors.item.InfusedNetheriteBoosterItem;
import com.drasarex.zreinforcedarmors.item.TotemOfPreservationV1Item;
import com.drasarex.zreinforcedarmors.item.TotemOfPreservationV2Item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

/**
 * Gestisce le restrizioni di incantamento su tutti gli item del mod.
 * 
 * REGOLE:
 * 1. I Totem (V1 e V2) non possono mai essere incantati
 * 2. Gli Armors_v2 non possono ricevere Mending
 * 3. I booster dei bless infusi non possono ricevere Mending e accettano solo incantamenti da corazza
 */
@EventBusSubscriber(modid = "zreinforced_armors")
public class EnchantmentRestrictionHandler {

    /**
     * Membership comes from the item tag zreinforced_armors:armors_v2, so data packs can change
     * which items count.
     */
    private static final TagKey<Item> ARMORS_V2 = TagKey.create(
            Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "armors_v2")
    );
    /**
     * Probe stack built once: an enchantment counts as armor only if a diamond chestplate accepts
     * it. Helmet-only or boots-only enchantments therefore fail the check.
     */
    private static final ItemStack REFERENCE_CHESTPLATE = new ItemStack(Items.DIAMOND_CHESTPLATE);
    
    /**
     * Blocca su AnvilUpdateEvent, quindi prima della vera applicazione risultato dell’incantamento.
     *
     * Evento chiamato quando si prepara un risultato nell'incudine
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        
        // With nothing on the left there is no result to restrict.
        if (left.isEmpty()) return;
        
        // REGOLA 1: Totem non possono mai essere incantati
        // Verifica se uno dei due input è un totem
        if (isTotem(left) || isTotem(right)) {
            // This checks both slots, so a totem can be neither the base nor the sacrifice.
            cancelWithMessage(event, Component.translatable("zreinforced_armors.anvil.no_enchant_totem"));
            return;
        }
        
        // REGOLA 2: Armors_v2 non possono ricevere Mending
        if (left.is(ARMORS_V2) && hasMending(right)) {
            // The right item may be an enchanted book or an enchanted item; both are read through
            // getEnchantments.
            cancelWithMessage(event, Component.translatable("zreinforced_armors.anvil.no_mending_v2"));
            return;
        }

        // REGOLA 3: booster dei bless infusi:
        // - non possono ricevere Mending
        // - possono ricevere solo incantamenti da corazza
        if (isInfusedBooster(left)) {
            // Mending is checked first because a chestplate accepts it, so hasNonArmorEnchantment
            // would never reject it.
            if (hasMending(right)) {
                cancelWithMessage(event, Component.translatable("zreinforced_armors.anvil.no_mending_booster"));
                return;
            }
            if (hasNonArmorEnchantment(right)) {
                cancelWithMessage(event, Component.translatable("zreinforced_armors.anvil.armor_only_booster"));
                return;
            }
        }
    }
    
    /**
     * Cancella l'output nell'incudine e mostra un messaggio al giocatore
     */
    private static void cancelWithMessage(AnvilUpdateEvent event, Component message) {
        // Cancelling refuses the result; an empty output alone would leave the vanilla one.
        event.setCanceled(true);
        event.setOutput(ItemStack.EMPTY);
        // A zero cost keeps the anvil from showing an XP price for the cleared result.
        event.setCost(0L);
        event.setMaterialCost(0);
        // The event can carry no player, so the message is skipped then.
        if (event.getPlayer() != null) {
            // Passing true shows the text on the action bar instead of in chat.
            event.getPlayer().displayClientMessage(message, true);
        }
    }
    
    /**
     * Verifica se l'item è un Totem (V1 o V2)
     */
    private static boolean isTotem(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return stack.getItem() instanceof TotemOfPreservationV1Item 
            || stack.getItem() instanceof TotemOfPreservationV2Item;
    }

    /**
     * Verifica se l'oggetto passato è un booster dei bless infuso in uno dei sei materiali
     */
    private static boolean isInfusedBooster(ItemStack stack) {
        if (stack.isEmpty()) return false;
        return stack.getItem() instanceof InfusedLeatherBoosterItem
                || stack.getItem() instanceof InfusedChainmailBoosterItem
                || stack.getItem() instanceof InfusedIronBoosterItem
                || stack.getItem() instanceof InfusedGoldBoosterItem
                || stack.getItem() instanceof InfusedDiamondBoosterItem
                || stack.getItem() instanceof InfusedNetheriteBoosterItem;
    }

    private static ItemEnchantments getEnchantments(ItemStack stack) {
        if (stack.isEmpty()) return ItemEnchantments.EMPTY;
        if (stack.is(Items.ENCHANTED_BOOK)) {
            // I libri usano STORED_ENCHANTMENTS, non ENCHANTMENTS
            return stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
        }
        return stack.getEnchantments();
    }

    /**
     * Verifica se l'item ha l'incantamento Mending
     */
    private static boolean hasMending(ItemStack stack) {
        // Enchantments are data-driven registry entries, so they are matched by id. An unkeyed
        // holder never matches.
        ResourceLocation mendingId = ResourceLocation.fromNamespaceAndPath("minecraft", "mending");
        return getEnchantments(stack).keySet().stream()
                .anyMatch(enchant -> enchant.unwrapKey()
                        .map(key -> key.location().equals(mendingId))
                        .orElse(false));
    }

    /**
     * Verifica se qualsiasi incantamento sull'item non può essere applicato a un'armatura.
     */
    private static boolean hasNonArmorEnchantment(ItemStack stack) {
        return getEnchantments(stack).keySet().stream()
                .anyMatch(enchant -> !enchant.value().canEnchant(REFERENCE_CHESTPLATE));
    }
}
