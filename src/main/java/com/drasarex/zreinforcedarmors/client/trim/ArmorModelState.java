package com.drasarex.zreinforcedarmors.client.trim;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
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

    /**
     * HumanoidModel looks up all seven part names, so every name the piece does not fill gets an
     * empty part that draws nothing. The model is built fresh and synced on every call.
     */
    public static HumanoidModel<?> armorModel(Map<String, ModelPart> parts, HumanoidModel<?> original, LivingEntity living) {
        Map<String, ModelPart> all = new HashMap<>(parts);
        for (String name : List.of("head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg")) {
            all.putIfAbsent(name, new ModelPart(Collections.emptyList(), Collections.emptyMap()));
        }
        HumanoidModel<LivingEntity> model = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), all));
        ArmorModelState.sync(model, original, living);
        return model;
    }
}
