/*
 * Adds a gold bless or booster summary to the tooltips of bows, crossbows, swords, tridents, axes
 * and digging tools on the client, with bullets that depend on the kind of item. getActiveTier
 * turns the strongest active effect into a TierInfo of display strings, where a null field means
 * that tier has no such bonus. onItemTooltip adds a blank line and a Shift hint, or, while Shift
 * is held, a header. It then sorts the item into ranged, axe, sword-or-trident or other digging
 * tool and lists only the bonuses that apply.
 */
package com.drasarex.zreinforcedarmors.client.tooltip;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = "zreinforced_armors", value = Dist.CLIENT)
public class GoldBlessToolTooltipHandler {

    private static final int COLOR = 0xFFEE77;

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        Player player = Minecraft.getInstance().player;
        if (player == null) return;

        ItemStack stack = event.getItemStack();
        if (!isValidItem(stack)) return;

        TierInfo tier = getActiveTier(player);
        if (tier == null) return;

        // The blank separator is added before the Shift check, so it appears in both the hint view
        // and the detailed view.
        event.getToolTip().add(Component.empty());

        if (!Screen.hasShiftDown()) {
            // Scans the whole tooltip so that a hint already added by the diamond handler, when
            // both effect families are active, is not added a second time.
            boolean alreadyHasHint = event.getToolTip().stream()
                    .anyMatch(c -> c.getString().contains("[Hold Shift]"));
            if (!alreadyHasHint) {
                event.getToolTip().add(
                        colored("  [Hold Shift]")
                                .append(Component.literal(" to see effects").withStyle(ChatFormatting.GRAY))
                );
            }
            // The tier details are shown only while Shift is held.
            return;
        }

        // Header con tier activo
        event.getToolTip().add(
                colored("  ✶ " + tier.tierName())
                        .append(Component.literal(" [Active]").withStyle(ChatFormatting.GREEN))
        );

        // Ranged items are tested first. The !isAxe test in isPureTool keeps axes out of the
        // pure-tool case, so an axe gets the axe-specific lines and other digging tools get the
        // mining line.
        Item item = stack.getItem();
        boolean isBow      = item instanceof BowItem;
        boolean isCrossbow = item instanceof CrossbowItem;
        boolean isAxe      = item instanceof AxeItem;
        boolean isSwordOrTrident = item instanceof SwordItem
                || item instanceof TridentItem;
        boolean isMelee    = isSwordOrTrident || isAxe;
        boolean isPureTool = item instanceof DiggerItem && !isAxe;

        // Every tier defined below sets arrowBurst, but the null check keeps the line out if a
        // tier leaves it unset; in this branch, cooldown reduction is listed unconditionally.
        if (isBow || isCrossbow) {
            // Arcos/Crossbows: ArrowBurst + Cooldown Reduction
            if (tier.arrowBurst != null)
                event.getToolTip().add(bullet("ArrowBurst " + tier.arrowBurst));
            event.getToolTip().add(bullet(tier.cooldownReduction + " Cooldown Reduction"));

        } else if (isAxe) {
            // Hachas: doble efecto → Attack Speed (Fast Hands) + Mining Speed (Fast Hands)
            if (tier.attackSpeedPercent != null && tier.miningSpeedPercent != null) {
                event.getToolTip().add(bullet("+" + tier.attackSpeedPercent + " Attack Speed  (Fast Hands)"));
                event.getToolTip().add(bullet("+" + tier.miningSpeedPercent  + " Mining Speed  (Fast Hands)"));
                event.getToolTip().add(bullet(tier.cooldownReduction + " Cooldown Reduction"));
            } else if (tier.miningSpeedPercent != null) {
                event.getToolTip().add(bullet("+" + tier.miningSpeedPercent + " Mining Speed  (Fast Hands)"));
                event.getToolTip().add(bullet(tier.cooldownReduction + " Cooldown Reduction"));
            } else {
                event.getToolTip().add(bullet(tier.cooldownReduction + " Cooldown Reduction"));
            }

        } else if (isSwordOrTrident) {
            // Espadas/Tridents: Attack Speed (Fast Hands) + Cooldown Reduction
            if (tier.attackSpeedPercent != null)
                event.getToolTip().add(bullet("+" + tier.attackSpeedPercent + " Attack Speed  (Fast Hands)"));
            event.getToolTip().add(bullet(tier.cooldownReduction + " Cooldown Reduction"));

        } else if (isPureTool) {
            // Picos/palas/azadas: Mining Speed (Fast Hands) + Cooldown Reduction
            if (tier.miningSpeedPercent != null)
                event.getToolTip().add(bullet("+" + tier.miningSpeedPercent + " Mining Speed  (Fast Hands)"));
            event.getToolTip().add(bullet(tier.cooldownReduction + " Cooldown Reduction"));

        } else {
            // Cualquier otro item no clasificado arriba
            event.getToolTip().add(bullet(tier.cooldownReduction + " Cooldown Reduction"));
        }
    }

    // ========================================================================
    // RECORD TIER
    // ========================================================================

    private record TierInfo(
            String tierName,
            // Arcos/Crossbow
            String arrowBurst,
            // Espadas/Hachas/Tridents — Attack Speed (Fast Hands)
            String attackSpeedPercent,
            // Hachas/Herramientas — Mining Speed (Fast Hands)
            String miningSpeedPercent,
            // Universal — Cooldown Reduction
            String cooldownReduction
    ) {}

    /**
     * Checked from strongest to weakest, so the highest active gold effect wins; null means no
     * gold effect is active and the handler adds nothing. Arguments follow the record order: name,
     * arrow burst, attack speed, mining speed, cooldown reduction, with null for a bonus the tier
     * does not have.
     */
    private static TierInfo getActiveTier(Player player) {

        if (player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT))
            return new TierInfo(
                    "Imperfect Bless",
                    "x6", "120%", "140%",
                    "75%"
            );

        if (player.hasEffect(ModEffects.GOLD_BLESS_2))
            return new TierInfo(
                    "Gold Bless II",
                    "x4", "70%", "70%",
                    "50%"
            );

        if (player.hasEffect(ModEffects.GOLD_BLESS))
            return new TierInfo(
                    "Gold Bless",
                    "x4", "60%", "70%",
                    "30%"
            );

        if (player.hasEffect(ModEffects.GOLD_INFUSED_BOOSTER))
            return new TierInfo(
                    "Infused Booster",
                    "x2", null, "50%",
                    "20%"
            );

        if (player.hasEffect(ModEffects.GOLD_BOOSTER))
            return new TierInfo(
                    "Gold Booster",
                    "x2", null, null,
                    "20%"
            );

        return null;
    }

    // ========================================================================
    // HELPERS
    // ========================================================================

    private static boolean isValidItem(ItemStack stack) {
        // Empty stacks are rejected before the item is read. The accepted types are the same as in
        // the diamond handler and are tested with instanceof, so subclasses count too.
        if (stack.isEmpty()) return false;
        Item item = stack.getItem();
        return item instanceof BowItem
                || item instanceof CrossbowItem
                || item instanceof TridentItem
                || item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof DiggerItem;
    }

    /**
     * Builds a literal line in the gold COLOR with italic turned off; bullet applies the same
     * style with a two-space indent and a bullet prefix.
     */
    private static MutableComponent colored(String text) {
        return Component.literal(text)
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR)).withItalic(false));
    }

    private static MutableComponent bullet(String text) {
        return Component.literal("  • " + text)
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR)).withItalic(false));
    }

    /**
     * Builds a line indented by two spaces and styled dark gray instead of the gold colour.
     */
    private static MutableComponent dimmed(String text) {
        return Component.literal("  " + text)
                .withStyle(ChatFormatting.DARK_GRAY);
    }
}
