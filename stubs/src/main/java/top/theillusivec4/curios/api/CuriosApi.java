// Stand-in for the host (Curios): entry point to entities' curio slots. Every player has one "charm" slot; other entities have none.
package top.theillusivec4.curios.api;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, EntityCurios> INVENTORIES = Collections.synchronizedMap(new WeakHashMap<>());

    private CuriosApi() {}

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return Optional.empty();
        return Optional.of(INVENTORIES.computeIfAbsent(entity, EntityCurios::new));
    }

    /** A wearer's slots: slot type identifier to its stacks. Public so callers may reach it by reflection. */
    public static final class EntityCurios implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, ItemStack[]> slots = new LinkedHashMap<>();

        EntityCurios(LivingEntity wearer) {
            this.wearer = wearer;
            ItemStack[] charm = new ItemStack[1];
            charm[0] = ItemStack.EMPTY;
            slots.put("charm", charm);
        }

        @Override
        public LivingEntity getWearer() {
            return wearer;
        }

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
            ItemStack next = stack == null ? ItemStack.EMPTY : stack;
            SlotContext ctx = context(identifier, index);
            ResourceLocation slotId = ResourceLocation.fromNamespaceAndPath("curios", identifier + "/" + index);
            ItemStack old = stacks[index];
            if (!old.isEmpty() && old.getItem() instanceof ICurioItem curio) {
                for (Map.Entry<Holder<Attribute>, AttributeModifier> e : modifiers(curio, ctx, slotId, old)) {
                    AttributeInstance inst = wearer.getAttribute(e.getKey());
                    if (inst != null) inst.removeModifier(e.getValue().id());
                }
            }
            stacks[index] = next;
            if (!next.isEmpty() && next.getItem() instanceof ICurioItem curio) {
                for (Map.Entry<Holder<Attribute>, AttributeModifier> e : modifiers(curio, ctx, slotId, next)) {
                    AttributeInstance inst = wearer.getAttribute(e.getKey());
                    if (inst == null) continue;
                    AttributeModifier mod = e.getValue();
                    if (inst.hasModifier(mod.id())) inst.removeModifier(mod.id());
                    inst.addTransientModifier(mod);
                }
            }
        }

        @Override
        public synchronized boolean equipFromUse(ItemStack stack) {
            if (stack.isEmpty() || !(stack.getItem() instanceof ICurioItem curio)) return false;
            for (Map.Entry<String, ItemStack[]> slot : slots.entrySet()) {
                ItemStack[] stacks = slot.getValue();
                for (int i = 0; i < stacks.length; i++) {
                    if (!stacks[i].isEmpty()) continue;
                    SlotContext ctx = context(slot.getKey(), i);
                    if (!curio.canEquipFromUse(ctx, stack)) continue;
                    ItemStack equipped = stack.split(1);
                    setEquippedCurio(slot.getKey(), i, equipped);
                    curio.onEquipFromUse(ctx, equipped);
                    return true;
                }
            }
            return false;
        }

        private SlotContext context(String identifier, int index) {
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
