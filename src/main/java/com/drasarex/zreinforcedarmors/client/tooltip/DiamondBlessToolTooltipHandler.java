/*
 * Appends a summary of the local player's active diamond bless or booster tier to the tooltips of
 * swords, axes, digging tools, tridents, bows and crossbows on the client. getActiveTier picks the
 * strongest active effect and returns fixed display text. onItemTooltip adds a blank line, then
 * either a one-line Shift hint or, while Shift is held, a header and three bullets for damage,
 * splash and slowness. colored and bullet give every added line the same colour and non-italic
 * style.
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
public class DiamondBlessToolTooltipHandler {

    private static final int COLOR = 0xAAFFFF;

    /**
     * Display strings only, shown exactly as given; the numbers inside them are text and are not
     * computed here.
     */
    private record TierInfo(String tierName, String damageDesc, String splash, String slowness) {}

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
            // Scans the whole tooltip so that a hint already added by another handler does not
            // appear twice. This happens, for example, with the gold handler when both effect
            // families are active.
            boolean alreadyHasHint = event.getToolTip().stream()
                    .anyMatch(c -> c.getString().contains("[Hold Shift]"));
            if (!alreadyHasHint) {
                event.getToolTip().add(
                        colored("  [Hold Shift]")
                                .append(Component.literal(" to see effects").withStyle(ChatFormatting.GRAY))
                );
            }
            // Without Shift held, nothing after the hint is added.
            return;
        }

        // Header
        event.getToolTip().add(
                colored("  ✶ " + tier.tierName())
                        .append(Component.literal(" [Active]").withStyle(ChatFormatting.GREEN))
        );

        // Damage modifier
        event.getToolTip().add(bullet(tier.damageDesc()));

        // Splash
        event.getToolTip().add(bullet("Splash " + tier.splash()));

        // Slowness
        event.getToolTip().add(bullet(tier.slowness() + " on hit"));
    }

    /**
     * Ordered strongest first, so with several effects active the top tier's text is used. The
     * infused booster shares the Bless values apart from its name. A null result makes the handler
     * add nothing at all.
     */
    private static TierInfo getActiveTier(Player player) {
        if (player.hasEffect(ModEffects.DIAMOND_BLESS_IMPERFECT))
            return new TierInfo("Imperfect Bless", "x2.0 Damage Multiplier (x2.2 Critical Break)", "(55%, 3 blocks)", "Slowness I 5s");

        if (player.hasEffect(ModEffects.DIAMOND_BLESS_2))
            return new TierInfo("Diamond Bless II", "x1.7 Damage Multiplier", "(35%, 2.5 blocks)", "Slowness I 4s");

        if (player.hasEffect(ModEffects.DIAMOND_BLESS))
            return new TierInfo("Diamond Bless", "x1.6 Damage Multiplier", "(35%, 2.5 blocks)", "Slowness I 3s");

        if (player.hasEffect(ModEffects.DIAMOND_INFUSED_BOOSTER))
            return new TierInfo("Infused Booster", "x1.6 Damage Multiplier", "(35%, 2.5 blocks)", "Slowness I 3s");

        if (player.hasEffect(ModEffects.DIAMOND_BOOSTER))
            return new TierInfo("Diamond Booster", "+4.5 Flat Damage", "(20%, 2 blocks)", "Slowness I 2s");

        return null;
    }

    /**
     * Rejects an empty stack first, then accepts the item by instanceof, so subclasses of these
     * item types qualify as well.
     */
    private static boolean isValidItem(ItemStack stack) {
        if (stack.isEmpty()) return false;
        Item item = stack.getItem();
        return item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof DiggerItem
                || item instanceof TridentItem
                || item instanceof BowItem
                || item instanceof CrossbowItem;
    }

    /**
     * Builds a literal line in COLOR with italic turned off; bullet applies the same style and
     * adds a two-space indent and a bullet prefix.
     */
    private static MutableComponent colored(String text) {
        return Component.literal(text)
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR)).withItalic(false));
    }

    private static MutableComponent bullet(String text) {
        return Component.literal("  • " + text)
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR)).withItalic(false));
    }
}
