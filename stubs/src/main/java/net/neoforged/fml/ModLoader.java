// Stand-in for the host (FML): loads the mods on the classpath the way FML does, once per JVM.
package net.neoforged.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.ServerAdvancementManager;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import top.theillusivec4.curios.common.data.CuriosEntityManager;
import top.theillusivec4.curios.common.event.CuriosEventHandler;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([a-z0-9_]+)\"");
    private static final Pattern TAG_FILE = Pattern.compile("data/([a-z0-9_.-]+)/tags/([a-z0-9_]+)/([a-z0-9_/.-]+)\\.json");
    private static final Pattern ADVANCEMENT_FILE = Pattern.compile("data/([a-z0-9_.-]+)/advancement/([a-z0-9_/.-]+)\\.json");
    private static final Pattern CURIOS_ENTITIES_FILE = Pattern.compile("data/([a-z0-9_.-]+)/curios/entities/([a-z0-9_/.-]+)\\.json");
    private static Dist loadedDist;
    private static IEventBus modBus;
    private static final Map<String, Object> MOD_INSTANCES = new LinkedHashMap<>();

    private ModLoader() {}

    /** Loads every mod on the classpath for the given side; a later call for the same side does nothing. */
    public static synchronized void load(Dist dist) {
        if (loadedDist != null) {
            if (loadedDist != dist) throw new IllegalStateException("Already loaded for " + loadedDist);
            return;
        }
        loadedDist = dist;
        Bootstrap.bootStrap();
        ModList.get().add("minecraft");
        ModList.get().add("neoforge");
        ModList.get().add("curios");
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        List<String> resources = new ArrayList<>();
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                List<String> entries = listRoot(toml);
                try (InputStream in = toml.openStream()) {
                    // Any modId = "..." text in the file counts, whatever table it sits in; FML
                    // parses the TOML and takes modId only from [[mods]] entries.
                    Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) ModList.get().add(m.group(1));
                }
                for (String entry : entries) {
                    if (entry.endsWith(".class")) construct(entry, dist);
                    else resources.add(entry);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan the mods", e);
        }
        for (MappedRegistry<?> registry : List.copyOf(BuiltInRegistries.REGISTRIES.values())) {
            post(new RegisterEvent(registry));
        }
        bindTags(resources);
        // Advancements are read once from the classpath at load, on either side; the game reads
        // them from data packs on each server reload.
        loadAdvancements(resources);
        loadCurios(resources);
        post(new RegisterPayloadHandlersEvent());
        if (dist.isClient()) {
            Minecraft mc = Minecraft.start();
            post(new RegisterClientExtensionsEvent());
            post(new EntityRenderersEvent.RegisterLayerDefinitions(mc.getEntityModels()));
            EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
            dispatcher.createRenderers();
            post(new EntityRenderersEvent.AddLayers(dispatcher.getRenderers(), dispatcher.getSkinMap(), dispatcher.getContext()));
            post(new RegisterParticleProvidersEvent(mc.particleEngine));
        }
    }

    private static void loadAdvancements(List<String> resources) {
        for (String entry : resources) {
            Matcher m = ADVANCEMENT_FILE.matcher(entry);
            if (!m.matches()) continue;
            try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(entry)) {
                ServerAdvancementManager.load(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2)),
                        new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + entry, e);
            }
        }
    }

    /** Posts an event on the mod bus. */
    public static <T extends Event & IModBusEvent> T post(T event) {
        return modBus.post(event);
    }

    private static void construct(String entry, Dist dist) {
        String name = entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
        try {
            // Every class file under the root is loaded without initializing it, to read its
            // annotations; FML instead finds the annotations by scanning bytecode without loading
            // the classes.
            Class<?> type = Class.forName(name, false, ModLoader.class.getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                // Only a public constructor taking just the mod bus is tried; NeoForge also
                // accepts constructors taking the ModContainer or Dist.
                MOD_INSTANCES.put(mod.value(), type.getConstructor(IEventBus.class).newInstance(modBus));
            }
            EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
            if (sub != null && List.of(sub.value()).contains(dist)) {
                (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load mod class " + name, e);
        }
    }

    private static void bindTags(List<String> resources) {
        Map<String, List<ResourceLocation>> byFolder = new LinkedHashMap<>();
        for (String entry : resources) {
            Matcher m = TAG_FILE.matcher(entry);
            if (m.matches()) byFolder.computeIfAbsent(m.group(2), k -> new ArrayList<>())
                    .add(ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(3)));
        }
        byFolder.forEach((folder, ids) -> {
            // Only registries in the minecraft namespace are looked up from the folder name, so
            // tags for a mod's own registry are dropped.
            MappedRegistry<?> registry = BuiltInRegistries.REGISTRIES.get(ResourceLocation.withDefaultNamespace(folder));
            if (registry != null) registry.loadTags(folder, ids);
        });
    }

    /** Curios, counted as loaded: its entity slot data and its tick listener. */
    private static void loadCurios(List<String> resources) {
        for (String entry : resources) {
            if (!CURIOS_ENTITIES_FILE.matcher(entry).matches()) continue;
            try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(entry)) {
                CuriosEntityManager.load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + entry, e);
            }
        }
        NeoForge.EVENT_BUS.register(CuriosEventHandler.class);
    }

    /** Lists every file under the classpath root that holds the given META-INF/neoforge.mods.toml. */
    private static List<String> listRoot(URL toml) throws IOException {
        List<String> out = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile();
            jar.stream().filter(e -> !e.isDirectory()).forEach(e -> out.add(e.getName()));
            return out;
        }
        try {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(Files::isRegularFile).forEach(p -> out.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
            }
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        out.sort(null);
        return out;
    }
}
