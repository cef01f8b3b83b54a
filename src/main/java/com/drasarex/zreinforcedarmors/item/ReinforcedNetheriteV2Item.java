/*
 * Defines the four pieces of a reinforced netherite armor set on one abstract base. Each piece
 * fixes its slot, fire resistance, epic rarity and a texture path, and takes its durability from a
 * per-slot material table. On the client, the tooltip shows a shift hint, or with shift held a
 * bless panel. That panel is chosen by checking whether the local player wears the complete
 * netherite set and which artifact is active. A mod-bus subscriber registers one client extension
 * per piece that builds a humanoid model filling only the parts that piece covers.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetChecker;
import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_netherite_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_netherite_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_netherite_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_netherite_leggings_v_2;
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
 * Reinforced Netherite V2 Armor.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public abstract class ReinforcedNetheriteV2Item extends ReinforcedArmorV2Item {

    /**
     * RGB tint handed to BoosterItem.materialColored and BoosterItem.bullet for every header,
     * bullet and hint in this class, so the whole tooltip recolors from this one value.
     */
    private static final int COLOR = 0xE2AAFF;

    /**
     * The material is fixed to NETHERITE_V2 and the durability is looked up by armor type, then
     * applied to the given properties before they reach the superclass. Subclasses therefore pass
     * only their type and base properties.
     */
    public ReinforcedNetheriteV2Item(ArmorItem.Type type, Properties properties) {
        super(
                ReinforcedArmorMaterials.NETHERITE_V2,
                type,
                properties.durability(ReinforcedArmorMaterials.NETHERITE_V2_DURA.get(type))
        );
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void appendHoverText(
            ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag
    ) {
        // The superclass lines are added first, so the bless section always appears below them.
        super.appendHoverText(stack, context, tooltip, flag);

        // The shift key is read on every tooltip build, so pressing or releasing shift swaps
        // between the full panel and the one-line hint the next time the tooltip is drawn.
        if (Screen.hasShiftDown()) {
            // Render the tooltip content based on the state
            renderBlessTooltip(tooltip, getCurrentBlessState());

        } else {
            // The hint line is the hold_shift text in the class tint followed by the shift_hint
            // text in gray.
            tooltip.add(BoosterItem.materialColored(
                    Component.translatable("item.zreinforced_armors.tooltip.hold_shift"),
                    COLOR
            ).append(Component.translatable("item.zreinforced_armors.tooltip.shift_hint")
                    .withStyle(ChatFormatting.GRAY)));
        }
    }

    /**
     * Helper to determine exactly which bless state should be shown.
     * Distinguishes between the standard Booster and the Infused Booster.
     */
    @OnlyIn(Dist.CLIENT)
    private BlessState getCurrentBlessState() {
        // Any exception thrown during the lookup is caught and turned into OFF, so a failure shows
        // the inactive panel instead of leaving tooltip rendering.
        try {
            Minecraft mc = Minecraft.getInstance();
            // With no client player, for example when no world is loaded, the inactive panel is
            // shown. The state always describes the local player, not whoever holds the hovered
            // stack.
            if (mc == null || mc.player == null) return BlessState.OFF;
            Player player = mc.player;

            // Check if wearing complete V2 set
            if (ArmorSetChecker.getCompleteArmorSet(player) != ArmorSetType.NETHERITE) {
                // Only a complete set reported as NETHERITE continues. Any other complete set, or
                // a partial one, falls back to OFF.
                return BlessState.OFF;
            }

            // Check for Amulet/Artifact
            ItemStack artifact = ArtifactRestrictionHandler.getActiveArtifact(player);
            // A full set with no active artifact gives the base BLESS state.
            if (artifact.isEmpty()) {
                return BlessState.BLESS;
            }

            // The infused booster test runs before the plain booster test. If the order were
            // swapped, an item type matching both checks would be shown as BLESS_2 instead of
            // BLESS_IMPERFECT.
            if (artifact.getItem() instanceof InfusedNetheriteBoosterItem) {
                return BlessState.BLESS_IMPERFECT;
            }
            if (artifact.getItem() instanceof NetheriteBoosterItem) {
                return BlessState.BLESS_2;
            }

            // An active artifact that is neither booster type still shows the base bless, as if no
            // artifact were worn.
            return BlessState.BLESS; // Default (any other artifact)
        } catch (Exception e) {
            return BlessState.OFF;
        }
    }

    /**
     * Render tooltip text based on state.
     */
    @OnlyIn(Dist.CLIENT)
    private void renderBlessTooltip(List<Component> tooltip, BlessState state) {
        // Each of the four states appends its own block. OFF shows a dimmed preview at 65 and 40.
        // BLESS shows bullets at 65 and 40, and BLESS_2 at 70 and 45, each followed by a teaser
        // line. BLESS_IMPERFECT shows 80 and 50 with two upgraded effects and no teaser.
        switch (state) {
            case OFF -> {
                // The inactive header is indented with two spaces and has no star, which sets it
                // apart from the active headers. The "inactive" word is red.
                tooltip.add(BoosterItem.materialColored("  ", COLOR)
                        .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.netherite"), COLOR))
                        .append(Component.translatable("item.zreinforced_armors.tooltip.inactive").withStyle(ChatFormatting.RED)));
                // The dark-gray line under the header names what is missing, the complete set,
                // before the preview.
                tooltip.add(Component.translatable("item.zreinforced_armors.tooltip.complete_v2_set").withStyle(ChatFormatting.DARK_GRAY));
                tooltip.add(Component.empty());
                // Dimmed set bonus preview
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.common.fire_immunity")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.common.void_immunity")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.common.endermen_ignore")));
                // The figures are passed as strings into the translation arguments. They are
                // display text only here, and 65 and 40 match the BLESS case so the preview shows
                // the base values.
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.netherite.damage_reduce", "65")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.netherite.thorns", "40")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.common.magma_walk")));
            }
            case BLESS -> {
                // Active headers start with a star and end with the "active" word in green.
                tooltip.add(BoosterItem.materialColored("  ✶ ", COLOR)
                        .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.netherite"), COLOR))
                        .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
                tooltip.add(Component.empty());
                // Active effects as bullets
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.fire_immunity"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.void_immunity"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.endermen_ignore"), COLOR));
                // The base bless shows 65 and 40, the same as the inactive preview.
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.netherite.damage_reduce", "65"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.netherite.thorns", "40"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.magma_walk"), COLOR));
                tooltip.add(Component.empty());
                // This teaser names the imperfect bless and the infused booster, pointing the
                // player to the highest tier.
                tooltip.add(BoosterItem.materialColored("  ", COLOR).append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR)).append(Component.translatable("item.zreinforced_armors.tooltip.with_infused_booster").withStyle(ChatFormatting.GRAY)));
            }
            case BLESS_2 -> {
                tooltip.add(BoosterItem.materialColored("  ✶ ", COLOR)
                        .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.netherite_2"), COLOR))
                        .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
                tooltip.add(Component.empty());
                // Active effects as bullets
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.fire_immunity"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.void_immunity"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.endermen_ignore"), COLOR));
                // The plain netherite booster raises the shown figures from 65 and 40 to 70 and
                // 45.
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.netherite.damage_reduce", "70"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.netherite.thorns", "45"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.magma_walk"), COLOR));
                tooltip.add(Component.empty());
                // Same teaser as in BLESS, since this state is still below the imperfect tier.
                tooltip.add(BoosterItem.materialColored("  ", COLOR).append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR)).append(Component.translatable("item.zreinforced_armors.tooltip.with_infused_booster").withStyle(ChatFormatting.GRAY)));
            }
            case BLESS_IMPERFECT -> {
                tooltip.add(BoosterItem.materialColored("  ✶ ", COLOR)
                        .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                        .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
                tooltip.add(Component.empty());
                // Active effects as bullets
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.fire_immunity"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.void_immunity"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.endermen_ignore"), COLOR));
                // The infused booster shows the highest figures, 80 and 50.
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.netherite.damage_reduce", "80"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.netherite.thorns", "50"), COLOR));
                // The plain magma walk entry is replaced by the air and nether variant, and last
                // stand is added. No teaser follows because no higher state exists.
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.netherite.magma_walk_air_nether"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.netherite.last_stand"), COLOR));
            }
        }
    }

    /**
     * Runs on the mod event bus through the class-level subscriber annotation. It calls .get() on
     * each item holder, so all four items must already be registered when the event fires.
     */
    @SubscribeEvent
    public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
        // Each piece gets its own anonymous extension. Only getHumanoidArmorModel is overridden,
        // so each one supplies the model the game uses when drawing that armor piece.
        event.registerItem(new IClientItemExtensions() {
            @Override
            public HumanoidModel getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel original) {
                // The helmet layer is baked again and a new model is built on every call, so each
                // render request gets fresh parts.
                Modelreinforced_netherite_helmet_v_2 helmet = new Modelreinforced_netherite_helmet_v_2<>(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_netherite_helmet_v_2.LAYER_LOCATION));
                // HumanoidModel looks up its children by these seven names, so every key must be
                // present. Parts this piece does not cover are empty ModelParts with no cubes or
                // children, so they draw nothing and only the head carries geometry.
                HumanoidModel customModel = new TrimSuppressingHumanoidModel<>(
                        new ModelPart(Collections.emptyList(), Map.of(
                                "head", helmet.Head,
                                "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap())
                        ))
                );
                // The new model, the vanilla model the game passed in and the wearer go to
                // ArmorModelState.sync before the model is returned. Each of the four extensions
                // does the same.
                ArmorModelState.sync(customModel, original, livingEntity);
                return customModel;
            }
        }, ModItems.REINFORCED_NETHERITE_V_2_HELMET.get());
        event.registerItem(new IClientItemExtensions() {
            @OnlyIn(Dist.CLIENT)
            @Override
            public HumanoidModel getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel original) {
                // The chestplate fills the body and both arms, and the other five keys get empty
                // parts.
                Modelreinforced_netherite_chestplate_v_2 chestplate = new Modelreinforced_netherite_chestplate_v_2<>(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_netherite_chestplate_v_2.LAYER_LOCATION));
                // Map.ofEntries throws IllegalArgumentException on a repeated key, so each of the
                // seven names may appear only once.
                HumanoidModel customModel = new TrimSuppressingHumanoidModel<>(
                        new ModelPart(Collections.emptyList(), Map.ofEntries(
                                Map.entry("body", chestplate.Body),
                                Map.entry("left_arm", chestplate.LeftArm),
                                Map.entry("right_arm", chestplate.RightArm),
                                Map.entry("head", new ModelPart(Collections.emptyList(), Collections.emptyMap())),
                                Map.entry("hat", new ModelPart(Collections.emptyList(), Collections.emptyMap())),
                                Map.entry("right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap())),
                                Map.entry("left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()))
                        ))
                );
                ArmorModelState.sync(customModel, original, livingEntity);
                return customModel;
            }
        }, ModItems.REINFORCED_NETHERITE_V_2_CHESTPLATE.get());
        event.registerItem(new IClientItemExtensions() {
            @OnlyIn(Dist.CLIENT)
            @Override
            public HumanoidModel getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel original) {
                // The leggings fill both legs with their own leg parts.
                Modelreinforced_netherite_leggings_v_2 leggings = new Modelreinforced_netherite_leggings_v_2<>(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_netherite_leggings_v_2.LAYER_LOCATION));
                HumanoidModel customModel = new TrimSuppressingHumanoidModel<>(
                        new ModelPart(Collections.emptyList(), Map.ofEntries(
                                Map.entry("left_leg", leggings.left_leg),
                                Map.entry("right_leg", leggings.right_leg),
                                Map.entry("head", new ModelPart(Collections.emptyList(), Collections.emptyMap())),
                                Map.entry("hat", new ModelPart(Collections.emptyList(), Collections.emptyMap())),
                                Map.entry("body", new ModelPart(Collections.emptyList(), Collections.emptyMap())),
                                Map.entry("right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap())),
                                Map.entry("left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()))
                        ))
                );
                ArmorModelState.sync(customModel, original, livingEntity);
                return customModel;
            }
        }, ModItems.REINFORCED_NETHERITE_V_2_LEGGINGS.get());
        event.registerItem(new IClientItemExtensions() {
            @OnlyIn(Dist.CLIENT)
            @Override
            public HumanoidModel getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel original) {
                // The boots also fill the two leg keys, but in a separate model. Boots and
                // leggings never share one model, so the same names do not clash.
                Modelreinforced_netherite_boots_v_2 boots = new Modelreinforced_netherite_boots_v_2<>(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_netherite_boots_v_2.LAYER_LOCATION));
                HumanoidModel customModel = new TrimSuppressingHumanoidModel<>(
                        new ModelPart(Collections.emptyList(), Map.ofEntries(
                                Map.entry("left_leg", boots.LeftBoot),
                                Map.entry("right_leg", boots.RightBoot),
                                Map.entry("head", new ModelPart(Collections.emptyList(), Collections.emptyMap())),
                                Map.entry("hat", new ModelPart(Collections.emptyList(), Collections.emptyMap())),
                                Map.entry("body", new ModelPart(Collections.emptyList(), Collections.emptyMap())),
                                Map.entry("right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap())),
                                Map.entry("left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()))
                        ))
                );
                ArmorModelState.sync(customModel, original, livingEntity);
                return customModel;
            }
        }, ModItems.REINFORCED_NETHERITE_V_2_BOOTS.get());

    }

    /**
     * Each subclass only picks its armor type and fixes its texture. Durability, material and
     * tooltip come from the shared base.
     */
    public static class Helmet extends ReinforcedNetheriteV2Item {
        public Helmet() {
            super(ArmorItem.Type.HELMET, new Properties().fireResistant().rarity(Rarity.EPIC));
        }

        @Override
        public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) {
            // The path is the same whatever layer or innerModel flag is passed, so the single
            // texture is used for every render layer.
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_netherite_helmet_v2.png");
        }
    }

    public static class Chestplate extends ReinforcedNetheriteV2Item {
        public Chestplate() {
            super(ArmorItem.Type.CHESTPLATE, new Properties().fireResistant().rarity(Rarity.EPIC));
        }

        @Override
        public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) {
            // Fixed chestplate texture, returned for any layer and inner-model flag.
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_netherite_chestplate_v2.png");
        }
    }

    public static class Leggings extends ReinforcedNetheriteV2Item {
        public Leggings() {
            super(ArmorItem.Type.LEGGINGS, new Properties().fireResistant().rarity(Rarity.EPIC));
        }

        @Override
        public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) {
            // Fixed leggings texture, returned for any layer and inner-model flag.
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_netherite_leggings_v2.png");
        }
    }

    public static class Boots extends ReinforcedNetheriteV2Item {
        public Boots() {
            super(ArmorItem.Type.BOOTS, new Properties().fireResistant().rarity(Rarity.EPIC));
        }

        @Override
        public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) {
            // Fixed boots texture, returned for any layer and inner-model flag.
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_netherite_boots_v2.png");
        }
    }

    /**
     * Private link between getCurrentBlessState and renderBlessTooltip. The switch handles
     * constants by name, so their order carries no meaning.
     */
    private enum BlessState {
        OFF,
        BLESS,          // Active Bless
        BLESS_2,        // Bless (Netherite Booster)
        BLESS_IMPERFECT // Bless Imperfect (Infused Booster)
    }
}
