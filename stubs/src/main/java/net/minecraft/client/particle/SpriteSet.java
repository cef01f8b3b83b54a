// Stand-in for the host (Minecraft client): the sprites (animation frames) of one particle type.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    /** The frame for {@code age} out of {@code lifetime}. */
    TextureAtlasSprite get(int age, int lifetime);

    TextureAtlasSprite get(RandomSource random);
}
