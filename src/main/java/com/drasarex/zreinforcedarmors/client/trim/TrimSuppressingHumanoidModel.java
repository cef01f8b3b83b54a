/*
 * Renders like a plain HumanoidModel into ordinary buffers but draws nothing into a sprite-wrapped
 * buffer unless ZraTrimRenderContext reports a custom trim pass. Only draws made inside
 * runCustomTrimPass can put trim sprites on this model.
 */
package com.drasarex.zreinforcedarmors.client.trim;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SpriteCoordinateExpander;
import net.minecraft.world.entity.LivingEntity;

public class TrimSuppressingHumanoidModel<T extends LivingEntity> extends HumanoidModel<T> {
    public TrimSuppressingHumanoidModel(ModelPart root) {
        super(root);
    }

    @Override
    public void renderToBuffer(
            PoseStack poseStack,
            VertexConsumer buffer,
            int packedLight,
            int packedOverlay,
            int color
    ) {
        // TextureAtlasSprite.wrap returns a SpriteCoordinateExpander, so trim draws made outside a
        // custom pass end here.
        if (!(buffer instanceof SpriteCoordinateExpander) || ZraTrimRenderContext.isCustomTrimPass()) {
            super.renderToBuffer(poseStack, buffer, packedLight, packedOverlay, color);
        }
    }
}
