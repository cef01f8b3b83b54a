/*
 * Blocks anvil combinations in which the right-hand item carries an enchantment that a fixed rule
 * table rejects for the left-hand item. onAnvilUpdate skips cases with nothing to check, reads the
 * right item's enchantments and passes each one to isEnchantmentValidForItem. The first rejection
 * cancels the event and clears its cost and output. The rule method maps vanilla enchantments to
 * the item classes that may hold them and lets every enchantment it does not list through.
 */
package com.drasarex.zreinforcedarmors.anvil;

import com.drasarex.zreinforcedarmors.item.BoosterItem;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

@EventBusSubscriber(modid = "zreinforced_armors")
public class AnvilEnchantmentRestrictionHandler {

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        // With either slot empty there is no combination to check, so the vanilla result stands.
        // A book on the left takes any enchantment, so joining books is not checked either.
        if (left.isEmpty() || right.isEmpty() || left.is(Items.ENCHANTED_BOOK)) {
            return;
        }

        // getOrDefault gives unenchanted right items an empty set. A book holds its enchantments
        // in STORED_ENCHANTMENTS, any other item in ENCHANTMENTS.
        ItemEnchantments rightEnchants = right.getOrDefault(right.is(Items.ENCHANTED_BOOK)
                ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        // A right item with no enchantments, such as a repair material, adds nothing to check, so
        // the vanilla result stands.
        if (rightEnchants.isEmpty()) {
            return;
        }

        Item leftItem = left.getItem();

        // One rejected enchantment blocks the whole combination. For example, a book holding
        // Sharpness and Unbreaking put onto a pickaxe passes Unbreaking but fails Sharpness, so
        // nothing is produced.
        for (Holder<Enchantment> holder : rightEnchants.keySet()) {
            if (!isEnchantmentValidForItem(holder, leftItem)) {
                // Cancelling, zeroing the cost and emptying the output together leave no result to
                // take. The return stops at the first failure because one failure is enough.
                event.setCanceled(true);
                event.setCost(0);
                event.setOutput(ItemStack.EMPTY);
                return;
            }
        }
    }

    /**
     * Each enchantment appears in exactly one branch, so the branch order never changes the
     * answer. The checks use instanceof, so subclasses of these item classes also match. In
     * vanilla an AxeItem is a DiggerItem, so axes pass Fortune, Efficiency and Silk Touch.
     */
    private static boolean isEnchantmentValidForItem(Holder<Enchantment> holder, Item item) {
        // Only the four protection enchantments and Thorns consult this flag. A booster that is
        // not damage-based is treated like any other non-armor item.
        boolean infusedBooster = item instanceof BoosterItem booster && booster.isDamageBased();

        // === WEAPON / TOOL ENCHANTMENTS ===
        if (holder.is(Enchantments.FORTUNE)) {
            return item instanceof DiggerItem || item instanceof ShearsItem;
        }
        if (holder.is(Enchantments.LOOTING)) {
            return item instanceof SwordItem;
        }
        if (holder.is(Enchantments.LUCK_OF_THE_SEA)) {
            return item instanceof FishingRodItem;
        }
        if (holder.is(Enchantments.LURE)) {
            return item instanceof FishingRodItem;
        }
        if (holder.is(Enchantments.SWEEPING_EDGE)) {
            return item instanceof SwordItem;
        }
        if (holder.is(Enchantments.SHARPNESS) ||
            holder.is(Enchantments.SMITE) ||
            holder.is(Enchantments.BANE_OF_ARTHROPODS)) {
            // Sharpness, Smite and Bane of Arthropods are allowed on swords and axes.
            return item instanceof SwordItem || item instanceof AxeItem;
        }
        if (holder.is(Enchantments.EFFICIENCY)) {
            return item instanceof DiggerItem || item instanceof ShearsItem;
        }
        if (holder.is(Enchantments.SILK_TOUCH)) {
            return item instanceof DiggerItem || item instanceof ShearsItem;
        }
        if (holder.is(Enchantments.KNOCKBACK)) {
            return item instanceof SwordItem;
        }
        if (holder.is(Enchantments.FIRE_ASPECT)) {
            return item instanceof SwordItem;
        }

        // === ARMOR / BOOSTER ENCHANTMENTS ===
        if (holder.is(Enchantments.PROTECTION) ||
            holder.is(Enchantments.FIRE_PROTECTION) ||
            holder.is(Enchantments.BLAST_PROTECTION) ||
            holder.is(Enchantments.PROJECTILE_PROTECTION)) {
            // Any armor slot qualifies, as does a damage-based booster.
            return item instanceof ArmorItem || infusedBooster;
        }
        if (holder.is(Enchantments.THORNS)) {
            return item instanceof ArmorItem || infusedBooster;
        }
        if (holder.is(Enchantments.RESPIRATION) ||
            holder.is(Enchantments.AQUA_AFFINITY)) {
            // Only a helmet passes. A damage-based booster is still rejected here because the flag
            // is not checked.
            return item instanceof ArmorItem armor && armor.getType() == ArmorItem.Type.HELMET;
        }
        if (holder.is(Enchantments.DEPTH_STRIDER) ||
            holder.is(Enchantments.FROST_WALKER)) {
            // Only armor of the BOOTS type passes. The same rule holds for Feather Falling and
            // Soul Speed below.
            return item instanceof ArmorItem armor && armor.getType() == ArmorItem.Type.BOOTS;
        }
        if (holder.is(Enchantments.FEATHER_FALLING)) {
            return item instanceof ArmorItem armor && armor.getType() == ArmorItem.Type.BOOTS;
        }
        if (holder.is(Enchantments.SOUL_SPEED)) {
            return item instanceof ArmorItem armor && armor.getType() == ArmorItem.Type.BOOTS;
        }

        // === RANGED ENCHANTMENTS ===
        if (holder.is(Enchantments.POWER) ||
            holder.is(Enchantments.PUNCH) ||
            holder.is(Enchantments.FLAME) ||
            holder.is(Enchantments.INFINITY)) {
            return item instanceof BowItem;
        }
        if (holder.is(Enchantments.QUICK_CHARGE) ||
            holder.is(Enchantments.MULTISHOT) ||
            holder.is(Enchantments.PIERCING)) {
            return item instanceof CrossbowItem;
        }

        // === TRIDENT ENCHANTMENTS ===
        if (holder.is(Enchantments.LOYALTY) ||
            holder.is(Enchantments.IMPALING) ||
            holder.is(Enchantments.RIPTIDE) ||
            holder.is(Enchantments.CHANNELING)) {
            return item instanceof TridentItem;
        }

        // === UNIVERSAL ENCHANTMENTS ===
        if (holder.is(Enchantments.UNBREAKING)) {
            // Unbreaking, Mending and Curse of Vanishing are allowed on any item.
            return true;
        }
        if (holder.is(Enchantments.MENDING)) {
            return true;
        }
        if (holder.is(Enchantments.VANISHING_CURSE)) {
            return true;
        }
        if (holder.is(Enchantments.BINDING_CURSE)) {
            // Curse of Binding is limited to armor and elytra.
            return item instanceof ArmorItem || item instanceof ElytraItem;
        }

        // Default: allow unknown enchantments (modded ones)
        return true;
    }

}
