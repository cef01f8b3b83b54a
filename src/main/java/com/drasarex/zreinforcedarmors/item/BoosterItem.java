/*
 * Base for boosters worn as artifacts, whose item durability serves as a charge meter: the damage
 * value counts charge used, and hasCharge, consumeCharge and getChargePercent all read it against
 * the maximum. Subclasses supply the charge size, matching armor set, bless label and
 * descriptions, and this class turns them into attribute modifiers and a Shift-gated tooltip.
 * While the booster is worn in a Curios slot, it can add flat armor and toughness, and
 * damage-based boosters turn Fire and Blast Protection levels into attribute modifiers. The
 * tooltip asks about the client player's active artifact and complete armor set to choose between
 * the blessed and plain layouts.
 */
package com.drasarex.zreinforcedarmors.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.drasarex.zreinforcedarmors.blessing.ArmorSetChecker;
import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.blessing.BoosterType;
import com.drasarex.zreinforcedarmors.curios.ArtifactRestrictionHandler;
import com.drasarex.zreinforcedarmors.curios.ModArtifactItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import top.theillusivec4.curios.api.SlotContext;

public abstract class BoosterItem extends ModArtifactItem {

    /**
     * Material of this booster; getMaterialColor switches on it to pick the tooltip color.
     */
    private final BoosterType boosterType;

    /**
     * Fixed ids for the modifiers this class adds, one id for each kind of bonus.
     */
    private static final ResourceLocation ARMOR_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "booster_armor");
    private static final ResourceLocation TOUGHNESS_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "booster_toughness");
    private static final ResourceLocation FIRE_PROTECTION_BURNING_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "booster_fire_protection_burning_time");
    private static final ResourceLocation BLAST_PROTECTION_KNOCKBACK_RL =
            ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "booster_blast_protection_knockback");

    /**
     * RGB values, one per material, passed to TextColor.fromRgb for tooltip text.
     */
    public static final int COLOR_LEATHER = 0xF2C8A8;
    public static final int COLOR_IRON = 0xF4F4F4;
    public static final int COLOR_GOLD = 0xFFEE77;
    public static final int COLOR_CHAINMAIL = 0xC8E8F8;
    public static final int COLOR_DIAMOND = 0xAAFFFF;
    public static final int COLOR_NETHERITE = 0xE2AAFF;

    /**
     * 576000 equals 24 × 24 × 1000, the same capacity GoldBoosterItem uses.
     */
    public static final int NORMAL_BOOSTER_TICKS = 576000;

    public BoosterItem(Properties properties, BoosterType boosterType, int maxCharge) {
        // Durability holds the charge: maxCharge becomes the max damage, and the stack size is
        // capped at one so each booster keeps its own charge.
        super(properties.stacksTo(1).durability(maxCharge));
        this.boosterType = boosterType;
    }

    public BoosterType getBoosterType() {
        return boosterType;
    }

    /**
     * Capacity in damage units; getDaysLeft divides it by 24000 to get whole days.
     */
    public abstract int getMaxCharge();

    /**
     * Damage-based boosters can be enchanted and get the Protection-driven attributes, and their
     * tooltip leaves out the charge line. The default is time-based.
     */
    public boolean isDamageBased() {
        return false;
    }

    /**
     * Flat bonuses added while the booster is worn; a value of zero or less adds no modifier.
     */
    protected double getArmorBonus() {
        return 0.0;
    }

    protected double getToughnessBonus() {
        return 0.0;
    }

    /**
     * Compared with the wearer's complete armor set to decide whether the tooltip uses the blessed
     * layout.
     */
    protected abstract ArmorSetType getMatchingArmorSet();

    /**
     * Translation key of the bless label, used both in the blessed header and in the upgrade hint.
     */
    protected abstract String getBlessLevelKey();

    private static final ResourceLocation MENDING_ID =
            ResourceLocation.fromNamespaceAndPath("minecraft", "mending");

    /**
     * Only damage-based boosters accept enchanting; they report an enchantability of 15, and all
     * others report 0.
     */
    public boolean isEnchantable(ItemStack stack) {
        return isDamageBased();
    }

    public int getEnchantmentValue() {
        return isDamageBased() ? 15 : 0;
    }

    /**
     * Refuses Mending by comparing the holder's registry key location with minecraft:mending, so a
     * holder without a key falls through to the parent check.
     */
    @Override
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        // check by key id, not by static holder
        if (enchantment.unwrapKey()
                .map(key -> key.location().equals(MENDING_ID))
                .orElse(false)) {
            return false;
        }
        return super.supportsEnchantment(stack, enchantment);
    }

    @Override
    public Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(
            SlotContext slotContext, ResourceLocation id, ItemStack stack
    ) {
        var builder = ImmutableMultimap.<Holder<Attribute>, AttributeModifier>builder();

        // Parent modifiers are copied first so they are kept; a null parent is skipped.
        var parent = super.getAttributeModifiers(slotContext, id, stack);
        if (parent != null) builder.putAll(parent);

        /* -------- Armor / Toughness bonuses -------- */
        double armor = getArmorBonus();
        if (armor > 0) {
            builder.put(
                    Attributes.ARMOR,
                    new AttributeModifier(ARMOR_RL, armor, AttributeModifier.Operation.ADD_VALUE)
            );
        }

        double toughness = getToughnessBonus();
        if (toughness > 0) {
            builder.put(
                    Attributes.ARMOR_TOUGHNESS,
                    new AttributeModifier(TOUGHNESS_RL, toughness, AttributeModifier.Operation.ADD_VALUE)
            );
        }

        /* -------- Protection enchants (passive attribute effects) -------- */
        if (isDamageBased()) {
            // Fire Protection: reduce BURNING_TIME (0.15 * lvl)
            int fireProt = getEnchantLevel(stack, Enchantments.FIRE_PROTECTION);
            // Level 2 gives a −0.30 ADD_MULTIPLIED_BASE modifier, which cuts base burning time by
            // 30 percent.
            if (fireProt > 0) {
                builder.put(
                        Attributes.BURNING_TIME,
                        new AttributeModifier(
                                FIRE_PROTECTION_BURNING_RL,
                                -0.15 * fireProt,
                                AttributeModifier.Operation.ADD_MULTIPLIED_BASE
                        )
                );
            }

            // Blast Protection: +0.15 * lvl explosion knockback resistance
            int blastProt = getEnchantLevel(stack, Enchantments.BLAST_PROTECTION);
            // Level 3 adds 0.45 to explosion knockback resistance.
            if (blastProt > 0) {
                builder.put(
                        Attributes.EXPLOSION_KNOCKBACK_RESISTANCE,
                        new AttributeModifier(
                                BLAST_PROTECTION_KNOCKBACK_RL,
                                0.15 * blastProt,
                                AttributeModifier.Operation.ADD_VALUE
                        )
                );
            }
        }

        return builder.build();
    }

    /**
     * Charge is left while the damage value is below the max damage; an empty stack, or one with
     * no max damage, has none.
     */
    public static boolean hasCharge(ItemStack stack) {
        if (stack.isEmpty() || stack.getMaxDamage() <= 0) return false;
        return stack.getDamageValue() < stack.getMaxDamage();
    }

    public static void consumeCharge(ItemStack stack) {
        // Stops at the max damage, so calls on a spent booster change nothing; it only raises the
        // damage value and does not break the item.
        if (hasCharge(stack)) stack.setDamageValue(stack.getDamageValue() + 1);
    }

    /**
     * Scans the stack's enchantment component for a holder with the given key and returns its
     * level, or 0 when the stack has no enchantments or lacks that one.
     */
    public static int getEnchantLevel(ItemStack stack, ResourceKey<Enchantment> key) {
        ItemEnchantments enchants = stack.getOrDefault(
                DataComponents.ENCHANTMENTS,
                ItemEnchantments.EMPTY
        );

        for (Holder<Enchantment> holder : enchants.keySet()) {
            if (holder.is(key)) {
                return enchants.getLevel(holder);
            }
        }

        return 0;
    }

    public static float getChargePercent(ItemStack stack) {
        if (stack.isEmpty() || stack.getMaxDamage() <= 0) return 0f;
        // Example: damage 192000 out of 768000 gives 1 − 0.25 = 0.75.
        return 1f - ((float) stack.getDamageValue() / stack.getMaxDamage());
    }

    private int getDaysLeft(ItemStack stack) {
        // The capacity is first cut to whole days by integer division, then scaled by the charge:
        // 768000 / 24000 = 32, and 0.75 × 32 = 24. A capacity below 24000 always gives 0 days.
        return (int) (getChargePercent(stack) * (getMaxCharge() / (24 * 1000)));
    }

    public int getMaterialColor() {
        // CHAINMAIL, and any type not listed here, falls to the default chainmail color.
        return switch (boosterType) {
            case LEATHER -> COLOR_LEATHER;
            case IRON -> COLOR_IRON;
            case GOLD -> COLOR_GOLD;
            case DIAMOND -> COLOR_DIAMOND;
            case NETHERITE -> COLOR_NETHERITE;
            default -> COLOR_CHAINMAIL;
        };
    }

    /**
     * Colored, non-italic text; the component overload restyles the component it is given and
     * returns it.
     */
    public static MutableComponent materialColored(String text, int color) {
        return Component.literal(text).withStyle(
                Style.EMPTY.withColor(TextColor.fromRgb(color)).withItalic(false)
        );
    }

    public static MutableComponent materialColored(MutableComponent c, int color) {
        return c.withStyle(
                Style.EMPTY.withColor(TextColor.fromRgb(color)).withItalic(false)
        );
    }

    /**
     * Adds a two-space indent and a bullet in front of the text. The component overload styles the
     * prefix and the appended text separately, in the same color.
     */
    public static MutableComponent bullet(String text, int color) {
        return Component.literal("  • " + text).withStyle(
                Style.EMPTY.withColor(TextColor.fromRgb(color)).withItalic(false)
        );
    }

    public static MutableComponent bullet(MutableComponent c, int color) {
        return Component.literal("  • ").withStyle(
                Style.EMPTY.withColor(TextColor.fromRgb(color)).withItalic(false)
        ).append(c.withStyle(
                Style.EMPTY.withColor(TextColor.fromRgb(color)).withItalic(false)
        ));
    }

    /**
     * The same bullet layout in dark gray, with no material color.
     */
    public static MutableComponent dimmed(String text) {
        return Component.literal("  • " + text)
                .withStyle(ChatFormatting.DARK_GRAY);
    }

    public static MutableComponent dimmed(MutableComponent c) {
        return Component.literal("  • ")
                .withStyle(ChatFormatting.DARK_GRAY)
                .append(c.withStyle(ChatFormatting.DARK_GRAY));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext ctx,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        // Parent lines come first, and this class's lines follow them.
        super.appendHoverText(stack, ctx, tooltip, flag);

        int color = getMaterialColor();

        // Without Shift held, the tooltip shows only a hint line and returns, skipping the client
        // lookups below.
        if (!Screen.hasShiftDown()) {
            tooltip.add(
                    materialColored(Component.translatable("item.zreinforced_armors.tooltip.hold_shift"), color)
                            .append(Component.translatable("item.zreinforced_armors.tooltip.shift_hint")
                                    .withStyle(ChatFormatting.GRAY))
            );
            return;
        }

        boolean isActive = checkIfActive(stack);
        // The booster counts as blessed only when it is the active artifact and the wearer's
        // complete set matches, so an inactive booster never shows the blessed layout.
        boolean hasBless = isActive && checkMatchingSet();

        if (hasBless) {
            tooltip.add(
                    materialColored(
                            Component.literal("  ✶ ")
                                    .withStyle(
                                            Style.EMPTY
                                                    .withColor(TextColor.fromRgb(color))
                                                    .withItalic(false)
                                    )
                                    .append(Component.translatable(getBlessLevelKey())
                                            .withStyle(
                                                    Style.EMPTY
                                                            .withColor(TextColor.fromRgb(color))
                                                            .withItalic(false)
                                            )),
                            color
                    ).append(Component.translatable("item.zreinforced_armors.tooltip.active")
                            .withStyle(ChatFormatting.GREEN))
            );
            tooltip.add(Component.empty());
            // The blessed layout shows the bless description in place of the status line, charge
            // line, plain description and upgrade hint.
            addBlessDescription(tooltip);
        } else {
            if (isActive) {
                tooltip.add(Component.literal("  ")
                        .withStyle(ChatFormatting.GREEN)
                        .append(Component.translatable("item.zreinforced_armors.tooltip.active")
                                .withStyle(ChatFormatting.GREEN)));
            } else {
                tooltip.add(Component.literal("  ")
                        .withStyle(ChatFormatting.RED)
                        .append(Component.translatable("item.zreinforced_armors.tooltip.inactive")
                                .withStyle(ChatFormatting.RED)));
            }

            // Charge % and days remaining for non-damage boosters
            if (!isDamageBased()) {
                // Only time-based boosters get this line; a charge of 0.75 formats as "75%".
                float pct = getChargePercent(stack);
                int days = getDaysLeft(stack);
                String pctStr = String.format("%.0f%%", pct * 100f);
                tooltip.add(
                        Component.translatable("item.zreinforced_armors.booster.charge_line", pctStr, days)
                                .withStyle(ChatFormatting.GRAY)
                );
            }

            tooltip.add(Component.empty());
            addBoosterDescription(tooltip);
            tooltip.add(Component.empty());
            addUpgradeHint(tooltip, color);
        }
    }

    /**
     * Compares item types, not stacks, so every stack of this item reads as active when one of
     * them is the active artifact. A missing client or player, or any exception, gives false.
     */
    @OnlyIn(Dist.CLIENT)
    private boolean checkIfActive(ItemStack stack) {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null || mc.player == null) return false;

            ItemStack active =
                    ArtifactRestrictionHandler.getActiveArtifact(mc.player);

            return !active.isEmpty() && active.getItem() == stack.getItem();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives false when there is no client player or when any exception occurs; otherwise it is
     * true only when the player's complete set equals getMatchingArmorSet.
     */
    @OnlyIn(Dist.CLIENT)
    private boolean checkMatchingSet() {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc == null || mc.player == null) return false;

            return ArmorSetChecker
                    .getCompleteArmorSet(mc.player) == getMatchingArmorSet();

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Empty by default; subclasses add their effect bullets here.
     */
    protected void addBoosterDescription(List<Component> t) {

    }

    /**
     * Falls back to the plain description when a subclass has no separate blessed text.
     */
    protected void addBlessDescription(List<Component> t) {
        addBoosterDescription(t);
    }

    /**
     * Shows the bless label this booster would give with a matching set, in the material color,
     * followed by gray hint text.
     */
    protected void addUpgradeHint(List<Component> t, int color) {
        t.add(Component.literal("  ")
                .withStyle(
                        Style.EMPTY
                                .withColor(TextColor.fromRgb(color))
                                .withItalic(false)
                )
                .append(Component.translatable(getBlessLevelKey())
                        .withStyle(
                                Style.EMPTY
                                        .withColor(TextColor.fromRgb(color))
                                        .withItalic(false)
                        ))
                .append(Component.translatable("item.zreinforced_armors.tooltip.with_v2_set")
                        .withStyle(ChatFormatting.GRAY))
        );
    }
}
