/*
 * Adds Iron Bless effect lines to the tooltips of damageable tools and weapons held by a local
 * player who has one of the listed effects. onItemTooltip checks the item with
 * isValidToolOrWeapon, picks one TierInfo with getActiveTier, then adds a blank line and either a
 * Shift hint or a header plus bullet lines. Which bullets appear depends on the item category
 * helpers and on which TierInfo fields are null. All text is built with colored or bullet, so
 * every added line uses the same colour.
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
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.BrushItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(modid = "zreinforced_armors", value = Dist.CLIENT)
public class IronBlessToolTooltipHandler {

    /** Light grey colour used for all tooltip lines. */
    private static final int COLOR = 0xF4F4F4;

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // The client player is null when no world is loaded; no lines are added then.
        Player player = Minecraft.getInstance().player;
        if (player == null) return;

        ItemStack stack = event.getItemStack();
        // Empty stacks, undamageable items and armor end here before any effect lookup.
        if (!isValidToolOrWeapon(stack)) return;

        // Null means the player has none of the five effects, so the tooltip is left unchanged.
        TierInfo tier = getActiveTier(player);
        if (tier == null) return;

        // The blank separator is added before the Shift check, so both the hint and the full
        // listing start after a gap.
        event.getToolTip().add(Component.empty());

        // Without Shift only the hint line is shown; the header and bullets appear only while
        // Shift is held as the tooltip is built.
        if (!Screen.hasShiftDown()) {
            event.getToolTip().add(
                colored("  [Hold Shift]").append(Component.literal(" to see effects").withStyle(ChatFormatting.GRAY))
            );
            return;
        }

        // ── Header ────────────────────────────────────────────────────────
        event.getToolTip().add(
            colored("  \u2736 " + tier.tierName)
                .append(Component.literal(" [Active]").withStyle(ChatFormatting.GREEN))
        );

        // These flags are not exhaustive: shears, shields, flint and steel and brushes pass
        // isValidToolOrWeapon but match none of them, so they get only the durability and XP
        // lines.
        boolean isMiningTool     = isMiningTool(stack);
        boolean isWeapon         = isWeapon(stack);
        boolean isFishingRod     = stack.getItem() instanceof FishingRodItem;

        // ── Bullet lines ──────────────────────────────────────────────────
        event.getToolTip().add(bullet(tier.durabilityReduction + " Item Durability Reduction"));

        if (isMiningTool) {
            event.getToolTip().add(bullet(tier.oreDrops + " Ore Drops"));
        }

        // mobDrops is null only for Iron Booster, so a sword under Iron Booster shows durability,
        // then no mob line, and no XP line.
        if (isWeapon && tier.mobDrops != null) {
            event.getToolTip().add(bullet(tier.mobDrops + " Mob Drops"));
        }

        if (isFishingRod) {
            event.getToolTip().add(bullet(tier.fishingBonus + " Fishing Bonus"));
        }

        // xpBonus is null only for Iron Booster.
        if (tier.xpBonus != null) {
            event.getToolTip().add(bullet(tier.xpBonus + " XP Bonus"));
        }
    }

    // ── Types / Helpers ──────────────────────────────────────────────────────

    private static class TierInfo {
        /**
         * Every value is a preformatted display string placed in front of its label, so "+45%" in
         * oreDrops becomes "+45% Ore Drops".
         */
        final String tierName;
        final String durabilityReduction;
        final String oreDrops;
        final String mobDrops;   // null = no mob-kill drops from weapons
        final String fishingBonus;
        final String xpBonus;    // null = no XP bonus

        TierInfo(String tier, String durRed, String ore, String mob, String fish, String xp) {
            this.tierName            = tier;
            this.durabilityReduction = durRed;
            this.oreDrops            = ore;
            this.mobDrops            = mob;
            this.fishingBonus        = fish;
            this.xpBonus             = xp;
        }
    }

    /**
     * A player with both IRON_BLESS_2 and IRON_BOOSTER gets the Iron Bless II row. Iron Bless and
     * Infused Booster carry the same numbers and differ only in name.
     */
    private static TierInfo getActiveTier(Player player) {
        // Effects checked highest-to-lowest; the first match wins
        if (player.hasEffect(ModEffects.IRON_BLESS_IMPERFECT))
            return new TierInfo("Imperfect Bless",  "90%", "+80%", "+100%", "+35%", "x2.0");

        if (player.hasEffect(ModEffects.IRON_BLESS_2))
            return new TierInfo("Iron Bless II",    "70%", "+45%", "+70%",  "+25%", "x1.8");

        if (player.hasEffect(ModEffects.IRON_BLESS))
            return new TierInfo("Iron Bless",       "60%", "+45%", "+50%",  "+20%", "x1.7");

        if (player.hasEffect(ModEffects.IRON_INFUSED_BOOSTER))
            return new TierInfo("Infused Booster",  "60%", "+45%", "+50%",  "+20%", "x1.7");

        if (player.hasEffect(ModEffects.IRON_BOOSTER))
            return new TierInfo("Iron Booster",     "20%", "+15%", null,    "+10%", null);

        return null;
    }

    private static boolean isValidToolOrWeapon(ItemStack stack) {
        // Armor is rejected even though it is damageable, because it never reaches the category
        // checks.
        if (stack.isEmpty() || !stack.isDamageableItem()) return false;
        Item item = stack.getItem();
        if (item instanceof ArmorItem) return false;
        return isMiningTool(stack)
            || isWeapon(stack)
            || item instanceof ShearsItem
            || item instanceof FishingRodItem
            || item instanceof ShieldItem
            || item instanceof FlintAndSteelItem
            || item instanceof BrushItem;
    }

    /**
     * DiggerItem covers the pickaxe, axe, shovel and hoe classes, so each of these gets the Ore
     * Drops line.
     */
    private static boolean isMiningTool(ItemStack stack) {
        return stack.getItem() instanceof DiggerItem;
    }

    private static boolean isWeapon(ItemStack stack) {
        Item item = stack.getItem();
        return item instanceof SwordItem
            || item instanceof BowItem
            || item instanceof CrossbowItem
            || item instanceof TridentItem;
    }

    private static MutableComponent colored(String text) {
        return Component.literal(text)
            .withStyle(Style.EMPTY
                .withColor(TextColor.fromRgb(COLOR))
                .withItalic(false));
    }

    /**
     * Same style as colored, with two spaces and a bullet glyph put in front of the text.
     */
    private static MutableComponent bullet(String text) {
        return Component.literal("  \u2022 " + text)
            .withStyle(Style.EMPTY
                .withColor(TextColor.fromRgb(COLOR))
                .withItalic(false));
    }
}
