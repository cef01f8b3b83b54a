/*
 * On the mod bus AddLayers event, attaches a ZraArmorTrimLayer to every player skin renderer and
 * to every entity renderer that is a LivingEntityRenderer with a HumanoidModel. Each layer gets
 * freshly baked inner and outer player armor models plus the client model manager.
 */
package com.drasarex.zreinforcedarmors.client.trim;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "zreinforced_armors", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class ZraTrimClientEvents {
    private ZraTrimClientEvents() {
    }

    @SubscribeEvent
    public static void addTrimLayers(EntityRenderersEvent.AddLayers event) {
        // Player renderers are reached per skin model, not through entity types; a null renderer
        // is skipped.
        for (PlayerSkin.Model skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                addToRenderer(renderer, event);
            }
        }

        for (EntityType<?> entityType : event.getEntityTypes()) {
            EntityRenderer<?> renderer = event.getRenderer(entityType);
            // Renderers whose model is not humanoid get no layer, because the trim layer poses
            // HumanoidModel parts.
            if (renderer instanceof LivingEntityRenderer<?, ?> livingRenderer
                    && livingRenderer.getModel() instanceof HumanoidModel<?>) {
                addToRenderer(livingRenderer, event);
            }
        }
    }

    private static void addToRenderer(LivingEntityRenderer renderer, EntityRenderersEvent.AddLayers event) {
        // Repeats the model check because the player path does not test it before calling.
        if (!(renderer.getModel() instanceof HumanoidModel<?>)) {
            return;
        }

        // New models are baked for every renderer, so no two layers share one mutable model. The
        // player armor layers are used for humanoid mobs too.
        HumanoidModel<LivingEntity> inner = new HumanoidModel<>(event.getEntityModels().bakeLayer(ModelLayers.PLAYER_INNER_ARMOR));
        HumanoidModel<LivingEntity> outer = new HumanoidModel<>(event.getEntityModels().bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR));
        // The raw assignment drops the wildcard types so addLayer accepts the layer; the
        // HumanoidModel check above is what the unchecked cast depends on.
        @SuppressWarnings({"unchecked", "rawtypes"})
        LivingEntityRenderer<LivingEntity, HumanoidModel<LivingEntity>> targetRenderer = renderer;
        targetRenderer.addLayer(new ZraArmorTrimLayer<>(
                targetRenderer,
                inner,
                outer,
                MinecraftModelManagerAccess.get()
        ));
    }

    private static final class MinecraftModelManagerAccess {
        private static ModelManager get() {
            // Read from the client instance each time a layer is built.
            return Minecraft.getInstance().getModelManager();
        }
    }
}
