// Stand-in for the host (Minecraft client): the vanilla layer that draws worn armour and its trims.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.armortrim.ArmorTrim;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * For each worn armour piece: the piece's model (the item's client extension may replace the
 * vanilla one) is drawn once per material layer with that layer's texture, then once more into the
 * trim atlas (through a sprite-wrapped buffer) if the stack has a trim. Leggings use the inner model.
 */
public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A innerModel;
    private final A outerModel;
    private final TextureAtlas armorTrimAtlas;

    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel, ModelManager modelManager) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
        this.armorTrimAtlas = modelManager.getAtlas(Sheets.ARMOR_TRIMS_SHEET);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            renderArmorPiece(poseStack, buffers, entity, slot, packedLight, limbSwing, limbSwingAmount,
                    partialTick, ageInTicks, netHeadYaw, headPitch);
        }
    }

    private void renderArmorPiece(PoseStack poseStack, MultiBufferSource buffers, T entity, EquipmentSlot slot, int packedLight,
                                  float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                                  float netHeadYaw, float headPitch) {
        ItemStack stack = entity.getItemBySlot(slot);
        if (!(stack.getItem() instanceof ArmorItem armorItem) || armorItem.getEquipmentSlot() != slot) {
            return;
        }
        boolean inner = slot == EquipmentSlot.LEGS;
        A base = inner ? innerModel : outerModel;
        getParentModel().copyPropertiesTo(base);
        showOnly(base, slot);
        IClientItemExtensions extensions = IClientItemExtensions.of(stack);
        Model model = extensions.getGenericArmorModel(entity, stack, slot, base);
        extensions.setupModelAnimations(entity, stack, slot, model, limbSwing, limbSwingAmount, partialTick,
                ageInTicks, netHeadYaw, headPitch);

        for (ArmorMaterial.Layer layer : armorItem.getMaterial().value().layers()) {
            ResourceLocation texture = stack.getItem().getArmorTexture(stack, entity, slot, layer, inner);
            if (texture == null) {
                texture = layer.texture(inner);
            }
            // Always untinted (-1) here; the game tints dyeable layers with the stack's dye
            // colour, so dyed leather armour shows uncoloured in this stub.
            model.renderToBuffer(poseStack, buffers.getBuffer(RenderType.armorCutoutNoCull(texture)),
                    packedLight, OverlayTexture.NO_OVERLAY, -1);
        }

        // After the trim the game also draws an enchantment glint when the stack has foil; this
        // stub draws none.
        ArmorTrim trim = stack.get(DataComponents.TRIM);
        if (trim != null) {
            ResourceLocation spriteId = inner ? trim.innerTexture(armorItem.getMaterial()) : trim.outerTexture(armorItem.getMaterial());
            TextureAtlasSprite sprite = armorTrimAtlas.getSprite(spriteId);
            model.renderToBuffer(poseStack, sprite.wrap(buffers.getBuffer(Sheets.armorTrimsSheet(trim.pattern().value().decal()))),
                    packedLight, OverlayTexture.NO_OVERLAY, -1);
        }
    }

    private static void showOnly(HumanoidModel<?> model, EquipmentSlot slot) {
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
            default -> {
            }
        }
    }
}
