// Stand-in for the host (Minecraft client): one sprite's place in a texture atlas.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SpriteCoordinateExpander;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final SpriteContents contents;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(ResourceLocation atlasLocation, SpriteContents contents, float u0, float u1, float v0, float v1) {
        this.atlasLocation = atlasLocation;
        this.contents = contents;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    public SpriteContents contents() {
        return contents;
    }

    public float getU0() {
        return u0;
    }

    public float getU1() {
        return u1;
    }

    public float getV0() {
        return v0;
    }

    public float getV1() {
        return v1;
    }

    /** Maps a 0..1 fraction of the sprite's width to an atlas U. */
    public float getU(float fraction) {
        return u0 + (u1 - u0) * fraction;
    }

    /** Maps a 0..1 fraction of the sprite's height to an atlas V. */
    public float getV(float fraction) {
        return v0 + (v1 - v0) * fraction;
    }

    public VertexConsumer wrap(VertexConsumer consumer) {
        return new SpriteCoordinateExpander(consumer, this);
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{" + contents.name() + " in " + atlasLocation + "}";
    }
}
