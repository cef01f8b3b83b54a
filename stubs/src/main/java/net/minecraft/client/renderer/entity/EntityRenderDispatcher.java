// Stand-in for the host (Minecraft client): holds the built entity renderers and picks one per entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collections;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final EntityRendererProvider.Context context;
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Collections.emptyMap();
    private Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = Collections.emptyMap();

    public EntityRenderDispatcher(EntityModelSet entityModels, ModelManager modelManager) {
        this.context = new EntityRendererProvider.Context(entityModels, modelManager);
    }

    /** Builds every renderer afresh (as a resource reload does); the loader then hands them to mods. */
    public void createRenderers() {
        renderers = EntityRenderers.createEntityRenderers(context);
        playerRenderers = EntityRenderers.createPlayerRenderers(context);
    }

    public EntityRendererProvider.Context getContext() {
        return context;
    }

    public Map<EntityType<?>, EntityRenderer<?>> getRenderers() {
        return renderers;
    }

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() {
        return playerRenderers;
    }

    /** Players use the wide-arm renderer (the stand-in has no per-player skins); others their type's renderer, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof Player) {
            return (EntityRenderer<? super T>) playerRenderers.get(PlayerSkin.Model.WIDE);
        }
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick,
                                          PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) {
            return;
        }
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, rotationYaw, partialTick, poseStack, buffers, packedLight);
        poseStack.popPose();
    }
}
