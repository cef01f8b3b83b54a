/*
 * Defines the four V2 reinforced diamond armor pieces: their material and durability, the client
 * tooltip that describes the diamond set blessing, and the 3D armor models drawn for each piece.
 * When Shift is held, the tooltip works out a bless state from the local player's worn set and
 * active artifact, then renders one of four fixed text layouts. On the mod event bus, a static
 * handler registers one client extension per piece. Each extension builds a humanoid model from
 * that piece's baked V2 layer and passes it through ArmorModelState.sync before returning it. Four
 * concrete subclasses fix the armor slot and item properties and give each piece its own texture.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetChecker;
import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_leggings_v_2;
import com.drasarex.zreinforcedarmors.client.trim.ArmorModelState;
import com.drasarex.zreinforcedarmors.client.trim.TrimSuppressingHumanoidModel;
import com.drasarex.zreinforcedarmors.curios.ArtifactRestrictionHandler;
import com.drasarex.zreinforcedarmors.registry.ModItems;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * Reinforced Diamond Armor V2.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public abstract class ReinforcedDiamondV2Item extends ReinforcedArmorV2Item {

    /**
     * Tint passed to every BoosterItem.materialColored and bullet call in the tooltip, so all
     * headers and bullets of this set share one color.
     */
    private static final int COLOR = 0xAAFFFF;

    // ── Bless State ──────────────────────────────────────────────────────────

    private enum BlessState { OFF, BLESS, BLESS_2, BLESS_IMPERFECT }

    /**
     * Every piece uses the DIAMOND_V2 material, and its durability is looked up per piece type
     * from DIAMOND_V2_DURA. Because of that lookup, helmet, chestplate, leggings and boots can
     * each wear out at a different rate.
     */
    public ReinforcedDiamondV2Item(ArmorItem.Type type, Item.Properties properties) {
        super(ReinforcedArmorMaterials.DIAMOND_V2, type,
                properties.durability(ReinforcedArmorMaterials.DIAMOND_V2_DURA.get(type)));
    }

    // ── Tooltip ──────────────────────────────────────────────────────────────

    @Override
    @OnlyIn(Dist.CLIENT)
    public void appendHoverText(ItemStack stack, TooltipContext ctx,
                                List<Component> tooltip, TooltipFlag flag) {
        // The base lines are added first, so the set-specific lines below always appear after
        // them.
        super.appendHoverText(stack, ctx, tooltip, flag);

        // Shift is read from the live keyboard state while the tooltip is open, so pressing or
        // releasing it swaps between the short hint and the full blessing text.
        if (!Screen.hasShiftDown()) {
            tooltip.add(BoosterItem.materialColored(
                    Component.translatable("item.zreinforced_armors.tooltip.hold_shift"), COLOR
            ).append(Component.translatable("item.zreinforced_armors.tooltip.shift_hint")
                    .withStyle(ChatFormatting.GRAY)));
        } else {
            // The state comes from the local player, not from the hovered stack, so every V2
            // diamond piece shows the same state at once, even one lying in a chest.
            renderBlessTooltip(tooltip, getCurrentBlessState());
        }
    }

    // ── Bless tooltip ────────────────────────────────────────────────────────

    @OnlyIn(Dist.CLIENT)
    private BlessState getCurrentBlessState() {
        // Any exception thrown while checking the set or artifact falls back to OFF, so a failed
        // lookup shows the inactive layout instead of breaking the tooltip.
        try {
            Minecraft mc = Minecraft.getInstance();
            // No client player exists before a world is joined, so the tooltip then shows OFF.
            if (mc == null || mc.player == null) return BlessState.OFF;
            Player player = mc.player;

            // Only a complete diamond set can bless; any other result, including a mixed set,
            // gives OFF.
            if (ArmorSetChecker.getCompleteArmorSet(player) != ArmorSetType.DIAMOND)
                return BlessState.OFF;

            // An empty artifact stack means nothing is equipped, which still counts as a plain
            // BLESS.
            ItemStack artifact = ArtifactRestrictionHandler.getActiveArtifact(player);
            if (artifact.isEmpty())                             return BlessState.BLESS;
            // The infused booster is tested before the plain booster. If an item ever matched both
            // tests, it would be shown as BLESS_IMPERFECT, so keep this order when adding artifact
            // types.
            if (artifact.getItem() instanceof InfusedDiamondBoosterItem) return BlessState.BLESS_IMPERFECT;
            if (artifact.getItem() instanceof DiamondBoosterItem)        return BlessState.BLESS_2;
            // Any other artifact changes nothing and is treated the same as having none.
            return BlessState.BLESS;

        } catch (Exception e) {
            return BlessState.OFF;
        }
    }

    /**
     * Appends the lines for one state to the tooltip list in place. The numbers are literal string
     * arguments to translation keys and are display text only; nothing in this method reads them
     * back.
     */
    @OnlyIn(Dist.CLIENT)
    private void renderBlessTooltip(List<Component> t, BlessState state) {
        // The switch covers all four enum constants, so each state adds exactly one layout and no
        // default is needed.
        switch (state) {
            case OFF -> {
                // Inactive header: only two spaces go before the set name, with no star marker.
                // The header ends in a red inactive tag.
                t.add(BoosterItem.materialColored("  ", COLOR)
                        .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.diamond"), COLOR))
                        .append(Component.translatable("item.zreinforced_armors.tooltip.inactive").withStyle(ChatFormatting.RED)));
                // Hint telling the player that the full V2 set is needed before any effect
                // applies.
                t.add(Component.translatable("item.zreinforced_armors.tooltip.complete_v2_set").withStyle(ChatFormatting.DARK_GRAY));
                t.add(Component.empty());
                // The same base figures as BLESS (1.6, 35 and 2.5, 3) are listed but dimmed,
                // previewing what the set would give.
                t.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.diamond.damage_multiplier", "1.6")));
                t.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.diamond.splash_damage", "35", "2.5")));
                t.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.diamond.slowness_on_hit", "3")));
            }
            case BLESS -> {
                // The star prefix marks an active blessing, and it is shared by the BLESS, BLESS_2
                // and BLESS_IMPERFECT headers.
                t.add(BoosterItem.materialColored("  ✶ ", COLOR)
                        .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.diamond"), COLOR))
                        .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
                t.add(Component.empty());
                // Base tier: damage multiplier 1.6, splash 35 and 2.5, slowness on hit 3.
                t.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.diamond.damage_multiplier", "1.6"), COLOR));
                t.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.diamond.splash_damage", "35", "2.5"), COLOR));
                t.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.diamond.slowness_on_hit", "3"), COLOR));
                t.add(Component.empty());
                // Ends with a gray hint pointing to the imperfect blessing that the infused
                // booster unlocks.
                t.add(BoosterItem.materialColored("  ", COLOR)
                        .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                        .append(Component.translatable("item.zreinforced_armors.tooltip.with_infused_booster").withStyle(ChatFormatting.GRAY)));
            }
            // Plain booster tier: the multiplier rises from 1.6 to 1.7 and slowness from 3 to 4.
            // The splash figures stay at 35 and 2.5.
            case BLESS_2 -> {
                t.add(BoosterItem.materialColored("  ✶ ", COLOR)
                        .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.diamond_2"), COLOR))
                        .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
                t.add(Component.empty());
                t.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.diamond.damage_multiplier", "1.7"), COLOR));
                t.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.diamond.splash_damage", "35", "2.5"), COLOR));
                t.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.diamond.slowness_on_hit", "4"), COLOR));
                t.add(Component.empty());
                // The same infused-booster hint as BLESS, since this tier can still be upgraded.
                t.add(BoosterItem.materialColored("  ", COLOR)
                        .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                        .append(Component.translatable("item.zreinforced_armors.tooltip.with_infused_booster").withStyle(ChatFormatting.GRAY)));
            }
            // Top tier: no upgrade hint follows, and two extra bullets appear (critical break and
            // a movement speed figure of 20).
            case BLESS_IMPERFECT -> {
                t.add(BoosterItem.materialColored("  ✶ ", COLOR)
                        .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                        .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
                t.add(Component.empty());
                // The multiplier reaches 2.0, and splash rises to 55 and 3, with slowness on hit
                // at 5.
                t.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.diamond.damage_multiplier", "2.0"), COLOR));
                t.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.diamond.critical_break"), COLOR));
                t.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.diamond.splash_damage", "55", "3"), COLOR));
                t.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.diamond.slowness_on_hit", "5"), COLOR));
                t.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.movement_speed", "20"), COLOR));
            }
        }
    }

    // ── Client extensions registration (mod bus) ─────────────────────────────
    // Each piece renders its own V2 model layer, wrapped in a
    // TrimSuppressingHumanoidModel; the unused body parts are left empty.

    @SubscribeEvent
    public static void registerItemExtensions(RegisterClientExtensionsEvent event) {

        // Helmet
        event.registerItem(new IClientItemExtensions() {
            // Runs each time the helmet is rendered on an entity, baking the V2 helmet layer and
            // building a new model on every call. Only the head slot gets real geometry; the other
            // six names get empty parts. The humanoid model looks up all seven child names, so
            // each must be present. Map.of also rejects duplicate keys.
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                                                          EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                Modelreinforced_diamond_helmet_v_2 helmet = new Modelreinforced_diamond_helmet_v_2(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_diamond_helmet_v_2.LAYER_LOCATION)
                );
                HumanoidModel<?> model = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "head", helmet.Head,
                        "hat",       new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "body",      new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_arm",  new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_leg",  new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                // Called after the part map is built, so it works on the finished model together
                // with the vanilla model and the wearing entity.
                ArmorModelState.sync(model, original, livingEntity);
                return model;
            }
        }, ModItems.REINFORCED_DIAMOND_V_2_HELMET.get());

        // Chestplate
        event.registerItem(new IClientItemExtensions() {
            // The chestplate's body and both arm parts fill the body, left_arm and right_arm
            // slots, so they move with the wearer's torso and arms. Head, hat and both legs are
            // left empty.
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                                                          EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                Modelreinforced_diamond_chestplate_v_2 chestplate = new Modelreinforced_diamond_chestplate_v_2(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_diamond_chestplate_v_2.LAYER_LOCATION)
                );
                HumanoidModel<?> model = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "body",      chestplate.Body,
                        "left_arm",  chestplate.LeftArm,
                        "right_arm", chestplate.RightArm,
                        "head",      new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "hat",       new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_leg",  new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                // Same sync step as the helmet, applied to the assembled chestplate model.
                ArmorModelState.sync(model, original, livingEntity);
                return model;
            }
        }, ModItems.REINFORCED_DIAMOND_V_2_CHESTPLATE.get());

        // Leggings
        event.registerItem(new IClientItemExtensions() {
            // The leggings model's left_leg and right_leg fields go into the two leg slots. Every
            // upper-body slot stays empty.
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                                                          EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                Modelreinforced_diamond_leggings_v_2 leggings = new Modelreinforced_diamond_leggings_v_2(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_diamond_leggings_v_2.LAYER_LOCATION)
                );
                HumanoidModel<?> model = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "left_leg",  leggings.left_leg,
                        "right_leg", leggings.right_leg,
                        "head",      new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "hat",       new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "body",      new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_arm",  new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                // Same sync step, applied to the assembled leggings model.
                ArmorModelState.sync(model, original, livingEntity);
                return model;
            }
        }, ModItems.REINFORCED_DIAMOND_V_2_LEGGINGS.get());

        // Boots
        event.registerItem(new IClientItemExtensions() {
            // LeftBoot and RightBoot are placed in the leg slots, so the boots follow leg
            // movement. They are still a separate model from the leggings, built from the boots
            // layer.
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack,
                                                          EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
                Modelreinforced_diamond_boots_v_2 boots = new Modelreinforced_diamond_boots_v_2(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_diamond_boots_v_2.LAYER_LOCATION)
                );
                HumanoidModel<?> model = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "left_leg",  boots.LeftBoot,
                        "right_leg", boots.RightBoot,
                        "head",      new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "hat",       new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "body",      new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_arm",  new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                // Same sync step, applied to the assembled boots model.
                ArmorModelState.sync(model, original, livingEntity);
                return model;
            }
        }, ModItems.REINFORCED_DIAMOND_V_2_BOOTS.get());
    }

    // ── Inner classes ────────────────────────────────────────────────────────

    public static class Helmet extends ReinforcedDiamondV2Item {
        /**
         * Each of the four pieces is fire resistant with EPIC rarity. Only the armor type passed
         * up differs, which selects the slot and durability entry.
         */
        public Helmet() {
            super(ArmorItem.Type.HELMET, new Properties().fireResistant().rarity(Rarity.EPIC));
        }

        /**
         * The same helmet texture is returned whatever the layer, slot or innerModel flag, and the
         * location is parsed again on each call.
         */
        @Override
        public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot,
                                               ArmorMaterial.Layer layer, boolean innerModel) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_diamond_helmet_v2.png");
        }
    }

    /**
     * Chestplate piece, with the same fire resistance and rarity as the other three.
     */
    public static class Chestplate extends ReinforcedDiamondV2Item {
        public Chestplate() {
            super(ArmorItem.Type.CHESTPLATE, new Properties().fireResistant().rarity(Rarity.EPIC));
        }

        /**
         * Every layer of the chestplate uses this single texture path.
         */
        @Override
        public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot,
                                               ArmorMaterial.Layer layer, boolean innerModel) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_diamond_chestplate_v2.png");
        }
    }

    /**
     * Leggings piece, with the same properties as the other pieces.
     */
    public static class Leggings extends ReinforcedDiamondV2Item {
        public Leggings() {
            super(ArmorItem.Type.LEGGINGS, new Properties().fireResistant().rarity(Rarity.EPIC));
        }

        /**
         * One fixed texture for the leggings, with layer and innerModel ignored.
         */
        @Override
        public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot,
                                               ArmorMaterial.Layer layer, boolean innerModel) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_diamond_leggings_v2.png");
        }
    }

    /**
     * Boots piece, with the same properties as the others.
     */
    public static class Boots extends ReinforcedDiamondV2Item {
        public Boots() {
            super(ArmorItem.Type.BOOTS, new Properties().fireResistant().rarity(Rarity.EPIC));
        }

        /**
         * One fixed texture for the boots, with all parameters unused.
         */
        @Override
        public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot,
                                               ArmorMaterial.Layer layer, boolean innerModel) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_diamond_boots_v2.png");
        }
    }
}
