// Stand-in for the host (Minecraft): an entity's value of one attribute: base value plus modifiers by operation.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<ResourceLocation, AttributeModifier> permanent = new LinkedHashMap<>();
    private final Runnable onDirty;

    public AttributeInstance(Holder<Attribute> attribute, Runnable onDirty) {
        this.attribute = attribute;
        this.baseValue = attribute.value().getDefaultValue();
        this.onDirty = onDirty;
    }

    public Holder<Attribute> getAttribute() { return attribute; }
    public double getBaseValue() { return baseValue; }

    /**
     * Runs onDirty on every call, even when the value does not change; the game marks the instance
     * dirty only when the base value actually changes.
     */
    public void setBaseValue(double value) {
        baseValue = value;
        onDirty.run();
    }

    public AttributeModifier getModifier(ResourceLocation id) { return modifiers.get(id); }
    public boolean hasModifier(ResourceLocation id) { return modifiers.containsKey(id); }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onDirty.run();
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
        onDirty.run();
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        addTransientModifier(modifier);
        permanent.put(modifier.id(), modifier);
    }

    public void addOrReplacePermanentModifier(AttributeModifier modifier) {
        addOrUpdateTransientModifier(modifier);
        permanent.put(modifier.id(), modifier);
    }

    public boolean removeModifier(ResourceLocation id) {
        permanent.remove(id);
        boolean removed = modifiers.remove(id) != null;
        if (removed) onDirty.run();
        return removed;
    }

    public void removeModifier(AttributeModifier modifier) { removeModifier(modifier.id()); }

    /**
     * Recomputes on every call; the game caches the result and recomputes only after a change
     * marks it dirty, which gives the same value.
     */
    public double getValue() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) base += m.amount();
        double value = base;
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) value += base * m.amount();
        for (AttributeModifier m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) value *= 1.0 + m.amount();
        return attribute.value().sanitizeValue(value);
    }
}
