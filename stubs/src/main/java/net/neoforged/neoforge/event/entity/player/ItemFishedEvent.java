// Stand-in for the host (NeoForge): posted when a player reels in a catch; getDrops() is a copy, so changing it does not change what the player gets.
package net.neoforged.neoforge.event.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    private final List<ItemStack> stacks = new ArrayList<>();
    private final FishingHook hook;
    private int rodDamage;

    public ItemFishedEvent(List<ItemStack> stacks, int rodDamage, FishingHook hook) {
        super(hook.getPlayerOwner());
        this.stacks.addAll(stacks);
        this.rodDamage = rodDamage;
        this.hook = hook;
    }

    public List<ItemStack> getDrops() { return stacks; }
    public int getRodDamage() { return rodDamage; }
}
