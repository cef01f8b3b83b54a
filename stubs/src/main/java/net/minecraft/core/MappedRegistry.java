// Stand-in for the host (Minecraft): the plain map-backed registry, with tags read from data/*/tags/<folder>/.
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @SuppressWarnings("unchecked")
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create((ResourceKey<Registry<T>>) key, id), value);
        byId.put(id, holder);
        // A value registered under a second id silently moves to that id for getKey. Minecraft's
        // registry throws on a duplicate value and refuses writes once frozen; nothing here ever
        // freezes.
        byValue.put(value, holder);
        return holder;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public T get(ResourceLocation id) { Holder.Reference<T> h = byId.get(id); return h == null ? null : h.value(); }
    public T get(ResourceKey<T> k) { return get(k.location()); }
    public ResourceLocation getKey(T value) { Holder.Reference<T> h = byValue.get(value); return h == null ? null : h.key().location(); }
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return Optional.ofNullable(byId.get(k.location())); }
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> h = byValue.get(value); return h != null ? h : Holder.direct(value); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return byId.keySet(); }
    public int size() { return byId.size(); }
    public Optional<Holder.Reference<T>> getRandom(RandomSource random) { return byId.isEmpty() ? Optional.empty() : byId.values().stream().skip(random.nextInt(byId.size())).findFirst(); }
    public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }

    public void addToTag(TagKey<T> tag, T value) {
        byValue.get(value).tags.add(tag);
    }

    private static final Pattern VALUE = Pattern.compile("\"(#?[a-z0-9_.:/-]+)\"");

    /** Binds the tags that every data/<ns>/tags/<folder>/<name>.json on the classpath lists. */
    public void loadTags(String folder, Iterable<ResourceLocation> tagIds) {
        Map<ResourceLocation, Set<ResourceLocation>> resolved = new HashMap<>();
        for (ResourceLocation tagId : tagIds) resolveTag(folder, tagId, resolved);
        resolved.forEach((tagId, members) -> {
            @SuppressWarnings("unchecked")
            TagKey<T> tag = TagKey.create((ResourceKey<Registry<T>>) key, tagId);
            for (ResourceLocation id : members) {
                Holder.Reference<T> h = byId.get(id);
                // Ids that are not registered are skipped, while Minecraft fails the whole tag
                // when a required entry is missing.
                if (h != null) h.tags.add(tag);
            }
        });
    }

    private Set<ResourceLocation> resolveTag(String folder, ResourceLocation tagId, Map<ResourceLocation, Set<ResourceLocation>> done) {
        Set<ResourceLocation> members = done.get(tagId);
        if (members != null) return members;
        members = new LinkedHashSet<>();
        done.put(tagId, members);
        String path = "data/" + tagId.getNamespace() + "/tags/" + folder + "/" + tagId.getPath() + ".json";
        try {
            Enumeration<URL> urls = MappedRegistry.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                // Every matching file on the classpath is merged, and a "replace" flag is ignored,
                // unlike Minecraft's tag loader.
                try (InputStream in = urls.nextElement().openStream()) {
                    String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    int values = json.indexOf("\"values\"");
                    Matcher m = VALUE.matcher(json.substring(json.indexOf('[', values), json.indexOf(']', values)));
                    while (m.find()) {
                        String v = m.group(1);
                        if (v.startsWith("#")) members.addAll(resolveTag(folder, ResourceLocation.parse(v.substring(1)), done));
                        else members.add(ResourceLocation.parse(v));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag " + path, e);
        }
        return members;
    }
}
