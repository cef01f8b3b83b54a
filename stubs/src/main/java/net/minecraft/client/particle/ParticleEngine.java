// Stand-in for the host (Minecraft client): particle providers by type, and the live particles they made.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    private static final Pattern TEXTURES = Pattern.compile("\"textures\"\\s*:\\s*\\[([^\\]]*)\\]");
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]+)\"");

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** Not in the game: one spawn request and the particle it made (null when no provider made one). */
    public record Spawn(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd,
                        @Nullable Particle particle) {}

    private ClientLevel level;
    private final TextureAtlas particleAtlas = new TextureAtlas(TextureAtlas.LOCATION_PARTICLES);
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new IdentityHashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Spawn> spawns = new ArrayList<>();

    public ParticleEngine(ClientLevel level) {
        this.level = level;
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /** The type's sprites are the "textures" of assets/<ns>/particles/<path>.json; without that file, one sprite named by the type's id. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // The sprites are read once, here at registration; the game hands the provider an empty
        // sprite set at this point and fills it from those files on each resource reload.
        providers.put(type, registration.create(new Sprites(spritesFor(type))));
    }

    @Nullable
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = makeParticle(options, x, y, z, xd, yd, zd);
        spawns.add(new Spawn(options, x, y, z, xd, yd, zd, particle));
        if (particle != null) {
            add(particle);
        }
        return particle;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        return provider == null ? null : provider.createParticle(options, level, x, y, z, xd, yd, zd);
    }

    public void add(Particle particle) {
        // Adds straight to the live list, so the particle shows in getParticles at once; the game
        // queues new particles until the end of its next tick and caps how many of each render
        // type stay alive.
        particles.add(particle);
    }

    /** Ticks every live particle once and drops those that are removed. */
    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) {
            if (particle.isAlive()) {
                particle.tick();
            }
        }
        particles.removeIf(particle -> !particle.isAlive());
    }

    /** Not in the game: the live particles, for runs. */
    public List<Particle> getParticles() {
        return Collections.unmodifiableList(particles);
    }

    /** Not in the game: every spawn request so far, for runs. */
    public List<Spawn> getSpawns() {
        return Collections.unmodifiableList(spawns);
    }

    private List<TextureAtlasSprite> spritesFor(ParticleType<?> type) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (id == null) {
            throw new IllegalStateException("Particle type is not registered: " + type);
        }
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                sprites.add(particleAtlas.getSprite(id));
                return sprites;
            }
            Matcher list = TEXTURES.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (list.find()) {
                Matcher name = QUOTED.matcher(list.group(1));
                while (name.find()) {
                    sprites.add(particleAtlas.getSprite(ResourceLocation.parse(name.group(1))));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
        return sprites;
    }

    /** Frames in order over the particle's life; an empty set has no sprite to give. */
    private static final class Sprites implements SpriteSet {
        private final List<TextureAtlasSprite> sprites;

        Sprites(List<TextureAtlasSprite> sprites) {
            this.sprites = List.copyOf(sprites);
        }

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            if (sprites.isEmpty()) {
                throw new IllegalStateException("Particle has no sprites");
            }
            // Frame is age * size / lifetime, clamped: with 4 sprites and lifetime 20, age 10
            // gives index 2. The game's sprite set uses age * (size - 1) / lifetime, which gives
            // index 1 there.
            int index = lifetime <= 0 ? 0 : Math.min(sprites.size() - 1, Math.max(0, age * sprites.size() / lifetime));
            return sprites.get(index);
        }

        @Override
        public TextureAtlasSprite get(RandomSource random) {
            if (sprites.isEmpty()) {
                throw new IllegalStateException("Particle has no sprites");
            }
            return sprites.get(random.nextInt(sprites.size()));
        }
    }
}
