// Stand-in for the host (Minecraft): how a server player acts on blocks; breaking one posts BlockEvent.BreakEvent, wears the tool and drops the block's drops.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** The player breaks the block: a cancelled BreakEvent keeps it; in creative nothing drops and the tool is not worn. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        if (player.isCreative()) return level.removeBlock(pos, false);
        ItemStack tool = player.getMainHandItem();
        ItemStack toolUsed = tool.copy();
        tool.mineBlock(level, state, pos, player);
        level.removeBlock(pos, false);
        for (ItemStack drop : Block.getDrops(state, level, pos, level.getBlockEntity(pos), player, toolUsed)) Block.popResource(level, pos, drop);
        return true;
    }
}
