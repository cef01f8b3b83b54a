// Stand-in for the host (Minecraft): an item type and its default components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

public class Item implements net.minecraft.world.level.ItemLike {
    final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        this.components = new HashMap<>(properties.components);
    }

    public Item asItem() { return this; }

    public Holder<Item> builtInRegistryHolder() { return BuiltInRegistries.ITEM.wrapAsHolder(this); }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId()); }

    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}

    public boolean isEnchantable(ItemStack stack) { return getMaxStackSize(stack) == 1 && stack.has(DataComponents.MAX_DAMAGE); }

    public int getEnchantmentValue() { return 0; }

    public int getMaxStackSize(ItemStack stack) { return stack.getOrDefault(DataComponents.MAX_STACK_SIZE, 64); }

    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        return enchantment.value().canEnchant(stack);
    }

    @SuppressWarnings("deprecation")
    public ItemAttributeModifiers getDefaultAttributeModifiers() { return ItemAttributeModifiers.EMPTY; }

    /** NeoForge's item extension: the armour texture for this piece, or null for the material's layer texture. */
    @javax.annotation.Nullable
    public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, net.minecraft.world.entity.EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) {
        return null;
    }

    /** NeoForge's item extension: whether this worn piece lets the wearer walk on powder snow. */
    public boolean canWalkOnPowderedSnow(ItemStack stack, LivingEntity wearer) { return false; }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.getPath();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties() {
            components.put(DataComponents.MAX_STACK_SIZE, 64);
            components.put(DataComponents.RARITY, Rarity.COMMON);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }

        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }

        public Properties fireResistant() { return component(DataComponents.FIRE_RESISTANT, Unit.INSTANCE); }

        public Properties food(net.minecraft.world.food.FoodProperties food) { return component(DataComponents.FOOD, food); }
    }

    /** How many ticks a use of this item lasts: a food's eating time, else 0 (not usable over time). */
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        net.minecraft.world.food.FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? food.eatDurationTicks() : 0;
    }

    /** A use that ran its full time: a food is eaten (a player is fed) and one is taken off the stack. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        net.minecraft.world.food.FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) return stack;
        if (entity instanceof net.minecraft.world.entity.player.Player player) player.getFoodData().eat(food);
        stack.shrink(1);
        return stack;
    }

    /** Mining a block with the stack; true when the item took part (a tool). Plain items do nothing. */
    public boolean mineBlock(ItemStack stack, Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, LivingEntity miner) {
        return false;
    }

    /** After a landed hit with the stack: a plain item does nothing; a weapon or tool wears. */
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}

    /** Ids of the modifiers that carry a weapon's own attack damage and speed. */
    public static final ResourceLocation BASE_ATTACK_DAMAGE_ID = ResourceLocation.withDefaultNamespace("base_attack_damage");
    public static final ResourceLocation BASE_ATTACK_SPEED_ID = ResourceLocation.withDefaultNamespace("base_attack_speed");
}
