/*
 * Defines the reinforced leather v2 armor pieces: a shared abstract item that fixes the material
 * and per-type durability and builds a tooltip, plus four slot subclasses that each return a fixed
 * entity texture. With shift held, the tooltip shows the leather set bonus; its tier comes from
 * the local player, first from whether a complete leather set is worn, then from which booster
 * artifact is active. A static mod-bus listener registers a client extension for each of the four
 * registered items. Each extension builds a humanoid armor model whose covered slots hold baked
 * geometry and whose other slots hold empty parts, and syncs it against the original model and
 * entity before returning it.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetChecker;
import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_leather_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_leather_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_leather_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_leather_leggings_v_2;
import com.drasarex.zreinforcedarmors.client.trim.ArmorModelState;
import com.drasarex.zreinforcedarmors.client.trim.TrimSuppressingHumanoidModel;
import com.drasarex.zreinforcedarmors.registry.ModItems;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * The mod-bus subscription lets the static registerItemExtensions method receive
 * RegisterClientExtensionsEvent without any manual listener registration.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public abstract class ReinforcedLeatherV2Item extends ReinforcedArmorV2Item {
 /**
  * Packed RGB value passed to the BoosterItem coloring helpers, so headers and bullets in every
  * tooltip state share one tint.
  */
 private static final int COLOR = 0xF2C8A8;
 /**
  * Durability is set on the incoming Properties before they reach the superclass, using the
  * LEATHER_V2_DURA lookup keyed by the armor type, so each slot can differ in durability while
  * sharing the LEATHER_V2 material.
  */
 public ReinforcedLeatherV2Item(ArmorItem.Type type, Properties properties) {
 super(ReinforcedArmorMaterials.LEATHER_V2, type, properties.durability(ReinforcedArmorMaterials.LEATHER_V2_DURA.get(type)));
 }

 @Override
 @OnlyIn(Dist.CLIENT)
 public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
 // Calling super first places the inherited tooltip lines above the hint or bless section added
 // here.
 super.appendHoverText(stack, context, tooltip, flag);
 // Without shift only the single hint line is added, and the player's set and artifact are never
 // inspected.
 if (!Screen.hasShiftDown()) {
 tooltip.add(BoosterItem.materialColored(
 Component.translatable("item.zreinforced_armors.tooltip.hold_shift"), COLOR)
 .append(Component.translatable("item.zreinforced_armors.tooltip.shift_hint")
 .withStyle(ChatFormatting.GRAY)));
 return;
 }
 renderBlessTooltip(tooltip, getCurrentBlessState());
 }

 /**
  * OFF covers both an incomplete set and any failure while reading state; BLESS covers a full set
  * with no booster or an unrecognised one.
  */
 private enum BlessState { OFF, BLESS, BLESS_2, BLESS_IMPERFECT }

 @OnlyIn(Dist.CLIENT)
 private BlessState getCurrentBlessState() {
 // Any exception during the lookup falls through to OFF, so a failing set or artifact check still
 // yields a tooltip rather than breaking it.
 try {
 net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
 // No client player exists before a world is joined, so tooltips shown then always read as OFF.
 if (mc == null || mc.player == null) return BlessState.OFF;
 net.minecraft.world.entity.player.Player player = mc.player;
 ArmorSetType setType = ArmorSetChecker.getCompleteArmorSet(player);
 // A complete set of any other type counts the same as no complete set.
 if (setType != ArmorSetType.LEATHER) return BlessState.OFF;
 ItemStack booster = com.drasarex.zreinforcedarmors.curios.ArtifactRestrictionHandler.getActiveArtifact(player);
 if (booster.isEmpty()) return BlessState.BLESS;
 // The infused check runs before the plain leather check, so if one booster class extends the
 // other, the infused booster still maps to BLESS_IMPERFECT instead of BLESS_2.
 if (booster.getItem() instanceof InfusedLeatherBoosterItem) return BlessState.BLESS_IMPERFECT;
 if (booster.getItem() instanceof LeatherBoosterItem) return BlessState.BLESS_2;
 // An active artifact that is neither leather booster leaves the plain BLESS state.
 return BlessState.BLESS;
 } catch (Exception e) { return BlessState.OFF; }
 }

 @OnlyIn(Dist.CLIENT)
 private void renderBlessTooltip(List<Component> tooltip, BlessState state) {
 // The four arms share one line layout and differ only in header key, dimmed versus bulleted
 // lines, the reach and discount numbers, and the trailing hint.
 switch (state) {
 // OFF lists the base effects dimmed, with a red inactive marker and a line about completing the
 // v2 set, using the plain bless values of reach 4 and discount 25.
 case OFF -> {
 tooltip.add(BoosterItem.materialColored("  ", COLOR)
 .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.leather"), COLOR))
 .append(Component.translatable("item.zreinforced_armors.tooltip.inactive").withStyle(ChatFormatting.RED)));
 tooltip.add(Component.translatable("item.zreinforced_armors.tooltip.complete_v2_set").withStyle(ChatFormatting.DARK_GRAY));
 tooltip.add(Component.empty());
 tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.common.never_hungry")));
 // The numbers are passed as string arguments to the translation key, so the language file places
 // them inside its own sentence.
 tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.leather.reach", "4")));
 tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.common.explosion_immunity")));
 tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.common.phantoms_ignore")));
 tooltip.add(BoosterItem.dimmed(Component.translatable("item.zreinforced_armors.effect.leather.trade_discount", "25")));
 }
 // BLESS shows the same effects as OFF but as tinted bullets under a starred active header, then
 // advertises the imperfect bless reachable with the infused booster.
 case BLESS -> {
 tooltip.add(BoosterItem.materialColored("  \u2736 ", COLOR)
 .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.leather"), COLOR))
 .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
 tooltip.add(Component.empty());
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.never_hungry"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.leather.reach", "4"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.explosion_immunity"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.phantoms_ignore"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.leather.trade_discount", "25"), COLOR));
 tooltip.add(Component.empty());
 tooltip.add(BoosterItem.materialColored("  ", COLOR)
 .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
 .append(Component.translatable("item.zreinforced_armors.tooltip.with_infused_booster").withStyle(ChatFormatting.GRAY)));
 }
 // BLESS_2 matches BLESS except for its leather_2 header key and a reach of 5 instead of 4; the
 // discount stays at 25.
 case BLESS_2 -> {
 tooltip.add(BoosterItem.materialColored("  \u2736 ", COLOR)
 .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.leather_2"), COLOR))
 .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
 tooltip.add(Component.empty());
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.never_hungry"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.leather.reach", "5"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.explosion_immunity"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.phantoms_ignore"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.leather.trade_discount", "25"), COLOR));
 tooltip.add(Component.empty());
 tooltip.add(BoosterItem.materialColored("  ", COLOR)
 .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
 .append(Component.translatable("item.zreinforced_armors.tooltip.with_infused_booster").withStyle(ChatFormatting.GRAY)));
 }
 // BLESS_IMPERFECT raises reach to 8 and the discount to 50, and omits the infused-booster hint
 // because that booster is already active.
 case BLESS_IMPERFECT -> {
 tooltip.add(BoosterItem.materialColored("  \u2736 ", COLOR)
 .append(BoosterItem.materialColored(Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
 .append(Component.translatable("item.zreinforced_armors.tooltip.active").withStyle(ChatFormatting.GREEN)));
 tooltip.add(Component.empty());
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.never_hungry"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.leather.reach", "8"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.explosion_immunity"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.common.phantoms_ignore"), COLOR));
 tooltip.add(BoosterItem.bullet(Component.translatable("item.zreinforced_armors.effect.leather.trade_discount", "50"), COLOR));
 }
 }
 }

 /**
  * Each slot subclass only fixes its armor type and returns one texture path, ignoring the stack,
  * entity, slot, layer and inner-model arguments.
  */
 public static class Helmet extends ReinforcedLeatherV2Item {
 public Helmet() { super(ArmorItem.Type.HELMET, new Properties()); }
 public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) { return net.minecraft.resources.ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_leather_helmet_v2.png"); }
 }
 /**
  * Same pattern as Helmet, with the chestplate type and texture.
  */
 public static class Chestplate extends ReinforcedLeatherV2Item {
 public Chestplate() { super(ArmorItem.Type.CHESTPLATE, new Properties()); }
 public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) { return net.minecraft.resources.ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_leather_chestplate_v2.png"); }
 }
 /**
  * Same pattern as Helmet, with the leggings type and texture.
  */
 public static class Leggings extends ReinforcedLeatherV2Item {
 public Leggings() { super(ArmorItem.Type.LEGGINGS, new Properties()); }
 public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) { return net.minecraft.resources.ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_leather_leggings_v2.png"); }
 }
 /**
  * Same pattern as Helmet, with the boots type and texture.
  */
 public static class Boots extends ReinforcedLeatherV2Item {
 public Boots() { super(ArmorItem.Type.BOOTS, new Properties()); }
 public ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, ArmorMaterial.Layer layer, boolean innerModel) { return net.minecraft.resources.ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_leather_boots_v2.png"); }
 }

 /**
  * Registers one extension per slot, each bound to an item from ModItems, so those items must be
  * registered before this event fires for their get calls to resolve.
  */
 @SubscribeEvent
 public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
 event.registerItem(new IClientItemExtensions() {
 @Override
 public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
 // The layer is baked from the entity model set on every call, so each render request receives a
 // freshly built model.
 Modelreinforced_leather_helmet_v_2 baked = new Modelreinforced_leather_helmet_v_2<>(net.minecraft.client.Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_leather_helmet_v_2.LAYER_LOCATION));
 // HumanoidModel's constructor looks up these seven child names on the root, so all must be
 // present; every slot the helmet does not cover gets an empty part, leaving only the baked head
 // visible.
 HumanoidModel<LivingEntity> model = new TrimSuppressingHumanoidModel<>(new ModelPart(
 Collections.emptyList(),
 Map.of(
 "head", baked.Head,
 "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap())
 )
 ));
 // The new model, the vanilla-supplied original and the wearer go through ArmorModelState.sync
 // before return, so whatever state sync copies is in place before rendering.
 ArmorModelState.sync(model, original, entity);
 return model;
 }
 }, ModItems.REINFORCED_LEATHER_V_2_HELMET.get());
 event.registerItem(new IClientItemExtensions() {
 @OnlyIn(Dist.CLIENT)
 @Override
 public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
 Modelreinforced_leather_chestplate_v_2 baked = new Modelreinforced_leather_chestplate_v_2<>(net.minecraft.client.Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_leather_chestplate_v_2.LAYER_LOCATION));
 // The chestplate fills the body and both arm slots from its baked parts; head, hat and both legs
 // stay empty.
 HumanoidModel<LivingEntity> model = new TrimSuppressingHumanoidModel<>(new ModelPart(
 Collections.emptyList(),
 Map.of(
 "body", baked.Body,
 "left_arm", baked.LeftArm,
 "right_arm", baked.RightArm,
 "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap())
 )
 ));
 // Same sync step as the helmet, run on the chestplate model before it is returned.
 ArmorModelState.sync(model, original, entity);
 return model;
 }
 }, ModItems.REINFORCED_LEATHER_V_2_CHESTPLATE.get());
 event.registerItem(new IClientItemExtensions() {
 @OnlyIn(Dist.CLIENT)
 @Override
 public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
 Modelreinforced_leather_leggings_v_2 baked = new Modelreinforced_leather_leggings_v_2<>(net.minecraft.client.Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_leather_leggings_v_2.LAYER_LOCATION));
 // The leggings' waist part is placed in the body slot, so it follows the torso while the two
 // baked legs follow the legs.
 HumanoidModel<LivingEntity> model = new TrimSuppressingHumanoidModel<>(new ModelPart(
 Collections.emptyList(),
 Map.of(
 "left_leg", baked.left_leg,
 "right_leg", baked.right_leg,
 "body", baked.waist,
 "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap())
 )
 ));
 // Same sync step, applied to the leggings model before return.
 ArmorModelState.sync(model, original, entity);
 return model;
 }
 }, ModItems.REINFORCED_LEATHER_V_2_LEGGINGS.get());
 event.registerItem(new IClientItemExtensions() {
 @OnlyIn(Dist.CLIENT)
 @Override
 public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
 Modelreinforced_leather_boots_v_2 baked = new Modelreinforced_leather_boots_v_2<>(net.minecraft.client.Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_leather_boots_v_2.LAYER_LOCATION));
 // The boots fill only the two leg slots, leaving the body empty so nothing renders at the waist,
 // unlike the leggings.
 HumanoidModel<LivingEntity> model = new TrimSuppressingHumanoidModel<>(new ModelPart(
 Collections.emptyList(),
 Map.of(
 "left_leg", baked.LeftBoot,
 "right_leg", baked.RightBoot,
 "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
 "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap())
 )
 ));
 // Same sync step, applied to the boots model before return.
 ArmorModelState.sync(model, original, entity);
 return model;
 }
 }, ModItems.REINFORCED_LEATHER_V_2_BOOTS.get());
 }
}
