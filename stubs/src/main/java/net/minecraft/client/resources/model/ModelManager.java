// Stand-in for the host (Minecraft client): owner of the loaded texture atlases.
package net.minecraft.client.resources.model;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Map<ResourceLocation, TextureAtlas> atlases = new LinkedHashMap<>();

    public ModelManager() {
        for (ResourceLocation location : new ResourceLocation[] {
                TextureAtlas.LOCATION_BLOCKS, TextureAtlas.LOCATION_PARTICLES, Sheets.ARMOR_TRIMS_SHEET}) {
            atlases.put(location, new TextureAtlas(location));
        }
    }

    /** The atlas loaded at that location, or null if there is none. */
    public TextureAtlas getAtlas(ResourceLocation location) {
        return atlases.get(location);
    }
}
