// Stand-in for the host (Minecraft client): the registered layer definitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>(LayerDefinitions.createRoots());

    /** Adds (or replaces) the definition for a layer; the client registration event feeds this. */
    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    /** Bakes a fresh part tree each call. */
    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.bakeRoot();
    }
}
