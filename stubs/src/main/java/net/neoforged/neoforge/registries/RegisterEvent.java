// Stand-in for the host (NeoForge): posted on the mod bus once per registry while content registers.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Unlike NeoForge's RegisterEvent, this one has no getRegistry and no register overload taking a
 * RegisterHelper consumer.
 */
public class RegisterEvent extends Event implements IModBusEvent {
    private final MappedRegistry<?> registry;

    public RegisterEvent(MappedRegistry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.key(); }

    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> value) {
        if (key.location().equals(registry.key().location())) registerForHolder(key, id, value.get());
    }

    @SuppressWarnings("unchecked")
    <T> Holder.Reference<T> registerForHolder(ResourceKey<? extends Registry<T>> key, ResourceLocation id, T value) {
        return ((MappedRegistry<T>) BuiltInRegistries.byKey(key)).register(id, value);
    }
}
