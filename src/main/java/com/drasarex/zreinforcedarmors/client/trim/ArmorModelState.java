package com.drasarex.zreinforcedarmors.client.trim;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.LivingEntity;

public final class ArmorModelState {
    private ArmorModelState() {}

    /**
     * Copies only the crouch, riding and baby flags. Crouch and baby come from the entity, while
     * riding comes from the source model.
     */
    public static void sync(HumanoidModel<?> target, HumanoidModel<?> source, LivingEntity living) {
        target.crouching = living.isShiftKeyDown();
        target.riding = source.riding;
        target.young = living.isBaby();
    }
}
