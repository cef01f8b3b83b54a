// Stand-in for the host (Minecraft): a villager.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends Mob {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public Villager(Level level) {
        this(EntityType.VILLAGER, level);
    }

    private final MerchantOffers offers = new MerchantOffers();
    @Nullable private Player tradingPlayer;

    public MerchantOffers getOffers() { return offers; }
    @Nullable public Player getTradingPlayer() { return tradingPlayer; }

    /** Opens the trades to the player (on the server) when it has any. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // With no offers, the game's villager shakes its head and still returns success; here it
        // passes.
        if (offers.isEmpty()) return InteractionResult.PASS;
        if (!level().isClientSide()) tradingPlayer = player;
        return InteractionResult.SUCCESS;
    }
}
