// Stand-in for the host (Minecraft client): renderer for living entities: a posed model plus render layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>>
        extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** Not in the game: lets a run see which layers were added. */
    public List<RenderLayer<T, M>> getLayers() {
        return Collections.unmodifiableList(layers);
    }

    @Override
    public M getModel() {
        return model;
    }

    /**
     * Poses the model (standing still, looking ahead), draws it with the entity texture, then
     * each layer in the order added.
     */
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.pushPose();
        model.riding = entity.isPassenger();
        model.young = entity.isBaby();
        // Models are built in pixel units with y pointing down; flip them upright on the entity's feet.
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        poseStack.translate(0.0F, -1.5F, 0.0F);
        float ageInTicks = entity.tickCount + partialTick;
        model.prepareMobModel(entity, 0.0F, 0.0F, partialTick);
        model.setupAnim(entity, 0.0F, 0.0F, ageInTicks, 0.0F, 0.0F);
        model.renderToBuffer(poseStack, buffers.getBuffer(model.renderType(getTextureLocation(entity))),
                packedLight, OverlayTexture.NO_OVERLAY, -1);
        for (RenderLayer<T, M> layer : layers) {
            layer.render(poseStack, buffers, packedLight, entity, 0.0F, 0.0F, partialTick, ageInTicks, 0.0F, 0.0F);
        }
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }
}
