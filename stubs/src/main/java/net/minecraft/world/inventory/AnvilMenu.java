// Stand-in for the host (Minecraft): an anvil's menu; a change of its inputs posts AnvilUpdateEvent, then (unless that decided) the vanilla result moves the right item's enchantments onto the left one.
package net.minecraft.world.inventory;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;

public class AnvilMenu {
    public static final int INPUT_SLOT = 0;
    public static final int ADDITIONAL_SLOT = 1;
    public static final int RESULT_SLOT = 2;
    private final Player player;
    private final NonNullList<ItemStack> slots = NonNullList.withSize(3, ItemStack.EMPTY);
    private int cost;
    public int repairItemCountCost;

    public AnvilMenu(int containerId, Inventory playerInventory) {
        this.player = playerInventory.player;
    }

    /** Puts a stack into a slot; a change of an input makes the result anew. */
    public void setItem(int slotId, int stateId, ItemStack stack) {
        slots.set(slotId, stack);
        if (slotId != RESULT_SLOT) createResult();
    }

    public NonNullList<ItemStack> getItems() {
        NonNullList<ItemStack> out = NonNullList.withSize(slots.size(), ItemStack.EMPTY);
        for (int i = 0; i < slots.size(); i++) out.set(i, slots.get(i));
        return out;
    }

    public int getCost() { return cost; }

    public void createResult() {
        ItemStack left = slots.get(INPUT_SLOT);
        ItemStack right = slots.get(ADDITIONAL_SLOT);
        slots.set(RESULT_SLOT, ItemStack.EMPTY);
        cost = 0;
        repairItemCountCost = 0;
        if (left.isEmpty() || right.isEmpty()) return;
        // The event is posted with a null name and a zero base cost.
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right, null, 0, player));
        if (event.isCanceled()) return;
        if (!event.getOutput().isEmpty()) {
            slots.set(RESULT_SLOT, event.getOutput());
            cost = (int) event.getCost();
            repairItemCountCost = event.getMaterialCost();
            return;
        }
        boolean book = right.is(Items.ENCHANTED_BOOK);
        // Unlike Minecraft's anvil, this stub does no repair with materials, no durability merge,
        // no renaming and no prior-work penalty; only enchantments move.
        if (!book && !(left.isDamageableItem() && left.is(right.getItem()))) return;
        ItemStack out = left.copy();
        boolean leftBook = left.is(Items.ENCHANTED_BOOK);
        ItemEnchantments have = leftBook ? left.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY) : left.getEnchantments();
        ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(have);
        ItemEnchantments add = book ? right.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY) : right.getEnchantments();
        for (Map.Entry<Holder<Enchantment>, Integer> e : add.entrySet()) {
            Holder<Enchantment> ench = e.getKey();
            // Incompatible enchantments are not checked here, unlike Minecraft, which skips them.
            if (!(leftBook || player.isCreative() || left.getItem().supportsEnchantment(left, ench))) continue;
            int now = have.getLevel(ench);
            int level = Math.min(now == e.getValue() ? now + 1 : Math.max(now, e.getValue()), ench.value().getMaxLevel());
            merged.set(ench, level);
            // The cost is the sum of the resulting levels; Minecraft weighs each level by the
            // enchantment's anvil cost and adds prior-work penalties.
            cost += level;
        }
        if (cost <= 0) return;
        out.set(leftBook ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS, merged.toImmutable());
        slots.set(RESULT_SLOT, out);
    }
}
