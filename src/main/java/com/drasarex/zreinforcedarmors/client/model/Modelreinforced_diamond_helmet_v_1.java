/*
 * Builds and draws an empty single-part head model. createBodyLayer declares Head at the root on a
 * 64 by 32 texture, the constructor fetches that part from the baked root, and renderToBuffer
 * draws it without animation.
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
public class Modelreinforced_diamond_helmet_v_1<T extends Entity> extends EntityModel<T> {
	/**
	 * Key made of the mod namespace, this model's path and the layer name main, used to look up
	 * the baked layer.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "modelreinforced_diamond_helmet_v_1"), "main");
	public final ModelPart Head;

	/**
	 * getChild fails unless the baked root has a child named exactly Head.
	 */
	public Modelreinforced_diamond_helmet_v_1(ModelPart root) {
		this.Head = root.getChild("Head");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// PartPose.ZERO places the head at the origin with no rotation.
		partdefinition.addOrReplaceChild("Head", CubeListBuilder.create(), PartPose.ZERO);

		return LayerDefinition.create(meshdefinition, 64, 32);
	}

	/**
	 * Empty, so head yaw and pitch never turn the part.
	 */
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	/**
	 * Draws the single part with the caller's light, overlay and color.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
