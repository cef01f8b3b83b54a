// Stand-in for the host (Minecraft): the enchantments on a stack and their levels.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(enchantment, 0); }
    public Set<Holder<Enchantment>> keySet() { return levels.keySet(); }
    public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() { return levels.entrySet(); }
    public int size() { return levels.size(); }
    public boolean isEmpty() { return levels.isEmpty(); }
    @Override public boolean equals(Object o) { return o instanceof ItemEnchantments e && e.levels.equals(levels); }
    @Override public int hashCode() { return levels.hashCode(); }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments from) { this.levels = new LinkedHashMap<>(from.levels); }

        public void set(Holder<Enchantment> enchantment, int level) {
            // Vanilla caps a stored level at 255; this stub keeps any positive level as given, and
            // upgrade below does the same.
            if (level <= 0) levels.remove(enchantment); else levels.put(enchantment, level);
        }

        public void upgrade(Holder<Enchantment> enchantment, int level) {
            if (level > levels.getOrDefault(enchantment, 0)) levels.put(enchantment, level);
        }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(levels); }
    }
}
