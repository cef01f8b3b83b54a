/*
 * Defines the V2 reinforced gold armor pieces: a shared abstract item plus four nested subclasses
 * that fix the slot type and texture path. On the client, the hover text builds its blessing
 * section from live player state. It checks whether the local player wears the complete gold set
 * and which artifact is active, maps that to a BlessState, and renderBlessTooltip turns the state
 * into tooltip lines. Separately, registerItemExtensions runs on the mod event bus and attaches
 * one client extension per piece. Each extension rebuilds a custom humanoid armor model from baked
 * layers whenever the renderer asks for it.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetChecker;
import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_gold_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_gold_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_gold_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_gold_leggings_v_2;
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
 * Reinforced Gold Armor V2.
 * The tooltip shows the set blessing that applies with the currently active artifact
 * (none, gold booster or infused gold booster).
 */ @EventBusSubscriber(bus=EventBusSubscriber.Bus.MOD) public abstract class ReinforcedGoldV2Item extends ReinforcedArmorV2Item {

    /**
     * Single tint passed to every materialColored and bullet call in this class, so the header,
     * effect bullets and shift hint all share one colour.
     */
    private static final int COLOR = 0xFFEE77;

    /**
     * Blessing tier shown in the tooltip. getCurrentBlessState chooses it and renderBlessTooltip's
     * switch consumes it. OFF means the set is incomplete or the lookup failed. BLESS means no
     * artifact, or an artifact that is not a gold booster. BLESS_2 comes from GoldBoosterItem and
     * BLESS_IMPERFECT from InfusedGoldBoosterItem.
     */
    private enum BlessState { OFF, BLESS, BLESS_2, BLESS_IMPERFECT }

    /**
     * All pieces use the GOLD_V2 material, and durability is looked up per armor type from
     * GOLD_V2_DURA. It is written into the properties before they reach super, so each slot gets
     * its own durability from one table.
     */
    public ReinforcedGoldV2Item(ArmorItem.Type type, Item.Properties properties) {
        super(ReinforcedArmorMaterials.GOLD_V2, type,
          properties.durability(ReinforcedArmorMaterials.GOLD_V2_DURA.get(type)));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Base-class lines are added first, so the blessing section always sits below them.
        super.appendHoverText(stack, context, tooltip, flag);
        // Shift state is read when the tooltip is built, so holding shift swaps the one-line hint
        // for the full blessing section on the next refresh.
        if (!Screen.hasShiftDown()) {
            tooltip.add(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.tooltip.hold_shift"), COLOR)
              .append(Component.translatable("item.zreinforced_armors.tooltip.shift_hint").withStyle(ChatFormatting.GRAY)));
        } else {
            renderBlessTooltip(tooltip, getCurrentBlessState());
        }
    }

    @OnlyIn(Dist.CLIENT)
    private BlessState getCurrentBlessState() {
        // Any exception from the set or artifact lookups is turned into OFF, so building the
        // tooltip never throws and at worst shows the inactive view.
        try {
            var mc = Minecraft.getInstance();
            // With no client player, as in menus before a world is loaded, the blessing is shown
            // as inactive.
            if (mc == null || mc.player == null) return BlessState.OFF;
            Player player = mc.player;
            // Only a complete gold set counts. Hovering one gold piece while wearing a mixed set
            // still shows OFF.
            if (ArmorSetChecker.getCompleteArmorSet(player) != ArmorSetType.GOLD) return BlessState.OFF;
            var artifact = ArtifactRestrictionHandler.getActiveArtifact(player);
            if (artifact.isEmpty()) return BlessState.BLESS;
            // The infused booster is tested before the plain gold booster, so an item that passes
            // both instanceof checks yields BLESS_IMPERFECT rather than BLESS_2.
            if (artifact.getItem() instanceof InfusedGoldBoosterItem) return BlessState.BLESS_IMPERFECT;
            if (artifact.getItem() instanceof GoldBoosterItem) return BlessState.BLESS_2;
            // An active artifact that is neither booster does not cancel the set bonus; it falls
            // back to the base BLESS tier.
            return BlessState.BLESS;
        } catch (Exception e) { return BlessState.OFF; }
    }

    @OnlyIn(Dist.CLIENT)
    private void renderBlessTooltip(List<Component> tooltip, BlessState state) {
        // Every case writes a header line and then effect lines. Numbers are passed as string
        // arguments to the translation keys, so editing them changes only the displayed text
        // produced here.
        switch (state) {
            // Inactive view: the header is marked inactive, a dark-gray line asks for the complete
            // V2 set, and the effect list follows in dimmed style.
            case OFF -> {
                tooltip.add(BoosterItem.materialColored("  ", COLOR)
                  .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.gold"), COLOR))
                  .append(Component.translatable("item.zreinforced_armors.tooltip.inactive").withStyle(ChatFormatting.RED)));
                tooltip.add(Component.translatable("item.zreinforced_armors.tooltip.complete_v2_set").withStyle(ChatFormatting.DARK_GRAY));
                tooltip.add(Component.empty());
                // The dimmed values match the BLESS case exactly (65, 50, 4, 30, 30), so an
                // incomplete set previews the base tier.
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.gold.fast_hands", "65")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.gold.regen", "50")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.gold.arrowburst", "4")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.gold.projectile_reduce", "30")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.gold.cooldown_reduce", "30")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.common.triple_jump")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.common.all_piglins_ignore")));
                tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.common.effect_immunity")));
            }
            // Base active tier: the star header is marked active and the same eight effects appear
            // as coloured bullets.
            case BLESS -> {
                tooltip.add(BoosterItem.materialColored("  ✶ ", COLOR)
                  .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.gold"), COLOR))
                  .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
                tooltip.add(Component.empty());
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.fast_hands", "65"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.regen", "50"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.arrowburst", "4"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.projectile_reduce", "30"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.cooldown_reduce", "30"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.triple_jump"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.all_piglins_ignore"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.effect_immunity"), COLOR));
                tooltip.add(Component.empty());
                // Trailing line advertising the imperfect blessing that the infused booster
                // unlocks. It appears only in the BLESS and BLESS_2 tiers.
                tooltip.add(BoosterItem.materialColored("  ", COLOR)
                  .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                  .append(Component.translatable("item.zreinforced_armors.tooltip.with_infused_booster").withStyle(ChatFormatting.GRAY)));
            }
            // Gold booster tier. Compared with BLESS, fast_hands rises 65 to 70, projectile_reduce
            // 30 to 35 and cooldown_reduce 30 to 50. Regen (50) and arrowburst (4) stay the same.
            case BLESS_2 -> {
                tooltip.add(BoosterItem.materialColored("  ✶ ", COLOR)
                  .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.gold_2"), COLOR))
                  .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
                tooltip.add(Component.empty());
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.fast_hands", "70"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.regen", "50"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.arrowburst", "4"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.projectile_reduce", "35"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.cooldown_reduce", "50"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.triple_jump"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.all_piglins_ignore"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.effect_immunity"), COLOR));
                tooltip.add(Component.empty());
                tooltip.add(BoosterItem.materialColored("  ", COLOR)
                  .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                  .append(Component.translatable("item.zreinforced_armors.tooltip.with_infused_booster").withStyle(ChatFormatting.GRAY)));
            }
            // Infused tier: fast_hands 130, regen 75, arrowburst 6, projectile_reduce 75,
            // cooldown_reduce 75. It has no trailing hint line because this is the tier the hint
            // points to.
            case BLESS_IMPERFECT -> {
                tooltip.add(BoosterItem.materialColored("  ✶ ", COLOR)
                  .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                  .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
                tooltip.add(Component.empty());
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.fast_hands", "130"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.regen", "75"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.arrowburst", "6"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.projectile_reduce", "75"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.cooldown_reduce", "75"), COLOR));
                // Here the common triple_jump key is replaced by the gold-specific
                // triple_jump_wall key. The other two common effects are kept.
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.gold.triple_jump_wall"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.all_piglins_ignore"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.effect_immunity"), COLOR));
            }
        }
    }

    /**
     * Static, so the class-level mod-bus subscription can call it without an instance. Each of the
     * four registerItem calls binds an anonymous extension to one registered piece. Every
     * getHumanoidArmorModel call bakes its layer and builds a new model, with nothing cached
     * between calls.
     */
    @SubscribeEvent
    public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
        event.registerItem(new IClientItemExtensions() {
            @Override
            public HumanoidModel getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel parentModel) {
                Modelreinforced_gold_helmet_v_2 bakedModel = new Modelreinforced_gold_helmet_v_2(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_gold_helmet_v_2.LAYER_LOCATION));
                // HumanoidModel looks up the children head, hat, body, right_arm, left_arm,
                // right_leg and left_leg by name, so all seven keys must be present. Slots this
                // piece does not cover get empty ModelParts that draw nothing. Map.of rejects
                // duplicate keys. The helmet fills only head, and even hat is left empty.
                HumanoidModel armorModel = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "head", bakedModel.Head,
                        "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                // Sync runs after the part map is built and before the model is returned, taking
                // the parent model and the wearer as its sources.
                ArmorModelState.sync(armorModel, parentModel, entity);
                return armorModel;
            }
        }, ModItems.REINFORCED_GOLD_V_2_HELMET.get());

        event.registerItem(new IClientItemExtensions() {
            @Override
            public HumanoidModel getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel parentModel) {
                Modelreinforced_gold_chestplate_v_2 bakedModel = new Modelreinforced_gold_chestplate_v_2(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_gold_chestplate_v_2.LAYER_LOCATION));
                // The chestplate supplies body and both arms. The baked model's capitalised fields
                // are placed under the lowercase names HumanoidModel expects.
                HumanoidModel armorModel = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "body", bakedModel.Body,
                        "left_arm", bakedModel.LeftArm,
                        "right_arm", bakedModel.RightArm,
                        "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                ArmorModelState.sync(armorModel, parentModel, entity);
                return armorModel;
            }
        }, ModItems.REINFORCED_GOLD_V_2_CHESTPLATE.get());

        event.registerItem(new IClientItemExtensions() {
            @Override
            public HumanoidModel getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel parentModel) {
                Modelreinforced_gold_leggings_v_2 bakedModel = new Modelreinforced_gold_leggings_v_2(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_gold_leggings_v_2.LAYER_LOCATION));
                // The leggings put the baked model's leg parts into the leg slots and leave the
                // body slot empty.
                HumanoidModel armorModel = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "left_leg", bakedModel.left_leg,
                        "right_leg", bakedModel.right_leg,
                        "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                ArmorModelState.sync(armorModel, parentModel, entity);
                return armorModel;
            }
        }, ModItems.REINFORCED_GOLD_V_2_LEGGINGS.get());

        event.registerItem(new IClientItemExtensions() {
            @Override
            public HumanoidModel getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel parentModel) {
                Modelreinforced_gold_boots_v_2 bakedModel = new Modelreinforced_gold_boots_v_2(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_gold_boots_v_2.LAYER_LOCATION));
                // The boots reuse the same two leg slots as the leggings, mapping LeftBoot and
                // RightBoot, so boots follow leg pose through the same part names.
                HumanoidModel armorModel = new TrimSuppressingHumanoidModel<>(new ModelPart(Collections.emptyList(), Map.of(
                        "left_leg", bakedModel.LeftBoot,
                        "right_leg", bakedModel.RightBoot,
                        "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                ArmorModelState.sync(armorModel, parentModel, entity);
                return armorModel;
            }
        }, ModItems.REINFORCED_GOLD_V_2_BOOTS.get());
    }

    /**
     * Each subclass passes its armor type plus fire-resistant, RARE properties. Each also returns
     * one fixed texture and ignores the stack, entity, slot, layer and inner flag, so every layer
     * request gets the same file.
     */
    public static class Helmet extends ReinforcedGoldV2Item {
        public Helmet() { super(Type.HELMET, new Properties().fireResistant().rarity(Rarity.RARE)); }
        @Override public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot sl, ArmorMaterial.Layer l, boolean i) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_gold_helmet_v2.png");
        }
    }

    /**
     * Same pattern as the helmet, for the chestplate slot and its own texture path.
     */
    public static class Chestplate extends ReinforcedGoldV2Item {
        public Chestplate() { super(Type.CHESTPLATE, new Properties().fireResistant().rarity(Rarity.RARE)); }
        @Override public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot sl, ArmorMaterial.Layer l, boolean i) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_gold_chestplate_v2.png");
        }
    }

    /**
     * Same pattern, for the leggings slot and texture.
     */
    public static class Leggings extends ReinforcedGoldV2Item {
        public Leggings() { super(Type.LEGGINGS, new Properties().fireResistant().rarity(Rarity.RARE)); }
        @Override public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot sl, ArmorMaterial.Layer l, boolean i) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_gold_leggings_v2.png");
        }
    }

    /**
     * Same pattern, for the boots slot and texture.
     */
    public static class Boots extends ReinforcedGoldV2Item {
        public Boots() { super(Type.BOOTS, new Properties().fireResistant().rarity(Rarity.RARE)); }
        @Override public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot sl, ArmorMaterial.Layer l, boolean i) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_gold_boots_v2.png");
        }
    }
}
