// Stand-in for the host (Minecraft): a player's fishing bobber; reeling it in with a catch posts ItemFishedEvent, then the catch and an XP orb go to the player.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;

public class FishingHook extends Projectile {
    private final List<ItemStack> loot = new ArrayList<>();

    public FishingHook(Player player, Level level) {
        super(EntityType.FISHING_BOBBER, level);
        setOwner(player);
        setPos(player.getX(), player.getY(), player.getZ());
    }

    @Nullable
    public Player getPlayerOwner() { return getOwner() instanceof Player p ? p : null; }

    /** Sets what the next reel-in catches (its fishing loot table, in the stand-in). */
    public void setLoot(List<ItemStack> catchLoot) {
        loot.clear();
        loot.addAll(catchLoot);
    }

    /** Reels in: a catch posts ItemFishedEvent; unless it is cancelled, each caught stack drops at the player, with an XP orb of 1 to 6. Returns the rod damage. */
    public int retrieve(ItemStack rod) {
        Player player = getPlayerOwner();
        int rodDamage = 0;
        if (!level().isClientSide() && player != null && !loot.isEmpty()) {
            ItemFishedEvent event = NeoForge.EVENT_BUS.post(new ItemFishedEvent(loot, 1, this));
            rodDamage = event.getRodDamage();
            if (!event.isCanceled()) {
                for (ItemStack stack : loot) {
                    level().addFreshEntity(new ItemEntity(level(), player.getX(), player.getY(), player.getZ(), stack.copy()));
                }
                level().addFreshEntity(new ExperienceOrb(level(), player.getX(), player.getY(), player.getZ(), getRandom().nextInt(6) + 1));
            }
        }
        discard();
        return rodDamage;
    }
}
