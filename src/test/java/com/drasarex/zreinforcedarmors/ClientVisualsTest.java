/*
 * Exercises the mod's client-side visuals: particle lifetimes, motion and fades, the aura packets
 * a server sends to nearby players, the local player's own aura and stealth bursts, custom armour
 * model pose state, and trim sprite choice. Static helpers share one Minecraft client: tickClient
 * advances it, live and typesSpawnedSince read its particle engine, and render records draws that
 * poses and trimSprites split into plain armour passes and trim passes. Tests that switch the
 * camera rely on the per-test reset to first person. withBoxedDiamondModels swaps in boxed diamond
 * V2 layers and re-registers the shipped layers in a finally block, even when an assertion inside
 * fails.
 */
package com.drasarex.zreinforcedarmors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_leggings_v_2;
import com.drasarex.zreinforcedarmors.client.particle.DiamondSparkParticle;
import com.drasarex.zreinforcedarmors.client.particle.GoldSparkleParticle;
import com.drasarex.zreinforcedarmors.client.particle.SoulPurpleParticle;
import com.drasarex.zreinforcedarmors.client.trim.ZraArmorTrimLayer;
import com.drasarex.zreinforcedarmors.network.ChainmailStealthPacket;
import com.drasarex.zreinforcedarmors.registry.ModEffects;
import com.drasarex.zreinforcedarmors.registry.ModParticles;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderRecorder;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.armortrim.ArmorTrim;
import net.minecraft.world.item.armortrim.TrimMaterial;
import net.minecraft.world.item.armortrim.TrimPattern;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Particles, auras, armour models and trims on the client. */
class ClientVisualsTest {
    /**
     * The item lookup runs before Minecraft.getInstance() is read; if it returns null, MC stays
     * null and every helper below fails with a NullPointerException.
     */
    private static final Minecraft MC = TestWorld.item("uncharged_booster") != null ? Minecraft.getInstance() : null;

    /**
     * Runs after each test so a third-person switch cannot leak into the next test; the own-aura
     * test needs first person to mean no aura is drawn.
     */
    @AfterEach
    void firstPerson() {
        MC.options.setCameraType(CameraType.FIRST_PERSON);
    }

    /**
     * Delegates to ClientTooltipTest.join so both test classes get the local player the same way;
     * tests call it again where they need the player anew.
     */
    static LocalPlayer join() {
        return ClientTooltipTest.join();
    }

    /**
     * Reads the engine's current particle list, not its spawn log, so dead particles are absent;
     * get(0) on the result is the first match in the engine's order.
     */
    static <T> List<T> live(Class<T> type) {
        return MC.particleEngine.getParticles().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * The spawn log only grows, so from is a size taken earlier and only later spawns count;
     * repeats collapse in the set, and a from past the end throws IndexOutOfBoundsException.
     */
    static Set<ParticleType<?>> typesSpawnedSince(int from) {
        Set<ParticleType<?>> types = new HashSet<>();
        List<ParticleEngine.Spawn> all = MC.particleEngine.getSpawns();
        for (ParticleEngine.Spawn s : all.subList(from, all.size())) types.add(s.options().getType());
        return types;
    }

    /**
     * One MC.tick() per step; zero or negative ticks do nothing.
     */
    static void tickClient(int ticks) {
        for (int i = 0; i < ticks; i++) MC.tick();
    }

    /**
     * Only x is set, so distance from the source runs along one axis: the tests use 3 or 10 for
     * near and 100 for beyond the 64-block range.
     */
    static ServerPlayer playerAt(ServerLevel level, double x) {
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        player.setPos(x, 0, 0);
        return player;
    }

    /**
     * Keeps only particle packets, in send order, from everything recorded on the player's
     * connection.
     */
    static List<ClientboundLevelParticlesPacket> particlePackets(ServerPlayer player) {
        List<ClientboundLevelParticlesPacket> out = new ArrayList<>();
        for (Packet<?> p : player.connection.getSentPackets()) if (p instanceof ClientboundLevelParticlesPacket lp) out.add(lp);
        return out;
    }

    static List<RenderRecorder.Draw> render(LivingEntity entity) {
        // Clearing first keeps draws from an earlier render out of the result.
        RenderRecorder.clear();
        // Renders at the origin with zero yaw and partial tick, a fresh identity PoseStack and
        // full-bright packed light 0xF000F0.
        MC.getEntityRenderDispatcher().render(entity, 0, 0, 0, 0, 0, new PoseStack(), RenderRecorder.bufferSource(), 0xF000F0);
        return RenderRecorder.draws();
    }

    /** Poses of the untrimmed draws with the given armour texture. */
    static List<Matrix4f> poses(List<RenderRecorder.Draw> draws, String texture) {
        List<Matrix4f> out = new ArrayList<>();
        for (RenderRecorder.Draw d : draws) {
            // Draws with a sprite are trim passes and are skipped; the texture must match the file
            // name after the last slash, so "reinforced_diamond_chestplate_v2" matches
            // ".../reinforced_diamond_chestplate_v2.png".
            if (d.sprite() == null && d.renderType().texture().getPath().endsWith("/" + texture + ".png")) out.add(d.pose());
        }
        return out;
    }

    /** The trim sprite of each trimmed draw. */
    static List<String> trimSprites(List<RenderRecorder.Draw> draws) {
        List<String> out = new ArrayList<>();
        for (RenderRecorder.Draw d : draws) {
            if (d.sprite() == null) continue;
            // Each trim pass must use the armour-trims sheet render type built with false, so a
            // trim drawn through any other type fails here.
            assertEquals(Sheets.armorTrimsSheet(false), d.renderType());
            // Collects names as "namespace:path" strings so the tests can compare them to literal
            // ids.
            out.add(d.sprite().contents().name().toString());
        }
        return out;
    }

    static ItemStack trimmed(String id, String pattern) {
        ItemStack stack = TestWorld.stack(id);
        // The material is named "gold", which is why every expected trim sprite below ends in
        // "_gold"; the pattern id comes from the caller and its flag is false.
        stack.set(DataComponents.TRIM, new ArmorTrim(Holder.direct(new TrimMaterial("gold")),
                Holder.direct(new TrimPattern(ResourceLocation.parse(pattern), false))));
        return stack;
    }

    /**
     * The shipped armour models are blank placeholders: their parts hold no box, so nothing of them
     * is drawn. The run gives each part of the diamond V2 layers one box; the mod's own layer
     * registration puts the shipped layers back after.
     */
    static void withBoxedDiamondModels(Runnable run) {
        // Each layer maps to the part names given one box; chestplate covers body and both arms,
        // leggings and boots two parts each.
        Map<ModelLayerLocation, List<String>> parts = Map.of(
                Modelreinforced_diamond_helmet_v_2.LAYER_LOCATION, List.of("Head"),
                Modelreinforced_diamond_chestplate_v_2.LAYER_LOCATION, List.of("Body", "RightArm", "LeftArm"),
                Modelreinforced_diamond_leggings_v_2.LAYER_LOCATION, List.of("left_leg", "right_leg"),
                Modelreinforced_diamond_boots_v_2.LAYER_LOCATION, List.of("LeftBoot", "RightBoot"));
        try {
            parts.forEach((layer, names) -> {
                MeshDefinition mesh = new MeshDefinition();
                // One 2×2×2 cube centred on the part's origin with a zero pose, on a 64×32
                // texture, just enough to produce a draw with a pose.
                for (String name : names) mesh.getRoot().addOrReplaceChild(name, CubeListBuilder.create().addBox(-1, -1, -1, 2, 2, 2), PartPose.ZERO);
                MC.getEntityModels().register(layer, LayerDefinition.create(mesh, 64, 32));
            });
            run.run();
        } finally {
            // Re-posting the layer registration event puts the mod's shipped definitions back over
            // the boxed ones after the run.
            ModLoader.post(new EntityRenderersEvent.RegisterLayerDefinitions(MC.getEntityModels()));
        }
    }

    @Test
    void particleTypesGetProvidersAndMoveAnimateAndFade() {
        ClientLevel level = (ClientLevel) join().level();
        // Velocity (3, 0.001, 4): the horizontal part is normalised to (0.6, 0.8) and scaled to
        // 0.004 per tick, giving (0.0024, 0.0032), while y keeps 0.001, as
        // particleMotionOverItsLife traces.
        level.addParticle(ModParticles.GOLD_SPARKLE.get(), 0, 64, 0, 3, 0.001, 4);
        // Starts 0.55 from the x=z=0 axis; that distance is the orbit radius, and the sign of vy
        // sets the turning direction.
        level.addParticle(ModParticles.SOUL_PURPLE.get(), 0.55, 65, 0, 1, 1, 0);
        level.addParticle(ModParticles.DIAMOND_SPARK.get(), 2, 64, 2, 0, 0.5, 0);
        GoldSparkleParticle gold = live(GoldSparkleParticle.class).get(0);
        SoulPurpleParticle soul = live(SoulPurpleParticle.class).get(0);
        DiamondSparkParticle spark = live(DiamondSparkParticle.class).get(0);
        for (TextureSheetParticle p : List.of(gold, soul, spark)) {
            // Each type got a provider that assigned a sprite, and in this environment all three
            // resolve to the same sprite name.
            assertEquals("zreinforced_armors:blank", p.getSprite().contents().name().toString());
        }

        tickClient(2);
        assertEquals(1.0f, spark.getAlpha());
        // After two ticks the spark keeps full alpha and its spawn point despite a 0.5 y velocity.
        assertEquals(new Vec3(2, 64, 2), new Vec3(spark.getX(), spark.getY(), spark.getZ()), "the bolt never moves");
        RenderRecorder.Buffer bolt = new RenderRecorder.Buffer(null);
        Camera camera = new Camera();
        camera.setPosition(new Vec3(0, 65, -3));
        // The camera sits off the spark's axis at (0, 65, -3), so the strips are built facing a
        // real viewing direction.
        spark.render(bolt, camera, 1.0f);
        // 32 vertices are eight strips of four: glow strips first, then core strips.
        assertEquals(32, bolt.vertices().size(), "four glow strips, then four core strips");
        // color >>> 24 pulls alpha out of the packed ARGB int: the first glow vertex has alpha 35
        // and the last core vertex 255.
        assertEquals(List.of(35, 255), List.of(bolt.vertices().get(0).color >>> 24, bolt.vertices().get(31).color >>> 24));

        tickClient(8);
        // Ten ticks in, the spark's alpha has fallen to 0.5; two ticks later, at twelve, it is
        // gone.
        assertEquals(0.5f, spark.getAlpha(), 1e-6);
        // After ten steps the wisp is still 0.55 from the axis, and its z is clearly off zero, so
        // it has moved round the circle.
        assertEquals(0.55, Math.hypot(soul.getX(), soul.getZ()), 1e-9, "the wisp circles its centre");
        assertNotEquals(0.0, soul.getZ(), 0.1);
        tickClient(2);
        assertFalse(spark.isAlive());
        tickClient(8);
        // At age 20 of a 22-tick life the fade starts at 75% of life: 20/22 ≈ 0.909, minus 0.75 is
        // 0.159, over 0.25 is 0.636, so alpha is 0.95 × 0.364 ≈ 0.345.
        assertEquals(0.95f * (1 - (20f / 22 - 0.75f) / 0.25f), soul.getAlpha(), 1e-6);
        tickClient(2);
        assertFalse(soul.isAlive());
        tickClient(6);
        // The gold sparkle reaches alpha 0.5 at age 28 and is removed by age 32, leaving the
        // engine empty.
        assertEquals(0.5f, gold.getAlpha(), 1e-6);
        tickClient(4);
        assertTrue(MC.particleEngine.getParticles().isEmpty());
    }

    @Test
    void particleMotionOverItsLife() {
        ClientLevel level = (ClientLevel) join().level();
        level.addParticle(ModParticles.GOLD_SPARKLE.get(), 0, 64, 0, 3, 0.001, 4);
        // A direction of (0.0005, 0, 0.0005) counts as near zero, so this sparkle gets no drift at
        // all.
        level.addParticle(ModParticles.GOLD_SPARKLE.get(), 0, 64, 0, 0.0005, 0.0, 0.0005);
        level.addParticle(ModParticles.SOUL_PURPLE.get(), 0.55, 65, 0, 1, -1, 0);
        List<GoldSparkleParticle> golds = live(GoldSparkleParticle.class);
        SoulPurpleParticle soul = live(SoulPurpleParticle.class).get(0);
        tickClient(1);
        // One tick turns the wisp 0.1 rad, so with vy = -1 its z is -sin(0.1) × 0.55 ≈ -0.0549.
        assertEquals(-Math.sin(0.1) * 0.55, soul.getZ(), 1e-9, "a negative vy turns one way");
        // Position is checked before each tick, so at age 10 it must be (0.024, 64.01, 0.032); the
        // loop ends once the engine removes the particle.
        for (int age = 1; golds.get(0).isAlive(); age++) {
            Vec3 at = new Vec3(golds.get(0).getX(), golds.get(0).getY(), golds.get(0).getZ());
            assertEquals(0.0, at.distanceTo(new Vec3(0.0024 * age, 64 + 0.001 * age, 0.0032 * age)), 1e-7, "age " + age);
            // Failing this would mean the sparkle lived to take a 32nd step.
            assertTrue(age < 32, "removed on its 32nd tick, before a 32nd step");
            tickClient(1);
        }
        assertEquals(new Vec3(0, 64, 0), new Vec3(golds.get(1).getX(), golds.get(1).getY(), golds.get(1).getZ()), "a near-zero direction gives no drift");
        // By now 31 ticks have passed and the first wisp's 22-tick life is over, so get(0) below
        // is the new wisp.
        join().level().addParticle(ModParticles.SOUL_PURPLE.get(), 0.55, 65, 0, 1, 1, 0);
        tickClient(1);
        assertEquals(Math.sin(0.1) * 0.55, live(SoulPurpleParticle.class).get(0).getZ(), 1e-9, "a positive vy the other");
    }

    @Test
    void serverSendsEachMaterialsAuraToOtherPlayersWithin64Blocks() {
        ServerPlayer source = TestWorld.player();
        ServerPlayer near = playerAt(source.serverLevel(), 10);
        ServerPlayer far = playerAt(source.serverLevel(), 100);
        // Four bless effects at once; the near player must receive four particle types, one of
        // them vanilla DUST.
        for (Holder<MobEffect> h : List.of(ModEffects.IRON_BLESS, ModEffects.GOLD_BLESS, ModEffects.DIAMOND_BLESS, ModEffects.NETHERITE_BLESS)) {
            ClientTooltipTest.effect(source, h);
        }
        // Ticks the server 66 times so each aura has a chance to send at least once.
        TestWorld.tick(source.level(), 66);
        Set<ParticleType<?>> types = new HashSet<>();
        for (ClientboundLevelParticlesPacket p : particlePackets(near)) types.add(p.getParticle().getType());
        assertEquals(Set.of(ParticleTypes.DUST, ModParticles.GOLD_SPARKLE.get(), ModParticles.DIAMOND_SPARK.get(), ModParticles.SOUL_PURPLE.get()), types);
        assertTrue(particlePackets(far).isEmpty(), "beyond 64 blocks");
        // The wearer gets no packets because its own client draws its aura.
        assertTrue(particlePackets(source).isEmpty(), "the wearer draws its own aura");
    }

    @Test
    void observersSeeSparklesAndWispsMove() {
        ServerPlayer source = TestWorld.player();
        ServerPlayer near = playerAt(source.serverLevel(), 3);
        ClientTooltipTest.effect(source, ModEffects.GOLD_BLESS);
        ClientTooltipTest.effect(source, ModEffects.NETHERITE_BLESS);
        // Eleven server ticks give one gold sparkle and two wisps to replay.
        TestWorld.tick(source.level(), 11);

        join();
        // Feeding the near player's packets through the client connection spawns the particles as
        // an observer would see them.
        for (ClientboundLevelParticlesPacket p : particlePackets(near)) p.handle(MC.getConnection());
        GoldSparkleParticle sparkle = live(GoldSparkleParticle.class).get(0);
        List<SoulPurpleParticle> wisps = live(SoulPurpleParticle.class);
        assertEquals(2, wisps.size());
        double sx = sparkle.getX(), sz = sparkle.getZ(), wx = wisps.get(0).getX();
        tickClient(3);
        // 0.012 over three ticks is the 0.004-per-tick horizontal drift seen in
        // particleMotionOverItsLife.
        assertEquals(0.012, Math.hypot(sparkle.getX() - sx, sparkle.getZ() - sz), 1e-6, "drifts outward");
        // Radius is measured from x=z=0, where the source stands in these tests.
        for (SoulPurpleParticle w : wisps) assertEquals(0.55, Math.hypot(w.getX(), w.getZ()), 1e-6, "circles the wearer");
        assertNotEquals(wx, wisps.get(0).getX(), 1e-3);
    }

    @Test
    void observersSeeTheStealthBurstFlyInOnEnterAndOutOnExit() {
        ServerPlayer source = TestWorld.player();
        ServerPlayer near = playerAt(source.serverLevel(), 3);
        ClientTooltipTest.effect(source, ModEffects.CHAINMAIL_BLESS);
        join();
        for (boolean enter : new boolean[] { true, false }) {
            // Stone at (0, 3, 0) over the wearer enters stealth; air there again exits it.
            source.level().setBlockAndUpdate(new BlockPos(0, 3, 0), (enter ? Blocks.STONE : Blocks.AIR).defaultBlockState());
            // Clearing first means each pass counts only its own burst.
            near.connection.clearSentPackets();
            int from = MC.particleEngine.getSpawns().size();
            TestWorld.tick(source.level(), 2);
            for (ClientboundLevelParticlesPacket p : particlePackets(near)) p.handle(MC.getConnection());
            List<ParticleEngine.Spawn> dust = MC.particleEngine.getSpawns().subList(from, MC.particleEngine.getSpawns().size())
                    .stream().filter(s -> s.options().getType() == ParticleTypes.DUST).toList();
            assertEquals(enter ? 70 : 35, dust.size());
            for (ParticleEngine.Spawn s : dust) {
                // Dot product of the horizontal offset from the wearer with the horizontal
                // velocity: negative means the dust flies inward (70 on enter), positive outward
                // (35 on exit).
                double outward = (s.x() - source.getX()) * s.xd() + (s.z() - source.getZ()) * s.zd();
                assertTrue(enter ? outward < 0 : outward > 0, (enter ? "in: " : "out: ") + s);
            }
        }
    }

    @Test
    void clientDrawsOwnAuraInThirdPersonAndStealthBursts() {
        LocalPlayer me = join();
        ClientTooltipTest.effect(me, ModEffects.GOLD_BLESS);
        ClientTooltipTest.effect(me, ModEffects.NETHERITE_BLESS);
        // from is not reset before third person, so the later set covers both windows; the first
        // window must have added nothing.
        int from = MC.particleEngine.getSpawns().size();
        tickClient(22);
        assertTrue(typesSpawnedSince(from).isEmpty(), "nothing in first person");
        MC.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        tickClient(22);
        assertEquals(Set.of(ModParticles.GOLD_SPARKLE.get(), ModParticles.SOUL_PURPLE.get()), typesSpawnedSince(from));

        MC.options.setCameraType(CameraType.FIRST_PERSON);
        LocalPlayer stealthy = join();
        ClientTooltipTest.effect(stealthy, ModEffects.CHAINMAIL_BLESS);
        ServerPlayer server = TestWorld.player();
        tickClient(1);
        // 70 pairs with an entering packet and 35 with an exiting one, the same counts observers
        // see.
        for (int burst : new int[] { 70, 35 }) {
            PacketDistributor.sendToPlayer(server, new ChainmailStealthPacket(stealthy.getUUID(), burst == 70));
            from = MC.particleEngine.getSpawns().size();
            // One client tick lets the stealth packet be handled and its dust spawned before
            // counting.
            tickClient(1);
            List<ParticleEngine.Spawn> spawns = MC.particleEngine.getSpawns();
            assertEquals(burst, spawns.subList(from, spawns.size()).stream().filter(s -> s.options().getType() == ParticleTypes.DUST).count());
        }
    }

    @Test
    void customArmourModelsRenderWithTheWearersPose() {
        withBoxedDiamondModels(() -> {
            LocalPlayer me = join();
            TestWorld.wear(me, "diamond", 2);
            List<RenderRecorder.Draw> standing = render(me);
            me.setShiftKeyDown(true);
            List<RenderRecorder.Draw> crouching = render(me);
            me.setShiftKeyDown(false);
            me.startRiding(new Zombie(me.level()));
            List<RenderRecorder.Draw> riding = render(me);
            me.stopRiding();
            me.setBaby(true);
            List<RenderRecorder.Draw> baby = render(me);
            for (String piece : new String[] { "helmet", "chestplate", "leggings", "boots" }) {
                String tex = "reinforced_diamond_" + piece + "_v2";
                assertFalse(poses(standing, tex).isEmpty(), piece);
                // Only the chestplate is checked for a crouch change, and only leggings and boots
                // ("l"/"b") for a riding change.
                if (piece.equals("chestplate")) assertNotEquals(poses(standing, tex), poses(crouching, tex), "crouching");
                if (piece.startsWith("l") || piece.startsWith("b")) assertNotEquals(poses(standing, tex), poses(riding, tex), piece + " riding");
                // A baby wearer scales the helmet to 0.75 and the other pieces to 0.5 of the
                // standing x scale: a standing scale of 1 gives 0.75 and 0.5.
                float scale = piece.equals("helmet") ? 0.75f : 0.5f;
                assertEquals(scale * poses(standing, tex).get(0).getScale(new Vector3f()).x, poses(baby, tex).get(0).getScale(new Vector3f()).x, 1e-5, piece + " baby");
            }
        });
    }

    @Test
    void everyCustomModelPieceTakesCrouchRidingAndBabyState() {
        LocalPlayer me = join();
        HumanoidModel<?> original = new HumanoidModel<>(MC.getEntityModels().bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR));
        int pieces = 0;
        // Two passes, all states true then all false, so a piece holding a fixed value fails one
        // of them.
        for (boolean state : new boolean[] { true, false }) {
            me.setShiftKeyDown(state);
            me.setBaby(state);
            // The player is never riding here, so a returned model can only report riding by
            // taking it from the model passed in.
            original.riding = state;
            for (Item item : BuiltInRegistries.ITEM) {
                // Skips items with the default client extension, which have no custom model.
                if (!(item instanceof ArmorItem armor) || IClientItemExtensions.of(item) == IClientItemExtensions.DEFAULT) continue;
                HumanoidModel<?> model = IClientItemExtensions.of(item).getHumanoidArmorModel(me, new ItemStack(item), armor.getEquipmentSlot(), original);
                assertEquals(List.of(state, state, state), List.of(model.crouching, model.riding, model.young), item.toString());
                pieces++;
            }
        }
        // 82 is 41 custom-model pieces times two passes, the same 41 layers
        // ContentRegistrationTest bakes.
        assertEquals(82, pieces);
    }

    @Test
    void trimLayerDrawsPerItemSpritesAndVanillaTrimPassIsSuppressed() {
        // Every player skin renderer plus the zombie renderer must carry exactly one trim layer.
        List<EntityRenderer<?>> humanoid = new ArrayList<>(MC.getEntityRenderDispatcher().getSkinMap().values());
        humanoid.add(MC.getEntityRenderDispatcher().getRenderers().get(EntityType.ZOMBIE));
        for (EntityRenderer<?> r : humanoid) {
            assertEquals(1, ((LivingEntityRenderer<?, ?>) r).getLayers().stream().filter(l -> l instanceof ZraArmorTrimLayer).count(), r.toString());
        }
        withBoxedDiamondModels(() -> {
            Zombie zombie = new Zombie(join().level());
            zombie.setItemSlot(net.minecraft.world.entity.EquipmentSlot.CHEST, trimmed("reinforced_diamond_v_2_chestplate", "minecraft:coast"));
            List<RenderRecorder.Draw> draws = render(zombie);
            List<String> sprites = trimSprites(draws);
            assertEquals(Set.of("zreinforced_armors:trims/models/armor/reinforced_diamond_v_2_chestplate/coast_gold"), new HashSet<>(sprites));
            // One trim draw per chestplate armour draw; a second, vanilla trim pass would make the
            // sprite count larger.
            assertEquals(poses(draws, "reinforced_diamond_chestplate_v2").size(), sprites.size(), "one trim pass: vanilla's is suppressed");
        });
    }

    @Test
    void trimSpriteChoice() {
        // Per case: item, trim pattern, expected sprite; a diamond V2 piece with coast gets a
        // per-item sprite, swirl and a foreign namespace fall back to that namespace's shared
        // sprite, chainmail V2 leggings get the vanilla leggings variant, and no trim means no
        // sprite.
        String[][] cases = {
                { "reinforced_diamond_v_2_leggings", "minecraft:coast", "zreinforced_armors:trims/models/armor/reinforced_diamond_v_2_leggings/coast_gold" },
                { "reinforced_diamond_v_2_chestplate", "minecraft:swirl", "minecraft:trims/models/armor/swirl_gold" },
                { "reinforced_diamond_v_2_chestplate", "othermod:coast", "othermod:trims/models/armor/coast_gold" },
                { "reinforced_chainmail_v_2_leggings", "minecraft:coast", "minecraft:trims/models/armor/coast_leggings_gold" },
                { "reinforced_diamond_v_2_chestplate", null, null },
        };
        withBoxedDiamondModels(() -> {
            for (String[] c : cases) {
                LocalPlayer me = join();
                ItemStack stack = c[1] == null ? TestWorld.stack(c[0]) : trimmed(c[0], c[1]);
                me.setItemSlot(((ArmorItem) stack.getItem()).getEquipmentSlot(), stack);
                List<RenderRecorder.Draw> draws = render(me);
                List<String> sprites = trimSprites(draws);
                assertEquals(c[2] == null ? Set.of() : Set.of(c[2]), new HashSet<>(sprites), c[0] + " " + c[1]);
                // Counts plain armour passes by render type name, so the trim count can be checked
                // against it.
                long pass = draws.stream().filter(d -> d.sprite() == null && d.renderType().name().equals("armor_cutout_no_cull")).count();
                // With a trim there must be one trim draw per armour pass; without one, none.
                assertEquals(c[2] == null ? 0 : pass, sprites.size(), "one trim pass for " + c[0] + " " + c[1]);
            }
        });
    }
}
