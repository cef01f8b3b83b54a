// Stand-in for the host (Minecraft client): factory for an entity type's renderer, and what it is built from.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityModelSet modelSet;
        private final ModelManager modelManager;

        /**
         * The game's context also carries the dispatcher, item renderer, font and more; this stub
         * keeps only these two.
         */
        public Context(EntityModelSet modelSet, ModelManager modelManager) {
            this.modelSet = modelSet;
            this.modelManager = modelManager;
        }

        public EntityModelSet getModelSet() {
            return modelSet;
        }

        public ModelManager getModelManager() {
            return modelManager;
        }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            return modelSet.bakeLayer(location);
        }
    }
}
