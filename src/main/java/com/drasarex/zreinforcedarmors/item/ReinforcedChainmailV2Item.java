/*
 * Defines the abstract base for a second-tier chainmail armor set and its four concrete pieces,
 * each with one fixed texture path. On the client, the hover tooltip shows a shift hint, or, with
 * shift held, a blessing section. That section's content depends on whether the local player wears
 * the full chainmail set and which artifact is active. A mod-bus handler registers custom 3D
 * models for the helmet, chestplate and boots. Each model is rebuilt on every request from a baked
 * layer, with unused body parts left empty, and then synced against the vanilla model.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.blessing.ArmorSetChecker;
import com.drasarex.zreinforcedarmors.blessing.ArmorSetType;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_chainmail_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_chainmail_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_chainmail_helmet_v_2;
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
 * Puts the static registerItemExtensions method on the mod event bus, so it receives
 * RegisterClientExtensionsEvent during client setup.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public abstract class ReinforcedChainmailV2Item extends ReinforcedArmorV2Item {

    /**
     * Tint passed to every materialColored and bullet call in this class, so the hint line,
     * headers and bullets all share one colour.
     */
    private static final int COLOR     = 0xC8E8F8;

     /**
      * OFF covers an incomplete set and any lookup failure. BLESS covers a full chainmail set with
      * no artifact or any artifact other than the infused chainmail booster. BLESS_IMPERFECT
      * covers a full set with that booster active.
      */
     private enum BlessState { OFF, BLESS, BLESS_IMPERFECT }

    /**
     * Durability is looked up per armor type in CHAINMAIL_V2_DURA and written into the properties
     * before super runs, so each slot gets its own value.
     */
    public ReinforcedChainmailV2Item(ArmorItem.Type type, Properties properties) {
        super(ReinforcedArmorMaterials.CHAINMAIL_V2, type,
                properties.durability(ReinforcedArmorMaterials.CHAINMAIL_V2_DURA.get(type)));
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        // Base tooltip lines go first, so the hint or blessing section always follows them.
        super.appendHoverText(stack, context, tooltip, flag);
        // Shift is read from the live keyboard state each time the tooltip is built, so the
        // tooltip swaps between the hint and the full section while the player holds or releases
        // the key.
        if (!Screen.hasShiftDown()) {
            tooltip.add(BoosterItem.materialColored(
                    Component.translatable("item.zreinforced_armors.tooltip.hold_shift"), COLOR)
                    .append(Component.translatable("item.zreinforced_armors.tooltip.shift_hint")
                            .withStyle(ChatFormatting.GRAY)));
            return;
        }
        // The state comes from the viewing player's equipment, not from the hovered stack, so
        // every chainmail piece shows the same section wherever it is displayed.
        renderBlessTooltip(tooltip, getCurrentBlessState());
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  BLESS STATE
    // ═══════════════════════════════════════════════════════════════════════════

    @OnlyIn(Dist.CLIENT)
    private BlessState getCurrentBlessState() {
        // Any exception from the set or artifact lookup is caught below and turned into OFF, so
        // building the tooltip does not throw from this path.
        try {
            Minecraft mc = Minecraft.getInstance();
            // mc.player is null when no world is loaded, for example when a tooltip is drawn
            // before joining a world; that case counts as OFF.
            if (mc == null || mc.player == null) return BlessState.OFF;
            Player player = mc.player;

            // Only a complete set reported as CHAINMAIL qualifies; any other set type, or a mixed
            // set, gives OFF.
            if (ArmorSetChecker.getCompleteArmorSet(player) != ArmorSetType.CHAINMAIL)
                return BlessState.OFF;

            ItemStack artifact = ArtifactRestrictionHandler.getActiveArtifact(player);
            // With the full set, an empty artifact slot still yields the full BLESS state.
            if (artifact.isEmpty()) return BlessState.BLESS;
            // The infused chainmail booster is the only artifact that switches the state to
            // BLESS_IMPERFECT; any other artifact falls through to BLESS below.
            if (artifact.getItem() instanceof InfusedChainmailBoosterItem) return BlessState.BLESS_IMPERFECT;
            return BlessState.BLESS;
        } catch (Exception e) {
            return BlessState.OFF;
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  SHIFT TOOLTIP
    // ═══════════════════════════════════════════════════════════════════════════

    @OnlyIn(Dist.CLIENT)
    private void renderBlessTooltip(List<Component> tooltip, BlessState state) {
        // Each of the three enum constants has its own case, and each case only appends lines to
        // the tooltip.
        switch (state) {

            // Inactive layout: a red "inactive" header, a dark-gray note that the full set is
            // needed, then the effect list in dimmed style so the player sees what the set would
            // grant.
            case OFF -> {
                tooltip.add(
                        BoosterItem.materialColored("  ", COLOR)
                                .append(BoosterItem.materialColored(
                                        Component.translatable("item.zreinforced_armors.bless.chainmail"), COLOR))
                                .append(Component.translatable("item.zreinforced_armors.tooltip.inactive")
                                        .withStyle(ChatFormatting.RED))
                );
                // Shown only in the OFF state, because in the other states the set is already
                // complete.
                tooltip.add(Component.translatable("item.zreinforced_armors.tooltip.complete_v2_set")
                        .withStyle(ChatFormatting.DARK_GRAY));
                tooltip.add(Component.empty());
                tooltip.add(BoosterItem.dimmed(
                        Component.translatable("item.zreinforced_armors.effect.chainmail.invisibility_darkness")));
                tooltip.add(BoosterItem.dimmed(
                        Component.translatable("item.zreinforced_armors.effect.common.night_vision")));
                // The "40" argument fills a placeholder in the translated speed line, matching the
                // 40 used in the active BLESS list.
                tooltip.add(BoosterItem.dimmed(
                        Component.translatable("item.zreinforced_armors.effect.common.movement_speed", "40")));
                tooltip.add(BoosterItem.dimmed(
                        Component.translatable("item.zreinforced_armors.effect.common.no_fall_damage")));
                tooltip.add(BoosterItem.dimmed(
                        Component.translatable("item.zreinforced_armors.effect.common.warden_immunity")));
            }

            // Active layout: a green header marked with a star, effects split under "in darkness"
            // and "always" subheadings, then a closing line naming the imperfect blessing that the
            // infused booster unlocks.
            case BLESS -> {
                tooltip.add(
                        BoosterItem.materialColored("  ✶ ", COLOR)
                                .append(BoosterItem.materialColored(
                                        Component.translatable("item.zreinforced_armors.bless.chainmail"), COLOR))
                                .append(Component.translatable("item.zreinforced_armors.tooltip.active")
                                        .withStyle(ChatFormatting.GREEN))
                );
                tooltip.add(Component.empty());
                // Invisibility, night vision and speed are listed under the darkness subheading.
                // In the OFF list the first of these uses a combined invisibility-and-darkness
                // key.
                tooltip.add(Component.translatable("item.zreinforced_armors.tooltip.in_darkness")
                        .withStyle(ChatFormatting.GRAY));
                tooltip.add(BoosterItem.bullet(Component.translatable(
                        "item.zreinforced_armors.effect.common.invisibility"),COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable(
                        "item.zreinforced_armors.effect.common.night_vision"),COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable(
                        "item.zreinforced_armors.effect.common.movement_speed", "40"), COLOR));
                // Fall-damage and warden immunity are listed under the "always" subheading, apart
                // from the darkness-dependent effects.
                tooltip.add(Component.translatable("item.zreinforced_armors.tooltip.always")
                        .withStyle(ChatFormatting.GRAY));
                tooltip.add(BoosterItem.bullet(Component.translatable(
                        "item.zreinforced_armors.effect.common.no_fall_damage"),COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable(
                        "item.zreinforced_armors.effect.common.warden_immunity"),COLOR));
                tooltip.add(Component.empty());
                // Teaser line pointing to the booster variant; it is shown only in the plain BLESS
                // state.
                tooltip.add(
                        BoosterItem.materialColored("  ", COLOR)
                                .append(BoosterItem.materialColored(
                                        Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                                .append(Component.translatable("item.zreinforced_armors.tooltip.with_infused_booster")
                                        .withStyle(ChatFormatting.GRAY))
                );
            }

            // Booster layout: no subheadings, a permanent night-vision key, a light-based
            // invisibility key, and speed raised from 40 to 60.
            case BLESS_IMPERFECT -> {
                tooltip.add(
                        BoosterItem.materialColored("  ✶ ", COLOR)
                                .append(BoosterItem.materialColored(
                                        Component.translatable("item.zreinforced_armors.bless.imperfect"), COLOR))
                                .append(Component.translatable("item.zreinforced_armors.tooltip.active")
                                        .withStyle(ChatFormatting.GREEN))
                );
                tooltip.add(Component.empty());
                tooltip.add(BoosterItem.bullet(Component.translatable(
                        "item.zreinforced_armors.effect.chainmail.night_vision_perm"),COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable(
                        "item.zreinforced_armors.effect.chainmail.invisibility_light11"),COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable(
                        "item.zreinforced_armors.effect.common.movement_speed", "60"), COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable(
                        "item.zreinforced_armors.effect.common.no_fall_damage"),COLOR));
                tooltip.add(BoosterItem.bullet(Component.translatable(
                        "item.zreinforced_armors.effect.common.warden_immunity"),COLOR));
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  3D MODELS
    // ═══════════════════════════════════════════════════════════════════════════

    @SubscribeEvent
    public static void registerItemExtensions(RegisterClientExtensionsEvent event) {

        // Each registration is an anonymous extension whose getHumanoidArmorModel builds a new
        // model on every call instead of caching one.
        event.registerItem(new IClientItemExtensions() {
            @Override
            public HumanoidModel getHumanoidArmorModel(LivingEntity e, ItemStack s,
                                                       EquipmentSlot slot, HumanoidModel orig) {
                // Bakes the helmet layer from the client's entity model set; this needs the client
                // instance, which this client-only event provides.
                var baked = new Modelreinforced_chainmail_helmet_v_2<>(
                        Minecraft.getInstance().getEntityModels()
                                .bakeLayer(Modelreinforced_chainmail_helmet_v_2.LAYER_LOCATION));
                // The HumanoidModel constructor fetches all seven named children (head, hat, body,
                // both arms and both legs), so each must be present or the lookup fails. Parts
                // this piece does not draw are filled with empty ModelParts. Map.of also rejects
                // duplicate keys and null values, so a missing baked field fails here.
                HumanoidModel m = new TrimSuppressingHumanoidModel<>(new ModelPart(
                        Collections.emptyList(), Map.of(
                        "head",      baked.Head,
                        "hat",       new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "body",      new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_arm",  new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_leg",  new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                // Because m is new on every call, sync runs each time, after the part map is built
                // and before the model is returned, with orig and the wearer as arguments.
                ArmorModelState.sync(m, orig, e);
                return m;
            }
        }, ModItems.REINFORCED_CHAINMAIL_V_2_HELMET.get());

        event.registerItem(new IClientItemExtensions() {
            @OnlyIn(Dist.CLIENT)
            @Override
            public HumanoidModel getHumanoidArmorModel(LivingEntity e, ItemStack s,
                                                       EquipmentSlot slot, HumanoidModel orig) {
                var baked = new Modelreinforced_chainmail_chestplate_v_2<>(
                        Minecraft.getInstance().getEntityModels()
                                .bakeLayer(Modelreinforced_chainmail_chestplate_v_2.LAYER_LOCATION));
                // The chestplate model supplies the body and both arms from the baked layer; head,
                // hat and legs stay empty.
                HumanoidModel m = new TrimSuppressingHumanoidModel<>(new ModelPart(
                        Collections.emptyList(), Map.of(
                        "body",      baked.Body,
                        "left_arm",  baked.LeftArm,
                        "right_arm", baked.RightArm,
                        "head",      new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "hat",       new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_leg",  new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                ArmorModelState.sync(m, orig, e);
                return m;
            }
        }, ModItems.REINFORCED_CHAINMAIL_V_2_CHESTPLATE.get());

        event.registerItem(new IClientItemExtensions() {
            @OnlyIn(Dist.CLIENT)
            @Override
            public HumanoidModel getHumanoidArmorModel(LivingEntity e, ItemStack s,
                                                       EquipmentSlot slot, HumanoidModel orig) {
                var baked = new Modelreinforced_chainmail_boots_v_2<>(
                        Minecraft.getInstance().getEntityModels()
                                .bakeLayer(Modelreinforced_chainmail_boots_v_2.LAYER_LOCATION));
                // The boots model supplies only the two legs; every upper-body part is an empty
                // placeholder.
                HumanoidModel m = new TrimSuppressingHumanoidModel<>(new ModelPart(
                        Collections.emptyList(), Map.of(
                        "left_leg",  baked.LeftLeg,
                        "right_leg", baked.RightLeg,
                        "head",      new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "hat",       new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "body",      new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                        "left_arm",  new ModelPart(Collections.emptyList(), Collections.emptyMap())
                )));
                ArmorModelState.sync(m, orig, e);
                return m;
            }
        }, ModItems.REINFORCED_CHAINMAIL_V_2_BOOTS.get());
    }

    // ═══════════════════════════════════════════════════════════════════════════
    //  ARMOR PIECES
    // ═══════════════════════════════════════════════════════════════════════════

    public static class Helmet extends ReinforcedChainmailV2Item {
        /**
         * Every piece passes RARE rarity and its own armor type; durability then comes from the
         * base constructor's per-type lookup.
         */
        public Helmet() { super(ArmorItem.Type.HELMET, new Item.Properties().rarity(Rarity.RARE)); }
        /**
         * Returns the same path whatever the layer or inner flag, so both render layers use one
         * texture file.
         */
        @Override public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot sl, ArmorMaterial.Layer layer, boolean inner) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_chainmail_helmet_v2.png");
        }
    }
    public static class Chestplate extends ReinforcedChainmailV2Item {
        /**
         * Chestplate counterpart: same rarity and single fixed texture, with the chestplate type
         * selecting its durability.
         */
        public Chestplate() { super(ArmorItem.Type.CHESTPLATE, new Item.Properties().rarity(Rarity.RARE)); }
        @Override public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot sl, ArmorMaterial.Layer layer, boolean inner) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_chainmail_chestplate_v2.png");
        }
    }
    public static class Leggings extends ReinforcedChainmailV2Item {
        /**
         * Leggings counterpart; the model handler above registers no custom model for this item.
         */
        public Leggings() { super(ArmorItem.Type.LEGGINGS, new Item.Properties().rarity(Rarity.RARE)); }
        @Override public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot sl, ArmorMaterial.Layer layer, boolean inner) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_chainmail_leggings_v2.png");
        }
    }
    public static class Boots extends ReinforcedChainmailV2Item {
        /**
         * Boots counterpart, with one extra behaviour override below.
         */
        public Boots() { super(ArmorItem.Type.BOOTS, new Item.Properties().rarity(Rarity.RARE)); }
        @Override public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot sl, ArmorMaterial.Layer layer, boolean inner) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_chainmail_boots_v2.png");
        }
        /**
         * Returns true for any stack and any wearer, without needing the full set or a blessing
         * state.
         */
        @Override public boolean canWalkOnPowderedSnow(ItemStack stack, LivingEntity wearer) { return true; }
    }
}
