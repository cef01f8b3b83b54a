// Stand-in for the host (Minecraft client): the client singleton: the local player and level, options, models, particles, renderers.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    @Nullable private static Minecraft instance;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine(null);
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ModelManager modelManager = new ModelManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels, modelManager);
    @Nullable public ClientLevel level;
    @Nullable public LocalPlayer player;
    private boolean paused;

    /** Null until the loader starts the client (the client dist). */
    @Nullable
    public static Minecraft getInstance() { return instance; }

    public static Minecraft start() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public EntityModelSet getEntityModels() { return entityModels; }
    public ModelManager getModelManager() { return modelManager; }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public boolean isPaused() { return paused; }

    /** Joins the client to a level with its local player (what connecting to the integrated server does); the server gets its own copy of the player. */
    public void setLevel(ClientLevel level, LocalPlayer player) {
        ServerPlayer copy = new ServerPlayer(new ServerLevel());
        copy.setUUID(player.getUUID());
        copy.serverLevel().addFreshEntity(copy);
        setLevel(level, player, copy);
    }

    /** As above, with the server's copy of the local player given: what the client sends to the server comes from it. */
    public void setLevel(ClientLevel level, LocalPlayer player, ServerPlayer serverPlayer) {
        connection.setServerPlayer(serverPlayer);
        this.level = level;
        this.player = player;
        particleEngine.setLevel(level);
        level.addFreshEntity(player);
    }

    /** One client tick: the level (and so the local player) and the particles. */
    public void tick() {
        if (level != null && !paused) level.tick();
        particleEngine.tick();
    }

    private final net.minecraft.client.multiplayer.ClientPacketListener connection = new net.minecraft.client.multiplayer.ClientPacketListener(this);

    /** The play connection, while the client is in a level. */
    @Nullable
    public net.minecraft.client.multiplayer.ClientPacketListener getConnection() {
        return level == null ? null : connection;
    }

    /** Leaves the level: no level, no local player, no particles. */
    public void disconnect() {
        level = null;
        player = null;
        particleEngine.setLevel(null);
    }
}
