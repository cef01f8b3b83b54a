// Stand-in for the host (Minecraft client): a quad particle textured by one sprite of the particle atlas.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    /** A random sprite of the set. */
    public void pickSprite(SpriteSet sprites) {
        setSprite(sprites.get(random));
    }

    /** The set's sprite for this point of the particle's life (while it is alive). */
    public void setSpriteFromAge(SpriteSet sprites) {
        if (!removed) {
            setSprite(sprites.get(age, lifetime));
        }
    }

    /** Not in the game: the current sprite, for runs. */
    public TextureAtlasSprite getSprite() {
        return sprite;
    }

    @Override
    protected float getU0() {
        return sprite.getU0();
    }

    @Override
    protected float getU1() {
        return sprite.getU1();
    }

    @Override
    protected float getV0() {
        return sprite.getV0();
    }

    @Override
    protected float getV1() {
        return sprite.getV1();
    }
}
