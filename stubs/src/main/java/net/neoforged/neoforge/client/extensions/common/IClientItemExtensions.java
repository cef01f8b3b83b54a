// Stand-in for the host (NeoForge client): per-item client hooks, such as a replacement armour model.
package net.neoforged.neoforge.client.extensions.common;

import java.util.List;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {};

    /** The extensions registered for the stack's item, or DEFAULT. */
    static IClientItemExtensions of(ItemStack stack) {
        return of(stack.getItem());
    }

    static IClientItemExtensions of(Item item) {
        return ClientExtensionsManager.get(item);
    }

    /** The model to draw this armour piece with; {@code original} is the vanilla model, already posed. */
    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
        return original;
    }

    /**
     * The model the armour layer draws. If the humanoid hook hands back another model, that model
     * takes the original's part poses and part visibility first.
     */
    default Model getGenericArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
        HumanoidModel<?> replacement = getHumanoidArmorModel(livingEntity, itemStack, equipmentSlot, original);
        if (replacement != original) {
            List<ModelPart> from = List.of(original.head, original.hat, original.body, original.rightArm, original.leftArm, original.rightLeg, original.leftLeg);
            List<ModelPart> to = List.of(replacement.head, replacement.hat, replacement.body, replacement.rightArm, replacement.leftArm, replacement.rightLeg, replacement.leftLeg);
            for (int i = 0; i < from.size(); i++) {
                to.get(i).copyFrom(from.get(i));
                to.get(i).visible = from.get(i).visible;
            }
        }
        return replacement;
    }

    /** Called after getGenericArmorModel to animate a non-humanoid armour model; does nothing by default. */
    default void setupModelAnimations(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, Model model,
                                      float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                                      float netHeadYaw, float headPitch) {
    }
}
