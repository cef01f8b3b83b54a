// Stand-in for the host (Minecraft): a stack of an item with its count and components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** Item id, count, damage and enchantments: what the client needs to show the stack. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                // Only count, item id, damage and enchantments cross the wire, so other components
                // such as a custom name are lost; Minecraft's codec sends the stack's whole
                // component patch.
                buf.writeInt(stack.getCount());
                if (stack.isEmpty()) return;
                writeString(buf, BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                buf.writeInt(stack.getDamageValue());
                ItemEnchantments ench = stack.getEnchantments();
                buf.writeInt(ench.size());
                ench.entrySet().forEach(e -> {
                    writeString(buf, e.getKey().getRegisteredName());
                    buf.writeInt(e.getValue());
                });
            },
            buf -> {
                int count = buf.readInt();
                if (count <= 0) return EMPTY;
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(readString(buf))), count);
                int damage = buf.readInt();
                if (stack.isDamageableItem()) stack.setDamageValue(damage);
                for (int i = buf.readInt(); i > 0; i--) {
                    stack.enchant(BuiltInRegistries.ENCHANTMENT.getHolder(ResourceLocation.parse(readString(buf))).orElseThrow(), buf.readInt());
                }
                return stack;
            });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(net.minecraft.world.level.ItemLike item) {
        this(item, 1);
    }

    public ItemStack(net.minecraft.world.level.ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.components);
    }

    public ItemStack(Holder<Item> item) {
        this(item.value(), 1);
    }

    private static void writeString(ByteBuf buf, String s) {
        byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        buf.writeInt(b.length);
        buf.writeBytes(b);
    }

    private static String readString(ByteBuf buf) {
        byte[] b = new byte[buf.readInt()];
        buf.readBytes(b);
        return new String(b, java.nio.charset.StandardCharsets.UTF_8);
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public Holder<Item> getItemHolder() { return getItem().builtInRegistryHolder(); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { setCount(count - n); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return getItemHolder().is(tag); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    /** Takes up to n items off this stack into a new one. */
    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copyWithCount(int n) {
        ItemStack copy = copy();
        copy.setCount(n);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public <T> T set(DataComponentType<? super T> type, T value) {
        @SuppressWarnings("unchecked")
        T old = (T) (value == null ? components.remove(type) : components.put(type, value));
        return old;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        @SuppressWarnings("unchecked")
        T old = (T) components.remove(type);
        return old;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    public int getMaxStackSize() { return getItem().getMaxStackSize(this); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    public int getDamageValue() { return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage())); }

    /**
     * Only negative values are raised to 0 here, so damage above the max can be stored; Minecraft
     * also caps it at the max damage.
     */
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }

    /**
     * An UNBREAKABLE component does not stop damage here; Minecraft's check also requires that
     * component to be absent.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

    /** Damages the stack; at max damage it breaks (shrinks), telling the callback. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unlike Minecraft, creative players still wear the item, Unbreaking never spares a point,
        // and no broken-item stat is awarded.
        if (!isDamageableItem() || amount <= 0) return;
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            setDamageValue(0);
            entity.onEquippedItemBroken(broken, slot);
        }
    }

    public Rarity getRarity() { return getOrDefault(DataComponents.RARITY, Rarity.COMMON); }

    public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }

    public boolean isEnchanted() { return !getEnchantments().isEmpty(); }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) { return getEnchantments().getLevel(enchantment); }

    /** An enchanted book keeps what it is given in its stored enchantments; any other stack in its enchantments. */
    public void enchant(Holder<Enchantment> enchantment, int level) {
        DataComponentType<ItemEnchantments> type = is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(getOrDefault(type, ItemEnchantments.EMPTY));
        mutable.upgrade(enchantment, level);
        set(type, mutable.toImmutable());
    }

    public boolean isEnchantable() { return getItem().isEnchantable(this) && !isEnchanted(); }

    public ItemAttributeModifiers getAttributeModifiers() {
        // No NeoForge attribute-modifier event is fired, so listeners cannot change this result,
        // unlike NeoForge's ItemStack.
        return getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, getItem().getDefaultAttributeModifiers());
    }

    public void forEachModifier(EquipmentSlot slot, java.util.function.BiConsumer<Holder<net.minecraft.world.entity.ai.attributes.Attribute>, net.minecraft.world.entity.ai.attributes.AttributeModifier> action) {
        getAttributeModifiers().forEach(slot, action);
    }

    /**
     * A CUSTOM_NAME or ITEM_NAME component is ignored here; Minecraft shows either one before the
     * item's own name.
     */
    public Component getHoverName() { return getItem().getName(this); }

    public java.util.List<Component> getTooltipLines(Item.TooltipContext context, net.minecraft.world.entity.player.Player player, TooltipFlag flag) {
        java.util.List<Component> lines = new java.util.ArrayList<>();
        // Unlike Minecraft, the name gets no rarity colour, and no enchantment, lore, durability
        // or advanced-id lines are added.
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        addAttributeTooltips(lines, player);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Two empty stacks still need equal components here, while Minecraft treats any two empty
        // stacks as the same.
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }

    /** Mining a block with this stack: the item wears it as it does; an item that did counts a use. */
    public void mineBlock(net.minecraft.world.level.Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player) {
        if (getItem().mineBlock(this, level, state, pos, player)) player.awardStat(net.minecraft.stats.Stats.ITEM_USED.get(getItem()));
    }

    private static final java.text.DecimalFormat MODIFIER_FORMAT =
            new java.text.DecimalFormat("#.##", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));

    /**
     * The modifier lines of a tooltip: for each slot group that has modifiers, a blank line and a
     * "When in ..." header, then one line per modifier. An item's base attack damage or speed is
     * shown as the total with the holder's own base value added; other modifiers as +N or -N
     * (multipliers as percent).
     */
    private void addAttributeTooltips(java.util.List<Component> lines, @javax.annotation.Nullable net.minecraft.world.entity.player.Player player) {
        ItemAttributeModifiers modifiers = getAttributeModifiers();
        if (!modifiers.showInTooltip()) return;
        for (net.minecraft.world.entity.EquipmentSlotGroup group : net.minecraft.world.entity.EquipmentSlotGroup.values()) {
            boolean header = false;
            for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
                if (entry.slot() != group) continue;
                if (!header) {
                    lines.add(Component.empty());
                    lines.add(Component.translatable("item.modifiers." + group.name().toLowerCase(java.util.Locale.ROOT))
                            .withStyle(net.minecraft.ChatFormatting.GRAY));
                    header = true;
                }
                net.minecraft.world.entity.ai.attributes.AttributeModifier modifier = entry.modifier();
                double amount = modifier.amount();
                boolean base = false;
                if (player != null && modifier.id().equals(Item.BASE_ATTACK_DAMAGE_ID)) {
                    amount += player.getAttributeBaseValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE);
                    base = true;
                } else if (player != null && modifier.id().equals(Item.BASE_ATTACK_SPEED_ID)) {
                    amount += player.getAttributeBaseValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_SPEED);
                    base = true;
                }
                int op = modifier.operation().ordinal();
                // Knockback resistance added as a flat value is shown unscaled here; Minecraft's
                // tooltip shows it multiplied by ten.
                double shown = op == 0 ? amount : amount * 100.0;
                Component name = Component.translatable(entry.attribute().value().getDescriptionId());
                if (base) {
                    lines.add(Component.literal(" ").append(Component.translatable("attribute.modifier.equals." + op,
                            MODIFIER_FORMAT.format(shown), name)).withStyle(net.minecraft.ChatFormatting.DARK_GREEN));
                } else if (amount > 0.0) {
                    lines.add(Component.translatable("attribute.modifier.plus." + op, MODIFIER_FORMAT.format(shown), name)
                            .withStyle(net.minecraft.ChatFormatting.BLUE));
                } else if (amount < 0.0) {
                    lines.add(Component.translatable("attribute.modifier.take." + op, MODIFIER_FORMAT.format(-shown), name)
                            .withStyle(net.minecraft.ChatFormatting.RED));
                }
            }
        }
    }
}
