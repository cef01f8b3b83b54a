// Stand-in for the host (Minecraft): a registry of named entries.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T get(ResourceLocation id);

    T get(ResourceKey<T> key);

    ResourceLocation getKey(T value);

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Holder<T> wrapAsHolder(T value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    Optional<Holder.Reference<T>> getRandom(RandomSource random);

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        // Only a MappedRegistry can be written here, and any other Registry fails the cast;
        // Minecraft accepts any writable registry.
        return ((MappedRegistry<T>) registry).register(id, value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
