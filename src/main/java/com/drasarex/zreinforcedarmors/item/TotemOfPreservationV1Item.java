/*
 * First-tier totem item with a stack size of one and rare rarity. It cannot be enchanted, and it
 * reports version 1 to the TotemItem base. Its tooltip adds an enabled or disabled line, based on
 * whether the local player currently has this stack as an active artifact. Below that it shows the
 * effect and death-save lists with shift held, or a hint otherwise.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.curios.ArtifactRestrictionHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class TotemOfPreservationV1Item extends TotemItem {

    public TotemOfPreservationV1Item(Properties properties) {
        // The stack size and rarity are set on the given properties before the superclass sees
        // them, so they replace whatever the caller set for those two values.
        super(properties
                .stacksTo(1)
                .rarity(Rarity.RARE));
    }

    @Override
    public int getVersion() {
        // Fixed tier number that the TotemItem base can read to tell totem tiers apart.
        return 1;
    }

    /**
     * V1 Totems should not be enchantable.
     */

    @Override
    public boolean isEnchantable(ItemStack itemStack) {
        // Returning false here, together with an enchantment value of zero, keeps the totem out of
        // normal enchanting.
        return false;
    }

    @Override
    public int getEnchantmentValue() {
        // An enchantment value of zero gives the item no enchanting weight.
        return 0;
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void appendHoverText(ItemStack itemStack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(itemStack, context, tooltipComponents, tooltipFlag);

        // The status is judged for the local client player. Without one, isActive stays false and
        // the tooltip reads "disabled".
        Player player = Minecraft.getInstance().player;
        boolean isActive = false;
        if (player != null) {
            isActive = ArtifactRestrictionHandler.isArtifactActive(player, itemStack);
        }

        // Both branches share the gray status label and differ only in the appended word: green
        // for enabled, red for disabled.
        if (isActive) {
            tooltipComponents.add(Component.translatable("item.zreinforced_armors.totem.status_label")
                    .withStyle(ChatFormatting.GRAY)
                    .append(Component.translatable("item.zreinforced_armors.totem.status_enabled")
                            .withStyle(ChatFormatting.GREEN)));
        } else {
            tooltipComponents.add(Component.translatable("item.zreinforced_armors.totem.status_label")
                    .withStyle(ChatFormatting.GRAY)
                    .append(Component.translatable("item.zreinforced_armors.totem.status_disabled")
                            .withStyle(ChatFormatting.RED)));
        }

        // With shift held, two groups are added, each after a blank spacer: a gold effect header
        // with two yellow bullets, then a red death-save header with one gray bullet.
        if (Screen.hasShiftDown()) {
            tooltipComponents.add(Component.empty());
            
            tooltipComponents.add(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_1.effect_header")
                    .withStyle(ChatFormatting.GOLD));
            tooltipComponents.add(Component.literal("• ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_1.effect_1")
                            .withStyle(ChatFormatting.YELLOW)));
            tooltipComponents.add(Component.literal("• ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_1.effect_2")
                            .withStyle(ChatFormatting.YELLOW)));
            
            tooltipComponents.add(Component.empty());
            tooltipComponents.add(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_1.death_save_header")
                    .withStyle(ChatFormatting.RED));
            tooltipComponents.add(Component.literal("• ").withStyle(ChatFormatting.GRAY)
                    .append(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_1.death_save_1")
                            .withStyle(ChatFormatting.GRAY)));
        } else {
            // Without shift, a blank line and a white hint with a dark-gray suffix replace the
            // effect lists.
            tooltipComponents.add(Component.empty());
            tooltipComponents.add(Component.translatable("item.zreinforced_armors.tooltip.hold_shift")
                    .withStyle(ChatFormatting.WHITE)
                    .append(Component.translatable("item.zreinforced_armors.tooltip.shift_hint")
                            .withStyle(ChatFormatting.DARK_GRAY)));
        }
    }
}
