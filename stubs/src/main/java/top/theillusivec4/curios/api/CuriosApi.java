// Stand-in for the host (Curios): entry point to entities' curio slots: one slot of each type the loaded curios/entities data gives the entity's type.
package top.theillusivec4.curios.api;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.common.data.CuriosEntityManager;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Curios' CuriosApi has many more static helpers for slots and curio items; here
 * getCuriosInventory is the only one.
 */
public final class CuriosApi {
    private static final Map<LivingEntity, EntityCurios> INVENTORIES = Collections.synchronizedMap(new WeakHashMap<>());

    private CuriosApi() {}

    /**
     * An entity gets an inventory only if loaded curios/entities data gives its type a slot type,
     * and each type gets exactly one slot. In Curios, slot counts come from the slot data's size.
     */
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (CuriosEntityManager.getSlots(entity.getType()).isEmpty()) return Optional.empty();
        return Optional.of(INVENTORIES.computeIfAbsent(entity, EntityCurios::new));
    }

    /** A wearer's slots: slot type identifier to its stacks. Public so callers may reach it by reflection. */
    public static final class EntityCurios implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, ItemStack[]> slots = new LinkedHashMap<>();
        /** Per "identifier/index": the stack as its modifiers were last applied, and those modifiers. */
        private final Map<String, ItemStack> appliedStacks = new HashMap<>();
        private final Map<String, List<Map.Entry<Holder<Attribute>, AttributeModifier>>> applied = new HashMap<>();

        EntityCurios(LivingEntity wearer) {
            this.wearer = wearer;
            for (String id : CuriosEntityManager.getSlots(wearer.getType())) slots.put(id, new ItemStack[] { ItemStack.EMPTY });
        }

        @Override
        public LivingEntity getWearer() {
            return wearer;
        }

        /**
         * Curios' findCurios takes any number of identifiers; this one takes a single slot type.
         */
        @Override
        public synchronized List<SlotResult> findCurios(String identifier) {
            ItemStack[] stacks = slots.get(identifier);
            if (stacks == null) return List.of();
            List<SlotResult> out = new ArrayList<>();
            for (int i = 0; i < stacks.length; i++) {
                if (!stacks[i].isEmpty()) out.add(new SlotResult(context(identifier, i), stacks[i]));
            }
            return out;
        }

        @Override
        public synchronized void setEquippedCurio(String identifier, int index, ItemStack stack) {
            ItemStack[] stacks = slots.get(identifier);
            if (stacks == null) throw new IllegalArgumentException("No curio slot type '" + identifier + "'");
            if (index < 0 || index >= stacks.length) {
                throw new IllegalArgumentException("Curio slot " + identifier + " has no index " + index);
            }
            stacks[index] = stack == null ? ItemStack.EMPTY : stack;
            refresh(identifier, index);
        }

        /** The old modifiers of the slot leave the wearer and the current stack's are applied. */
        private void refresh(String identifier, int index) {
            String key = identifier + "/" + index;
            for (Map.Entry<Holder<Attribute>, AttributeModifier> e : applied.getOrDefault(key, List.of())) {
                AttributeInstance inst = wearer.getAttribute(e.getKey());
                if (inst != null) inst.removeModifier(e.getValue().id());
            }
            ItemStack now = slots.get(identifier)[index];
            List<Map.Entry<Holder<Attribute>, AttributeModifier>> added = new ArrayList<>();
            if (!now.isEmpty() && now.getItem() instanceof ICurioItem curio) {
                for (Map.Entry<Holder<Attribute>, AttributeModifier> e : modifiers(curio, context(identifier, index),
                        ResourceLocation.fromNamespaceAndPath("curios", key), now)) {
                    AttributeInstance inst = wearer.getAttribute(e.getKey());
                    if (inst == null) continue;
                    if (inst.hasModifier(e.getValue().id())) inst.removeModifier(e.getValue().id());
                    inst.addTransientModifier(e.getValue());
                    added.add(e);
                }
            }
            applied.put(key, added);
            appliedStacks.put(key, now.copy());
        }

        /** The wearer's tick: a slot whose stack changed since its modifiers were applied gets them again. */
        public synchronized void tick() {
            slots.forEach((id, stacks) -> {
                for (int i = 0; i < stacks.length; i++) {
                    ItemStack before = appliedStacks.getOrDefault(id + "/" + i, ItemStack.EMPTY);
                    if (!ItemStack.matches(stacks[i], before)) refresh(id, i);
                }
            });
        }

        @Override
        public synchronized boolean equipFromUse(ItemStack stack) {
            if (stack.isEmpty() || !(stack.getItem() instanceof ICurioItem curio)) return false;
            for (String id : slots.keySet()) {
                if ((stack.is(tag("curio")) || stack.is(tag(id))) && equipInto(id, stack, curio)) return true;
            }
            return false;
        }

        private static TagKey<Item> tag(String identifier) {
            return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", identifier));
        }

        private boolean equipInto(String identifier, ItemStack stack, ICurioItem curio) {
            ItemStack[] stacks = slots.get(identifier);
            for (int i = 0; i < stacks.length; i++) {
                if (!stacks[i].isEmpty()) continue;
                SlotContext ctx = context(identifier, i);
                if (!curio.canEquipFromUse(ctx, stack)) continue;
                ItemStack equipped = stack.split(1);
                setEquippedCurio(identifier, i, equipped);
                curio.onEquipFromUse(ctx, equipped);
                return true;
            }
            return false;
        }

        private SlotContext context(String identifier, int index) {
            // Every context here describes a non-cosmetic, visible slot, whereas Curios also keeps
            // cosmetic stacks and a per-slot render toggle.
            return new SlotContext(identifier, wearer, index, false, true);
        }

        private static Iterable<Map.Entry<Holder<Attribute>, AttributeModifier>> modifiers(
                ICurioItem curio, SlotContext ctx, ResourceLocation slotId, ItemStack stack) {
            Multimap<Holder<Attribute>, AttributeModifier> mods = curio.getAttributeModifiers(ctx, slotId, stack);
            return mods == null ? List.of() : mods.entries();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("Curios{");
            synchronized (this) {
                slots.forEach((k, v) -> sb.append(k).append('=').append(java.util.Arrays.toString(v)).append(' '));
            }
            return sb.append('}').toString();
        }
    }
}
