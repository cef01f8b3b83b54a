/*
 * Rewrites the attack-damage line of an item tooltip on the client to show the damage the local
 * player would deal while a diamond bless or booster effect is active. onItemTooltip picks the
 * tier with getActiveMode and reads the item's main-hand additive attack-damage modifier. It adds
 * the base of 1.0, applies the tier's flat bonus or multiplier, and overwrites the first tooltip
 * line that mentions attack damage. It stops without changing anything when there is no player, no
 * active effect, an empty stack or no such modifier.
 */
package com.drasarex.zreinforcedarmors.client.tooltip;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "zreinforced_armors")
public class DiamondAttributeTooltipHandler {

    private static final int COLOR = 0xAAFFFF;

    /**
     * Added to the item's modifier to get the figure that is shown; for example, a modifier of 6.0
     * becomes a base of 7.0.
     */
    private static final double VANILLA_ATTACK_BASE   = 1.0;
    private static final double BOOSTER_FLAT_ADD      = 4.5;

    private enum TierMode { BOOSTER, BLESS, BLESS_2, IMPERFECT }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // The client player is null outside a world, so no effect can be read and the tooltip is
        // left alone.
        Player playerEntity = Minecraft.getInstance().player;
        if (playerEntity == null) {
            return;
        }

        TierMode mode = getActiveMode(playerEntity);
        if (mode == null) {
            return;
        }

        ItemStack tool = event.getItemStack();
        if (tool.isEmpty()) {
            return;
        }

        ItemAttributeModifiers modifiers = tool.getAttributeModifiers();
        if (modifiers.modifiers().isEmpty()) {
            return;
        }

        // Double.MIN_VALUE marks that nothing was found. Only the first entry that targets
        // ATTACK_DAMAGE, applies to the main hand and adds a flat value is used.
        double itemDmgModifier = Double.MIN_VALUE;
        for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
            if (entry.attribute().value() == Attributes.ATTACK_DAMAGE.value()
                    && entry.slot().test(EquipmentSlot.MAINHAND)
                    && entry.modifier().operation() == AttributeModifier.Operation.ADD_VALUE) {
                itemDmgModifier = entry.modifier().amount();
                break;
            }
        }

        if (itemDmgModifier == Double.MIN_VALUE) {
            return;
        }

        // Example with a modifier of 6.0: the base is 7.0, which gives 11.50 with Booster, 11.20
        // with Bless, 11.90 with Bless II and 14.00 with Imperfect.
        double itemBase   = VANILLA_ATTACK_BASE + itemDmgModifier;
        double boosted;

        switch (mode) {
            case BOOSTER -> boosted = itemBase + BOOSTER_FLAT_ADD;
            case BLESS -> boosted = itemBase * 1.6;
            case BLESS_2 -> boosted = itemBase * 1.7;
            case IMPERFECT -> boosted = itemBase * 2.0;
            default      -> { return; }
        }

        // Matches the English or Spanish wording and replaces only the first matching line; if no
        // line matches, the tooltip stays unchanged.
        for (int i = 0; i < event.getToolTip().size(); i++) {
            String text = event.getToolTip().get(i).getString().toLowerCase();
            if (text.contains("attack damage") || text.contains("daño de ataque")) {
                MutableComponent newLine = Component.literal(String.format(
                        "  +%.2f Attack Damage", boosted))
                        .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR)).withItalic(false));
                event.getToolTip().set(i, newLine);
                break;
            }
        }
    }

    /**
     * Checks the effects from strongest to weakest, so when several are active the highest one
     * wins. The infused booster reuses the 1.6 multiplier of BLESS. Returns null when none of the
     * five effects is active.
     */
    private static TierMode getActiveMode(Player player) {
        if (player.hasEffect(ModEffects.DIAMOND_BLESS_IMPERFECT)) return TierMode.IMPERFECT;
        if (player.hasEffect(ModEffects.DIAMOND_BLESS_2))          return TierMode.BLESS_2;
        if (player.hasEffect(ModEffects.DIAMOND_BLESS))            return TierMode.BLESS;
        if (player.hasEffect(ModEffects.DIAMOND_INFUSED_BOOSTER)) return TierMode.BLESS;  // Shares 1.6x
        if (player.hasEffect(ModEffects.DIAMOND_BOOSTER))          return TierMode.BOOSTER;
        return null;
    }
}
