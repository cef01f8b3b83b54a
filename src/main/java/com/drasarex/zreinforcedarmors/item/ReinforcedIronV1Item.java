/*
 * Builds the iron V1 armor pieces. The abstract base gives each piece the IRON_V1 material and a
 * durability chosen by piece type. The nested Helmet, Chestplate, Leggings and Boots classes only
 * pick the type and, for three of them, a fixed texture. On RegisterClientExtensionsEvent from the
 * mod bus, registerItemExtensions attaches one IClientItemExtensions to each of the helmet,
 * chestplate and boots items. It resolves those items through get() then, so items must be
 * registered before the event.
 */
package com.drasarex.zreinforcedarmors.item;

import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_boots_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_chestplate_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_helmet_v_1;
import com.drasarex.zreinforcedarmors.client.trim.ArmorModelState;
import com.drasarex.zreinforcedarmors.registry.ModItems;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * Reinforced Iron Armor V1. Listed on the mod bus so the static registerItemExtensions receives
 * RegisterClientExtensionsEvent.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public abstract class ReinforcedIronV1Item extends ArmorItem {

    /**
     * The pieces share IRON_V1, and the subclasses pass blank Properties, so the durability
     * applied here is the one property the items are created with.
     */
    public ReinforcedIronV1Item(ArmorItem.Type type, Item.Properties properties) {
        // Durability is looked up per piece type in IRON_V1_DURA and replaces whatever the passed
        // properties held.
        super(ReinforcedArmorMaterials.IRON_V1, type,
                properties.durability(ReinforcedArmorMaterials.IRON_V1_DURA.get(type)));
    }

    /**
     * There is no v_1 leggings model, so the leggings get no extension and keep the vanilla model
     * with the material texture.
     */
    @SubscribeEvent
    public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
        // The helmet extension passes only the "head" part to ArmorModelState.armorModel; the two
        // extensions after it follow the same form with other keys.
        event.registerItem(new IClientItemExtensions() {
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack s, EquipmentSlot slot, HumanoidModel<?> original) {
                // The layer is baked from the client's entity model set inside the callback, so a
                // new model is constructed on every draw of the armor.
                var helmet = new Modelreinforced_iron_helmet_v_1<LivingEntity>(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_iron_helmet_v_1.LAYER_LOCATION));
                // Stack and slot go unused; registration for the helmet item alone already decides
                // that the head part is the one supplied.
                return ArmorModelState.armorModel(Map.of("head", helmet.Head), original, living);
            }
        }, ModItems.REINFORCED_IRON_V_1_HELMET.get());

        event.registerItem(new IClientItemExtensions() {
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack s, EquipmentSlot slot, HumanoidModel<?> original) {
                var chest = new Modelreinforced_iron_chestplate_v_1<LivingEntity>(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_iron_chestplate_v_1.LAYER_LOCATION));
                // A chestplate spans the torso and both arms, hence the "body", "left_arm" and
                // "right_arm" keys.
                return ArmorModelState.armorModel(Map.of("body", chest.Body, "left_arm", chest.LeftArm, "right_arm", chest.RightArm), original, living);
            }
        }, ModItems.REINFORCED_IRON_V_1_CHESTPLATE.get());

        event.registerItem(new IClientItemExtensions() {
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity living, ItemStack s, EquipmentSlot slot, HumanoidModel<?> original) {
                var boots = new Modelreinforced_iron_boots_v_1<LivingEntity>(
                        Minecraft.getInstance().getEntityModels().bakeLayer(Modelreinforced_iron_boots_v_1.LAYER_LOCATION));
                // The iron boots model exposes its parts as LeftLeg and RightLeg, passed under
                // "left_leg" and "right_leg" where boots sit.
                return ArmorModelState.armorModel(Map.of("left_leg", boots.LeftLeg, "right_leg", boots.RightLeg), original, living);
            }
        }, ModItems.REINFORCED_IRON_V_1_BOOTS.get());
    }

    /**
     * The three pieces with their own model also take their own texture; the leggings use the
     * material's layer texture.
     */
    public static class Helmet extends ReinforcedIronV1Item {
        public Helmet() { super(ArmorItem.Type.HELMET, new Item.Properties()); }
        /**
         * Ignoring every argument means both armor layers and either inner-model flag map to the
         * same texture.
         */
        @Override public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot sl, ArmorMaterial.Layer l, boolean i) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_iron_helmet_v1.png");
        }
    }

    public static class Chestplate extends ReinforcedIronV1Item {
        public Chestplate() { super(ArmorItem.Type.CHESTPLATE, new Item.Properties()); }
        @Override public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot sl, ArmorMaterial.Layer l, boolean i) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_iron_chestplate_v1.png");
        }
    }

    public static class Leggings extends ReinforcedIronV1Item {
        /**
         * Durability is taken from the LEGGINGS entry of the iron table.
         */
        public Leggings() { super(ArmorItem.Type.LEGGINGS, new Item.Properties()); }
    }

    public static class Boots extends ReinforcedIronV1Item {
        /**
         * BOOTS decides both the feet slot and the durability entry looked up in the base
         * constructor.
         */
        public Boots() { super(ArmorItem.Type.BOOTS, new Item.Properties()); }
        @Override public ResourceLocation getArmorTexture(ItemStack s, Entity e, EquipmentSlot sl, ArmorMaterial.Layer l, boolean i) {
            return ResourceLocation.parse("zreinforced_armors:textures/entities/reinforced_iron_boots_v1.png");
        }
    }
}
