/*
 * Defines the second-tier reinforced iron armor pieces: their durability, a tooltip that reports
 * the iron set blessing, their custom 3D armor models and their textures. On the client, the
 * tooltip checks the local player. It asks ArmorSetChecker whether a full iron set is worn and
 * ArtifactRestrictionHandler which artifact is active, and from these picks one of four BlessState
 * values. renderBlessTooltip then writes a fixed block of lines for that state. A mod-bus listener
 * registers one client extension per piece, and each extension builds a HumanoidModel holding only
 * that piece's geometry. Four nested subclasses fix the armor type and texture for helmet,
 * chestplate, leggings and boots.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetChecker;
import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_leggings_v_2;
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
 * Subscribes to the mod event bus, so the static registerItemExtensions handler receives
 * RegisterClientExtensionsEvent when it fires.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public abstract class ReinforcedIronV2Item extends ReinforcedArmorV2Item {

    /**
     * An RGB value passed to every materialColored and bullet call, so all coloured tooltip text
     * in this class shares one tint.
     */
    private static final int COLOR = 0xF4F4F4;

    /**
     * Four tooltip states. OFF means no full iron set is worn. BLESS is the base tier, BLESS_2
     * applies with an IronBoosterItem artifact, and BLESS_IMPERFECT applies with an
     * InfusedIronBoosterItem artifact.
     */
    private enum BlessState { OFF, BLESS, BLESS_2, BLESS_IMPERFECT }

    /**
     * Sets durability on the given properties before passing them up, taking the value for each
     * armor type from IRON_V2_DURA, so helmet and boots can differ.
     */
    public ReinforcedIronV2Item(ArmorItem.Type type, Item.Properties properties) {
        super(ReinforcedArmorMaterials.IRON_V2, type,
                properties.durability(ReinforcedArmorMaterials.IRON_V2_DURA.get(type)));
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The superclass lines come first, so the hint or bless section always appears below them.
        super.appendHoverText(stack, context, tooltip, flag);

        // Without Shift held, only a one-line hint is added and the method returns, so the
        // player's state is not checked.
        if (!Screen.hasShiftDown()) {
            tooltip.add(
                    BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.tooltip.hold_shift"), COLOR)
                            .append(Component.translatable("item.zreinforced_armors.tooltip.shift_hint")
                                    .withStyle(ChatFormatting.GRAY))
            );
            return;
        }

        renderBlessTooltip(tooltip, getCurrentBlessState());
    }

    /**
     * Reads the client's local player, so the result describes the viewer's own equipment and not
     * the stack being hovered.
     */
    @OnlyIn(Dist.CLIENT)
    private BlessState getCurrentBlessState() {
        try {
            Minecraft mc = Minecraft.getInstance();
            // Returns OFF when there is no player yet, such as before a world is joined, so the
            // tooltip still renders.
            if (mc == null || mc.player == null) return BlessState.OFF;
            Player player = mc.player;

            // Any result other than a complete IRON set, including a different complete set, gives
            // OFF.
            if (ArmorSetChecker.getCompleteArmorSet(player) != ArmorSetType.IRON) return BlessState.OFF;

            ItemStack artifact = ArtifactRestrictionHandler.getActiveArtifact(player);
            // A full set with no active artifact is the plain blessing.
            if (artifact.isEmpty()) return BlessState.BLESS;
            // The infused booster is tested before the plain booster, so an item that matches both
            // checks resolves to BLESS_IMPERFECT.
            if (artifact.getItem() instanceof InfusedIronBoosterItem) return BlessState.BLESS_IMPERFECT;
            if (artifact.getItem() instanceof IronBoosterItem) return BlessState.BLESS_2;
            // Any other artifact leaves the base blessing in place.
            return BlessState.BLESS;
        } catch (Exception e) {
            // Any exception from the lookups is treated as OFF instead of breaking tooltip
            // rendering.
            return BlessState.OFF;
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderBlessTooltip(List<Component> tooltip, BlessState state) {
        // Each case adds a header line and then six effect lines whose numbers are passed as
        // translation arguments. Only the numbers change between tiers, for example hearts going
        // 10, 12, 20 across BLESS, BLESS_2 and BLESS_IMPERFECT.
        switch (state) {

            // The header has no star and ends with a red inactive tag, followed by a hint to
            // complete the v2 set.
            case OFF -> {
                tooltip.add(
                        BoosterItem.materialColored("  ", COLOR)
                                .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.iron"), COLOR))
                                .append(Component.translatable("item.zreinforced_armors.tooltip.inactive")
                                        .withStyle(ChatFormatting.RED))
                );
                tooltip.add(Component.translatable("item.zreinforced_armors.tooltip.complete_v2_set")
                        .withStyle(ChatFormatting.DARK_GRAY));
                tooltip.add(Component.empty());
                // Shows the base-tier values in dimmed style, the same numbers BLESS lists, so the
                // player can see what a full set would grant.
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.iron.hearts", "10")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.iron.durability_reduce", "60")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.iron.ore_drops", "50")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.iron.fishing_bonus", "20")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.iron.mob_drops", "50")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.iron.xp_bonus", "1.7")));
            }

            // The starred header carries a green active tag, and the same base values are shown as
            // coloured bullets.
            case BLESS -> {
                tooltip.add(
                        BoosterItem.materialColored("  ✶ ", COLOR)
                                .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.iron"), COLOR))
                                .append(Component.translatable("item.zreinforced_armors.tooltip.active")
                                        .withStyle(ChatFormatting.GREEN))
                );
                tooltip.add(Component.empty());
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.hearts", "10"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.durability_reduce", "60"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.ore_drops", "50"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.fishing_bonus", "20"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.mob_drops", "50"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.xp_bonus", "1.7"), COLOR));
                tooltip.add(Component.empty());
                // A footer names the imperfect blessing and points to the infused booster as the
                // way to reach it.
                tooltip.add(
                        BoosterItem.materialColored("  ", COLOR)
                                .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                                .append(Component.translatable("item.zreinforced_armors.tooltip.with_infused_booster")
                                        .withStyle(ChatFormatting.GRAY))
                );
            }

            // Booster tier: every value is raised over the base tier, for example durability
            // reduction from 60 to 70 and mob drops from 50 to 70.
            case BLESS_2 -> {
                tooltip.add(
                        BoosterItem.materialColored("  ✶ ", COLOR)
                                .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.iron_2"), COLOR))
                                .append(Component.translatable("item.zreinforced_armors.tooltip.active")
                                        .withStyle(ChatFormatting.GREEN))
                );
                tooltip.add(Component.empty());
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.hearts", "12"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.durability_reduce", "70"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.ore_drops", "55"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.fishing_bonus", "25"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.mob_drops", "70"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.xp_bonus", "1.8"), COLOR));
                tooltip.add(Component.empty());
                // The same footer as BLESS, since the imperfect tier is still above this one.
                tooltip.add(
                        BoosterItem.materialColored("  ", COLOR)
                                .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                                .append(Component.translatable("item.zreinforced_armors.tooltip.with_infused_booster")
                                        .withStyle(ChatFormatting.GRAY))
                );
            }

            // The highest tier, for example hearts 20 and the XP multiplier 2.0. No footer is
            // added because no further tier is advertised.
            case BLESS_IMPERFECT -> {
                tooltip.add(
                        BoosterItem.materialColored("  ✶ ", COLOR)
                                .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                                .append(Component.translatable("item.zreinforced_armors.tooltip.active")
                                        .withStyle(ChatFormatting.GREEN))
                );
                tooltip.add(Component.empty());
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.hearts", "20"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.durability_reduce", "90"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.ore_drops", "90"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.fishing_bonus", "35"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.mob_drops", "100"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.iron.xp_bonus", "2.0"), COLOR));
            }

            // All four enum constants have cases and getCurrentBlessState never returns null, so
            // this branch adds nothing in practice.
            default -> {}
        }
    }

    @SubscribeEvent
    public static void registerItemExtensions(RegisterClientExtensionsEvent event) {

        // Each registration ties one anonymous extension to one item. The model is rebuilt on
        // every call: the layer is baked, wrapped and returned fresh each time.
        event.registerItem(new IClientItemExtensions() {
            public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack s, EquipmentSlot slot, HumanoidModel original) {
                // Bakes the helmet layer from the entity model set, and the generated model class
                // then exposes its Head part.
                ModelPart p = Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_iron_helmet_v_2.LAYER_LOCATION);
                // Vanilla HumanoidModel looks up head, hat, body, right_arm, left_arm, right_leg
                // and left_leg by name, so all seven keys must be present. Every slot except head
                // gets an empty part, so only the helmet geometry is drawn.
                HumanoidModel model = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "head", new Modelreinforced_iron_helmet_v_2<LivingEntity>(p).Head,
                        "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                // Passes the new model, the model handed in as original and the wearer to
                // ArmorModelState.sync before returning it.
                ArmorModelState.sync(model, original, living);
                return model;
            }
        }, ModItems.REINFORCED_IRON_V_2_HELMET.get());

        event.registerItem(new IClientItemExtensions() {
            public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack s, EquipmentSlot slot, HumanoidModel original) {
                ModelPart p = Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_iron_chestplate_v_2.LAYER_LOCATION);
                // The chestplate model supplies three parts: Body, LeftArm and RightArm.
                var chest = new Modelreinforced_iron_chestplate_v_2<LivingEntity>(p);
                // Body and both arms carry chestplate geometry, while head, hat and both legs are
                // empty placeholders that satisfy the child lookup.
                HumanoidModel model = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "body", chest.Body,
                        "left_arm", chest.LeftArm,
                        "right_arm", chest.RightArm,
                        "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                ArmorModelState.sync(model, original, living);
                return model;
            }
        }, ModItems.REINFORCED_IRON_V_2_CHESTPLATE.get());

        event.registerItem(new IClientItemExtensions() {
            public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack s, EquipmentSlot slot, HumanoidModel original) {
                ModelPart p = Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_iron_leggings_v_2.LAYER_LOCATION);
                // The leggings model class names its fields in lower case, left_leg and right_leg,
                // unlike the other three models.
                var legs = new Modelreinforced_iron_leggings_v_2<LivingEntity>(p);
                // Only the two leg slots carry geometry here, and the other five keys are empty
                // parts.
                HumanoidModel model = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "left_leg", legs.left_leg,
                        "right_leg", legs.right_leg,
                        "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                ArmorModelState.sync(model, original, living);
                return model;
            }
        }, ModItems.REINFORCED_IRON_V_2_LEGGINGS.get());

        event.registerItem(new IClientItemExtensions() {
            public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack s, EquipmentSlot slot, HumanoidModel original) {
                ModelPart p = Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_iron_boots_v_2.LAYER_LOCATION);
                // The boots model also fills the two leg slots, through its LeftLeg and RightLeg
                // fields.
                var boots = new Modelreinforced_iron_boots_v_2<LivingEntity>(p);
                // The layout matches the leggings, with legs filled and the rest empty, so the two
                // pieces differ only in the baked geometry.
                HumanoidModel model = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "left_leg", boots.LeftLeg,
                        "right_leg", boots.RightLeg,
                        "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                ArmorModelState.sync(model, original, living);
                return model;
            }
        }, ModItems.REINFORCED_IRON_V_2_BOOTS.get());
    }

    // ── SUB-CLASES (una por pieza) ────────────────────────────────────────────

    public static class Helmet extends ReinforcedIronV2Item {
        /**
         * Each piece is marked RARE, and durability comes from the shared constructor based on the
         * armor type.
         */
        public Helmet() { super(ArmorItem.Type.HELMET, new Item.Properties().rarity(Rarity.RARE)); }

        /**
         * Ignores every argument and always returns one fixed texture, whatever the slot, layer or
         * flag.
         */
        public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot slot, ArmorMaterial.Layer l, boolean b) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_iron_helmet_v2.png");
        }
    }

    public static class Chestplate extends ReinforcedIronV2Item {
        /**
         * Chestplate piece, with the same rarity and constructor path as the helmet.
         */
        public Chestplate() { super(ArmorItem.Type.CHESTPLATE, new Item.Properties().rarity(Rarity.RARE)); }

        /**
         * Always returns the chestplate texture, whatever arguments it receives.
         */
        public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot slot, ArmorMaterial.Layer l, boolean b) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_iron_chestplate_v2.png");
        }
    }

    public static class Leggings extends ReinforcedIronV2Item {
        /**
         * Leggings piece, with the same rarity and constructor path as the other pieces.
         */
        public Leggings() { super(ArmorItem.Type.LEGGINGS, new Item.Properties().rarity(Rarity.RARE)); }

        /**
         * Always returns the leggings texture, whatever arguments it receives.
         */
        public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot slot, ArmorMaterial.Layer l, boolean b) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_iron_leggings_v2.png");
        }
    }

    public static class Boots extends ReinforcedIronV2Item {
        /**
         * Boots piece, with the same rarity and constructor path as the other pieces.
         */
        public Boots() { super(ArmorItem.Type.BOOTS, new Item.Properties().rarity(Rarity.RARE)); }

        /**
         * Always returns the boots texture, whatever arguments it receives.
         */
        public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot slot, ArmorMaterial.Layer l, boolean b) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_iron_boots_v2.png");
        }
    }
}
