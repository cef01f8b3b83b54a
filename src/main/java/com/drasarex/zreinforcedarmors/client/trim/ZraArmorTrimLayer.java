/*
 * A render layer that redraws armor trims on this mod's listed armor pieces using textures chosen
 * per item. render calls renderPiece for four slots. For each worn piece with a trim, renderPiece
 * poses a shared vanilla armor model, asks the item's client extensions for its model, and
 * resolveSprite chooses the trim sprite. The draw runs inside
 * ZraTrimRenderContext.runCustomTrimPass, so a TrimSuppressingHumanoidModel lets it through while
 * other trim draws on it are skipped.
 */
package com.drasarex.zreinforcedarmors.client.trim;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Set;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.armortrim.ArmorTrim;
import net.minecraft.world.item.armortrim.TrimMaterial;
import net.minecraft.world.item.armortrim.TrimPattern;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class ZraArmorTrimLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private static final String MOD_ID = "zreinforced_armors";
    /**
     * Only items in the mod namespace whose registry path is in this set get trims drawn here.
     * Only v_2 leggings are listed, so v_1 leggings are skipped.
     */
    private static final Set<String> CUSTOM_MODEL_ITEMS = Set.of(
            "reinforced_chainmail_v_1_boots", "reinforced_chainmail_v_2_boots",
            "reinforced_chainmail_v_1_chestplate", "reinforced_chainmail_v_2_chestplate",
            "reinforced_chainmail_v_1_helmet", "reinforced_chainmail_v_2_helmet",
            "reinforced_diamond_v_1_boots", "reinforced_diamond_v_2_boots",
            "reinforced_diamond_v_1_chestplate", "reinforced_diamond_v_2_chestplate",
            "reinforced_diamond_v_1_helmet", "reinforced_diamond_v_2_helmet", "reinforced_diamond_v_2_leggings",
            "reinforced_gold_v_1_boots", "reinforced_gold_v_2_boots",
            "reinforced_gold_v_1_chestplate", "reinforced_gold_v_2_chestplate",
            "reinforced_gold_v_1_helmet", "reinforced_gold_v_2_helmet", "reinforced_gold_v_2_leggings",
            "reinforced_iron_v_1_boots", "reinforced_iron_v_2_boots",
            "reinforced_iron_v_1_chestplate", "reinforced_iron_v_2_chestplate",
            "reinforced_iron_v_1_helmet", "reinforced_iron_v_2_helmet", "reinforced_iron_v_2_leggings",
            "reinforced_leather_v_1_boots", "reinforced_leather_v_2_boots",
            "reinforced_leather_v_1_chestplate", "reinforced_leather_v_2_chestplate",
            "reinforced_leather_v_1_helmet", "reinforced_leather_v_2_helmet", "reinforced_leather_v_2_leggings",
            "reinforced_netherite_v_1_boots", "reinforced_netherite_v_2_boots",
            "reinforced_netherite_v_1_chestplate", "reinforced_netherite_v_2_chestplate",
            "reinforced_netherite_v_1_helmet", "reinforced_netherite_v_2_helmet", "reinforced_netherite_v_2_leggings"
    );
    /**
     * For these minecraft patterns the sprite is looked up under the item's own folder in the mod
     * namespace; any other pattern keeps the vanilla trim texture.
     */
    private static final Set<String> GENERATED_VANILLA_PATTERNS = Set.of(
            "coast", "sentry", "dune", "wild", "ward", "eye", "vex",
            "tide", "snout", "rib", "spire", "wayfinder", "shaper",
            "silence", "raiser", "host", "flow", "bolt"
    );

    /**
     * Used only for the legs slot; outerModel serves chest, feet and head, so one instance is
     * reposed for three slots.
     */
    private final HumanoidModel<T> innerModel;
    private final HumanoidModel<T> outerModel;
    private final TextureAtlas armorTrimAtlas;

    public ZraArmorTrimLayer(
            RenderLayerParent<T, M> renderer,
            HumanoidModel<T> innerModel,
            HumanoidModel<T> outerModel,
            ModelManager modelManager
    ) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
        // The trim atlas is looked up once here and reused for every sprite lookup.
        this.armorTrimAtlas = modelManager.getAtlas(Sheets.ARMOR_TRIMS_SHEET);
    }

    @Override
    public void render(
            PoseStack poseStack,
            MultiBufferSource buffers,
            int packedLight,
            T livingEntity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        renderPiece(poseStack, buffers, packedLight, livingEntity, EquipmentSlot.CHEST,
                limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
        renderPiece(poseStack, buffers, packedLight, livingEntity, EquipmentSlot.LEGS,
                limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
        renderPiece(poseStack, buffers, packedLight, livingEntity, EquipmentSlot.FEET,
                limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
        renderPiece(poseStack, buffers, packedLight, livingEntity, EquipmentSlot.HEAD,
                limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
    }

    private void renderPiece(
            PoseStack poseStack,
            MultiBufferSource buffers,
            int packedLight,
            T livingEntity,
            EquipmentSlot slot,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        ItemStack stack = livingEntity.getItemBySlot(slot);
        // Skips empty slots, non-armor items and armor worn in a slot other than the one it
        // declares.
        if (!(stack.getItem() instanceof ArmorItem armorItem)
                || armorItem.getEquipmentSlot() != slot) {
            return;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!MOD_ID.equals(itemId.getNamespace()) || !CUSTOM_MODEL_ITEMS.contains(itemId.getPath())) {
            return;
        }

        // A listed piece with no TRIM component has nothing to draw.
        ArmorTrim trim = stack.get(DataComponents.TRIM);
        if (trim == null) {
            return;
        }

        HumanoidModel<T> vanillaArmorModel = slot == EquipmentSlot.LEGS ? innerModel : outerModel;
        // Copies the parent model's pose into the shared vanilla model before visibility is set,
        // so the armor follows the entity's current limbs.
        getParentModel().copyPropertiesTo(vanillaArmorModel);
        setPartVisibility(vanillaArmorModel, slot);

        IClientItemExtensions extensions = IClientItemExtensions.of(stack);
        // The posed vanilla model is passed as the default model for this item and slot.
        Model model = extensions.getGenericArmorModel(livingEntity, stack, slot, vanillaArmorModel);
        extensions.setupModelAnimations(livingEntity, stack, slot, model, limbSwing, limbSwingAmount,
                partialTick, ageInTicks, netHeadYaw, headPitch);

        boolean inner = slot == EquipmentSlot.LEGS;
        ResourceLocation spriteId = resolveSprite(itemId.getPath(), armorItem, trim, inner);
        TextureAtlasSprite sprite = armorTrimAtlas.getSprite(spriteId);
        // The wrapped consumer maps the model's UVs into this sprite's region of the trim atlas.
        // The render type depends on the pattern's decal flag.
        VertexConsumer consumer = sprite.wrap(buffers.getBuffer(Sheets.armorTrimsSheet(trim.pattern().value().decal())));
        // Without the pass flag a TrimSuppressingHumanoidModel would drop this draw because the
        // consumer is sprite-wrapped. Opaque white leaves the texture colours unchanged.
        ZraTrimRenderContext.runCustomTrimPass(() ->
                model.renderToBuffer(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF)
        );
    }

    private static ResourceLocation resolveSprite(String itemPath, ArmorItem armorItem, ArmorTrim trim, boolean inner) {
        ResourceLocation patternId = trim.pattern().value().assetId();
        String patternPath = patternId.getPath();
        // Non-minecraft patterns and patterns outside the set return the vanilla inner or outer
        // texture unchanged.
        if (!"minecraft".equals(patternId.getNamespace()) || !GENERATED_VANILLA_PATTERNS.contains(patternPath)) {
            return inner
                    ? trim.innerTexture(armorItem.getMaterial())
                    : trim.outerTexture(armorItem.getMaterial());
        }

        ResourceLocation vanillaSprite = inner
                ? trim.innerTexture(armorItem.getMaterial())
                : trim.outerTexture(armorItem.getMaterial());
        // Drops the leading directory by its length. If the vanilla path were
        // "trims/models/armor/coast_iron", filename is "coast_iron".
        String filename = vanillaSprite.getPath().substring("trims/models/armor/".length());
        String prefix = patternPath + (inner ? "_leggings_" : "_");
        // With pattern "coast" and outer, the prefix "coast_" is stripped to give "iron", so a
        // listed iron helmet resolves to
        // "zreinforced_armors:trims/models/armor/reinforced_iron_v_1_helmet/coast_iron". Leggings
        // use the prefix "coast_leggings_". If the prefix does not match, the material asset name
        // is used instead.
        String paletteSuffix = filename.startsWith(prefix)
                ? filename.substring(prefix.length())
                : trim.material().value().assetName();
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, "trims/models/armor/" + itemPath + "/" + patternPath + "_" + paletteSuffix);
    }

    private static void setPartVisibility(HumanoidModel<?> model, EquipmentSlot slot) {
        // Everything is hidden first because outerModel is shared between slots, so parts shown
        // for an earlier slot would otherwise stay visible.
        model.setAllVisible(false);
        switch (slot) {
            case HEAD -> {
                model.head.visible = true;
                model.hat.visible = true;
            }
            case CHEST -> {
                model.body.visible = true;
                model.rightArm.visible = true;
                model.leftArm.visible = true;
            }
            case LEGS -> {
                model.body.visible = true;
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
            case FEET -> {
                model.rightLeg.visible = true;
                model.leftLeg.visible = true;
            }
            // Other slots leave every part hidden; render never passes them.
            default -> {
            }
        }
    }
}
