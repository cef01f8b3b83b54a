// Stand-in for the host (Minecraft client): a texture atlas holding named sprites.
package net.minecraft.client.renderer.texture;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * The stand-in has no texture files to stitch, so an atlas places every sprite it is asked for
 * (a 16px cell each, in a 32-cell-wide grid) and keeps it, so that a draw shows which sprite was
 * asked for.
 */
public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final ResourceLocation LOCATION_PARTICLES = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");
    private static final int COLUMNS = 32;

    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation location() {
        return location;
    }

    public synchronized TextureAtlasSprite getSprite(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> {
            int index = sprites.size();
            float cell = 1.0F / COLUMNS;
            float u0 = (index % COLUMNS) * cell;
            float v0 = (index / COLUMNS) * cell;
            return new TextureAtlasSprite(location, new SpriteContents(n, 16, 16), u0, u0 + cell, v0, v0 + cell);
        });
    }

}
