// Stand-in for the host (Minecraft): a piglin brute.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The game's PiglinBrute extends AbstractPiglin, which in turn extends Monster.
 */
public class PiglinBrute extends Monster {
    public PiglinBrute(EntityType<? extends PiglinBrute> type, Level level) {
        super(type, level);
    }

    public PiglinBrute(Level level) {
        this(EntityType.PIGLIN_BRUTE, level);
    }
}
