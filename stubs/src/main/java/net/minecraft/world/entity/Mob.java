// Stand-in for the host (Minecraft): a mob with a target; setTarget posts LivingChangeTargetEvent.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    @Nullable private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Nullable public LivingEntity getTarget() { return target; }

    public void setTarget(@Nullable LivingEntity newTarget) {
        // Posts the event without a target type, where NeoForge's Mob passes MOB_TARGET.
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, newTarget));
        if (!event.isCanceled()) target = event.getNewAboutToBeSetTarget();
    }
}
