// Stand-in for the host (NeoForge): posted after an item's tooltip lines are built; listeners may change the list.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.bus.api.Event;

/**
 * Extends Event in this stub, unlike NeoForge, where it is a PlayerEvent; here getEntity() is its
 * own nullable getter.
 */
public class ItemTooltipEvent extends Event {
    private final ItemStack itemStack;
    @Nullable private final Player player;
    private final List<Component> toolTip;
    private final TooltipFlag flags;
    private final Item.TooltipContext context;

    public ItemTooltipEvent(ItemStack itemStack, @Nullable Player player, List<Component> list, TooltipFlag flags, Item.TooltipContext context) {
        this.itemStack = itemStack;
        this.player = player;
        this.toolTip = list;
        this.flags = flags;
        this.context = context;
    }

    public ItemStack getItemStack() { return itemStack; }
    @Nullable public Player getEntity() { return player; }
    public List<Component> getToolTip() { return toolTip; }
    public Item.TooltipContext getContext() { return context; }
}
