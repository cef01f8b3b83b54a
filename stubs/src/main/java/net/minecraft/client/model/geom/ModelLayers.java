// Stand-in for the host (Minecraft client): vanilla model layer keys.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER = create("player", "main");
    public static final ModelLayerLocation PLAYER_SLIM = create("player_slim", "main");
    public static final ModelLayerLocation PLAYER_INNER_ARMOR = create("player", "inner_armor");
    public static final ModelLayerLocation PLAYER_OUTER_ARMOR = create("player", "outer_armor");

    /**
     * Only builds the key; Minecraft's ModelLayers also records each layer and throws on a
     * duplicate.
     */
    private static ModelLayerLocation create(String model, String layer) {
        return new ModelLayerLocation(ResourceLocation.withDefaultNamespace(model), layer);
    }

    public static final ModelLayerLocation ZOMBIE = create("zombie", "main");
    public static final ModelLayerLocation ZOMBIE_INNER_ARMOR = create("zombie", "inner_armor");
    public static final ModelLayerLocation ZOMBIE_OUTER_ARMOR = create("zombie", "outer_armor");
}
