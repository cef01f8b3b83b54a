// Stand-in for the host (Minecraft): a mining tool.
package net.minecraft.world.item;

public class DiggerItem extends Item {
    public DiggerItem(Properties properties) {
        super(properties);
    }

    /** A mining tool loses one point of durability per block it breaks. */
    @Override
    public boolean mineBlock(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.LivingEntity miner) {
        if (!level.isClientSide()) stack.hurtAndBreak(1, miner, net.minecraft.world.entity.EquipmentSlot.MAINHAND);
        return true;
    }

    /** A landed hit wears a mining tool by two. */
    @Override
    public void postHurtEnemy(ItemStack stack, net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.LivingEntity attacker) {
        stack.hurtAndBreak(2, attacker, net.minecraft.world.entity.EquipmentSlot.MAINHAND);
    }
}
