/*
 * Builds a boots model from parts named LeftBoot and RightBoot. createBodyLayer declares them, the
 * constructor finds them by name in a baked root, and renderToBuffer draws them in order. Root
 * must come from this class's definition, because the constructor requires both child names and
 * fails if either is absent.
 */
package com.drasarex.zreinforcedarmors.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Blank placeholder for the art: the named parts exist but hold no boxes, so nothing is drawn.
 */
public class Modelreinforced_leather_boots_v_1<T extends Entity> extends EntityModel<T> {
	/**
	 * Names the layer with the zreinforced_armors namespace, this model's path and the layer name
	 * main.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "modelreinforced_leather_boots_v_1"), "main");
	public final ModelPart LeftBoot;
	public final ModelPart RightBoot;

	/**
	 * getChild fails for a missing name, so root needs both LeftBoot and RightBoot, as
	 * createBodyLayer provides.
	 */
	public Modelreinforced_leather_boots_v_1(ModelPart root) {
		this.LeftBoot = root.getChild("LeftBoot");
		this.RightBoot = root.getChild("RightBoot");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// PartPose.ZERO places each boot's pivot at the origin, unrotated; adding a name again
		// would replace the earlier boot.
		partdefinition.addOrReplaceChild("LeftBoot", CubeListBuilder.create(), PartPose.ZERO);
		partdefinition.addOrReplaceChild("RightBoot", CubeListBuilder.create(), PartPose.ZERO);

		// The texture is declared as 64 wide and 32 high.
		return LayerDefinition.create(meshdefinition, 64, 32);
	}

	/**
	 * Makes no change to either boot, so limb movement does not pose them here.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Left boot then right boot, each drawn with the caller's pose stack, light, overlay and
		// color.
		LeftBoot.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		RightBoot.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
