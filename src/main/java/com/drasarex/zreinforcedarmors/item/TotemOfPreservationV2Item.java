/*
 * Tracks a totem's remaining lives through item damage on a single-stack, epic-rarity item that
 * cannot be enchanted: lives left equal TOTAL_USES minus the current damage. The client tooltip
 * asks ArtifactRestrictionHandler whether the local player has the stack active, shows the life
 * count, and expands an effect list while Shift is held. The static helpers canSave, consumeLife
 * and isCritical all go through getRemainingLives, so they share one formula and its empty-stack
 * guard.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.curios.ArtifactRestrictionHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Totem of Preservation — Version 2
 *
 * Lives are tracked via item damage: lives_left = TOTAL_USES - damage_value,
 * with a max durability of MAX_DURABILITY.
 */
public class TotemOfPreservationV2Item extends TotemItem {

    /**
     * Lives are one more than durability, so damage 0 gives 6 lives and full damage 5 leaves 1.
     */
    public static final int TOTAL_USES       = 6;
    /** Max durability; the highest damage value a life can be consumed up to. */
    public static final int MAX_DURABILITY   = TOTAL_USES - 1;

    /**
     * Stack size 1 gives each totem its own damage value, and durability sets the max damage to
     * MAX_DURABILITY (5).
     */
    public TotemOfPreservationV2Item(Properties properties) {
        super(properties
                .stacksTo(1)
                .durability(MAX_DURABILITY)
                .rarity(Rarity.EPIC)
        );
    }

    @Override
    public int getVersion() {
        return 2;
    }

    // ======================== ENCHANTING OVERRIDES =========================

    @Override
    public boolean isEnchantable(ItemStack stack) {
        // Refusing enchantments also keeps enchanting from touching the damage value that counts
        // lives.
        return false;
    }

    @Override
    public int getEnchantmentValue() {
        return 0;
    }

    // ======================== TOOLTIP =========================

    @Override
    @OnlyIn(Dist.CLIENT)
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        // ── Equipped / Disabled status ──
        boolean isActive = false;
        // The client player is null when no world is loaded; in that case the status stays false
        // and shows as disabled.
        Player player = Minecraft.getInstance().player;
        if (player != null) {
            isActive = ArtifactRestrictionHandler.isArtifactActive(player, stack);
        }

        if (isActive) {
            tooltip.add(Component.translatable("item.zreinforced_armors.totem.status_label")
                    .withStyle(ChatFormatting.GRAY)
                    .append(Component.translatable("item.zreinforced_armors.totem.status_enabled")
                            .withStyle(ChatFormatting.GREEN)));
        } else {
            tooltip.add(Component.translatable("item.zreinforced_armors.totem.status_label")
                    .withStyle(ChatFormatting.GRAY)
                    .append(Component.translatable("item.zreinforced_armors.totem.status_disabled")
                            .withStyle(ChatFormatting.RED)));
        }


        // ── Lives remaining ──
        int livesLeft = getRemainingLives(stack);
        // Red marks exactly one life left, matching isCritical; a result of 0 from the empty-stack
        // guard still shows green.
        ChatFormatting livesColor = livesLeft == 1
                ? ChatFormatting.RED
                : ChatFormatting.GREEN;

        tooltip.add(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_2.lives").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(": ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.valueOf(livesLeft))
                        .withStyle(livesColor)));

        // ── Shift tooltip ──
        if (Screen.hasShiftDown()) {
            // The blank component separates the expanded sections from the status and lives lines.
            tooltip.add(Component.empty());

            tooltip.add(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_2.effect_header")
                    .withStyle(ChatFormatting.GOLD));
            tooltip.add(Component.literal("• ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_2.effect_1").withStyle(ChatFormatting.YELLOW)));
            tooltip.add(Component.literal("• ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_2.effect_2").withStyle(ChatFormatting.YELLOW)));
            tooltip.add(Component.literal("• ").withStyle(ChatFormatting.YELLOW)
                    .append(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_2.effect_3").withStyle(ChatFormatting.YELLOW)));


            tooltip.add(Component.empty());
            tooltip.add(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_2.death_save_header").withStyle(ChatFormatting.RED));
            tooltip.add(Component.literal("• ").withStyle(ChatFormatting.GRAY)
                    .append(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_2.death_save_1").withStyle(ChatFormatting.GRAY)));
            tooltip.add(Component.literal("• ").withStyle(ChatFormatting.GRAY)
                    .append(Component.translatable("item.zreinforced_armors.totem_of_preservation_v_2.death_save_2").withStyle(ChatFormatting.GRAY)));
        } else {
            // Without Shift, only the hint line follows the blank separator.
            tooltip.add(Component.empty());
            tooltip.add(Component.translatable("item.zreinforced_armors.tooltip.hold_shift").withStyle(ChatFormatting.WHITE)
                    .append(Component.translatable("item.zreinforced_armors.tooltip.shift_hint").withStyle(ChatFormatting.DARK_GRAY)));
        }
    }

    // ======================== STATIC UTILITIES =========================

    /**
     * Returns how many lives are remaining on the given totem stack.
     * lives_left = TOTAL_USES - damage_value
     */
    public static int getRemainingLives(ItemStack stack) {
        // Returns 0 for an empty stack, and for a stack with no max damage, where the damage value
        // carries no life count.
        if (stack.isEmpty() || stack.getMaxDamage() <= 0) return 0;
        // Example: damage 2 gives 6 - 2 = 4 lives.
        return TOTAL_USES - stack.getDamageValue();
    }

    /** Returns true if the totem still has lives to give. */
    public static boolean canSave(ItemStack stack) {
        // With the 0 from the guard, an empty stack or one without durability can never save.
        return getRemainingLives(stack) >= 1;
    }

    /**
     * Consumes one life (increments damage by 1), unless the damage is
     * already at MAX_DURABILITY.
     *
     * @return true if a life was consumed and the totem still has lives left,
     *         false otherwise.
     */
    public static boolean consumeLife(ItemStack stack) {
        // Running canSave first means an empty stack or one without durability is never modified.
        if (!canSave(stack)) return false;
        int currentDamage = stack.getDamageValue();
        // Damage stops at 5, so at least one life always remains; at damage 5 the call changes
        // nothing and returns false.
        if (currentDamage >= MAX_DURABILITY) return false; // already at max damage
        // The damage is set directly rather than through the item's damage method, so the stack is
        // never broken or removed here.
        stack.setDamageValue(currentDamage + 1);
        // Example: damage 4 becomes 5, leaving 6 - 5 = 1 life, so the call returns true.
        return getRemainingLives(stack) >= 1; // true if still usable
    }

    /**
     * Returns true if this is the totem's final (last-stand) life.
     */
    public static boolean isCritical(ItemStack stack) {
        // Damage 5 is the only damage value that gives exactly one life.
        return getRemainingLives(stack) == 1;
    }
}
