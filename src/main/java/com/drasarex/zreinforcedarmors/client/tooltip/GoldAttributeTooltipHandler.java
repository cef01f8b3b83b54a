/*
 * Overwrites the attack-speed line of an item tooltip with the speed the local player gets while a
 * gold bless effect is active. The strongest of the three effects sets the multiplier. The item's
 * first main-hand attack-speed modifier is added to a base of 4.0, multiplied, and written over
 * the first tooltip line that mentions attack speed.
 */
package com.drasarex.zreinforcedarmors.client.tooltip;

import com.drasarex.zreinforcedarmors.registry.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Replaces the attack speed tooltip line with the boosted value while a gold bless effect is active.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "zreinforced_armors")
public class GoldAttributeTooltipHandler {

    private static final int COLOR = 0xFFEE77;

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        Player player = Minecraft.getInstance().player;
        if (player == null) return;

        boolean hasBless   = player.hasEffect(ModEffects.GOLD_BLESS);
        boolean hasBless2  = player.hasEffect(ModEffects.GOLD_BLESS_2);
        boolean hasImperfect = player.hasEffect(ModEffects.GOLD_BLESS_IMPERFECT);

        if (!hasBless && !hasBless2 && !hasImperfect) return;

        // Imperfect takes precedence over Bless II, which takes precedence over Bless; because of
        // the early return above, only Bless can reach the else branch.
        double multiplier;
        if (hasImperfect)    multiplier = 2.0;
        else if (hasBless2)  multiplier = 1.6;
        else                 multiplier = 1.5;

        ItemStack tool = event.getItemStack();
        if (tool.isEmpty()) return;

        ItemAttributeModifiers modifiers = tool.getAttributeModifiers();
        if (modifiers.modifiers().isEmpty()) return;

        // Double.MIN_VALUE marks that nothing was found. Unlike the diamond damage handler, the
        // modifier's operation is not checked, so the first main-hand ATTACK_SPEED entry is used
        // whatever its operation.
        double itemAttackSpeedModifier = Double.MIN_VALUE;
        for (ItemAttributeModifiers.Entry entry : modifiers.modifiers()) {
            if (entry.attribute().value() == Attributes.ATTACK_SPEED.value()
                    && entry.slot().test(EquipmentSlot.MAINHAND)) {
                itemAttackSpeedModifier = entry.modifier().amount();
                break;
            }
        }

        if (itemAttackSpeedModifier == Double.MIN_VALUE) return;

        // Example: a modifier of -2.4 gives a base of 1.6, which becomes 2.40 with Bless, 2.56
        // with Bless II and 3.20 with Imperfect.
        double vanillaBase   = 4.0;
        double itemBaseSpeed = vanillaBase + itemAttackSpeedModifier;
        double boostedSpeed  = itemBaseSpeed * multiplier;

        // Only the first line containing the English or Spanish phrase is replaced; if no line
        // matches, the tooltip is left as it was.
        for (int i = 0; i < event.getToolTip().size(); i++) {
            String text = event.getToolTip().get(i).getString().toLowerCase();
            if (text.contains("attack speed") || text.contains("velocidad de ataque")) {
                MutableComponent newLine = Component.literal(String.format(
                                "  +%.2f Attack Speed", boostedSpeed))
                        .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR)).withItalic(false));
                event.getToolTip().set(i, newLine);
                break;
            }
        }
    }
}
