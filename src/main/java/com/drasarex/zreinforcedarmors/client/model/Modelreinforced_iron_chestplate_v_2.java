/*
 * Defines a chestplate model made of a body part and two arm parts. createBodyLayer builds the
 * mesh and its 64 by 32 texture layout. The constructor looks up the three top-level parts by name
 * from the baked root. setupAnim swings the arms while walking, and renderToBuffer draws all
 * three. Every other cube is a child of one of these parts, so it moves with its parent's pose.
 */
package com.drasarex.zreinforcedarmors.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class Modelreinforced_iron_chestplate_v_2<T extends Entity> extends EntityModel<T> {
	/**
	 * Identifies this model's layer by its namespace and path plus the layer name main.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("zreinforced_armors", "modelreinforced_iron_chestplate_v_2"), "main");
	public final ModelPart Body;
	public final ModelPart RightArm;
	public final ModelPart LeftArm;

	public Modelreinforced_iron_chestplate_v_2(ModelPart root) {
		// These names must match the ones added in createBodyLayer; getChild throws on a name that
		// is absent, so renaming a part in only one place breaks construction.
		this.Body = root.getChild("Body");
		this.RightArm = root.getChild("RightArm");
		this.LeftArm = root.getChild("LeftArm");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// A deformation of 1.001 grows the 8x12x4 torso box by that much on every side, giving
		// 10.002 by 14.002 by 6.002 units.
		PartDefinition Body = partdefinition.addOrReplaceChild("Body", CubeListBuilder.create().texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(1.001F))
		.texOffs(0, 21).mirror().addBox(-3.6F, 1.0F, -3.5F, 7.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offset(0.0F, 0.0F, 0.0F));

		// Each child has its own pivot and rotation in radians; 0.4417 about z is roughly 25
		// degrees.
		Body.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(58, 0).addBox(-1.35F, 1.0F, 0.5F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(2.0F, 3.0F, 2.0F, -0.0109F, 0.0098F, 0.4417F));

		Body.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(58, 17).addBox(-1.25F, -4.0F, 0.5F, 2.0F, 14.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.0F, 3.0F, 2.0F, -0.0105F, 0.0103F, 0.4853F));

		// The two falda parts mirror each other, with pivots at x -8 and 8 and z tilts of plus and
		// minus 0.1745 rad (10 degrees). Before rotation, pivot y 25 plus box y -15 puts each
		// 6x1x7 plate at y 10, inside the torso's 0 to 12 span.
		Body.addOrReplaceChild("falda_r1", CubeListBuilder.create().texOffs(38, 9).mirror().addBox(0.25F, -15.0F, -3.5F, 6.0F, 1.0F, 7.0F, new CubeDeformation(0.1F)).mirror(false), PartPose.offsetAndRotation(-8.0F, 25.0F, 0.0F, 0.0F, 0.0F, 0.1745F));

		Body.addOrReplaceChild("falda_r2", CubeListBuilder.create().texOffs(38, 9).addBox(-6.25F, -15.0F, -3.5F, 6.0F, 1.0F, 7.0F, new CubeDeformation(0.1F)), PartPose.offsetAndRotation(8.0F, 25.0F, 0.0F, 0.0F, 0.0F, -0.1745F));

		// Arm pivots at x -6 and 6, y 2 are the points that setupAnim's xRot swings each arm
		// about.
		PartDefinition RightArm = partdefinition.addOrReplaceChild("RightArm", CubeListBuilder.create().texOffs(40, 17).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 11.0F, 4.0F, new CubeDeformation(0.999F)), PartPose.offset(-6.0F, 2.0F, 0.0F));

		// Arm children use pivot y 20.1 or 21.1 with boxes offset by about -20. For example, 20.1
		// plus -19.6 gives 0.5 in arm space before rotation.
		RightArm.addOrReplaceChild("fabric_r1", CubeListBuilder.create().texOffs(0, 12).mirror().addBox(-8.7F, -19.6F, -2.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.99F)).mirror(false), PartPose.offsetAndRotation(4.0F, 20.1F, 0.0F, 0.0F, 0.0F, 0.0873F));

		RightArm.addOrReplaceChild("shoulders_r1", CubeListBuilder.create().texOffs(36, 0).mirror().addBox(-6.0F, -19.9F, -4.0F, 6.0F, 1.0F, 8.0F, new CubeDeformation(0.0F)).mirror(false), PartPose.offsetAndRotation(-2.0F, 21.1F, 0.0F, 0.0F, 0.0F, 0.1047F));

		RightArm.addOrReplaceChild("shoulders_r2", CubeListBuilder.create().texOffs(0, 0).mirror().addBox(-6.0F, -23.9F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.5F)).mirror(false)
		.texOffs(17, 6).mirror().addBox(-6.5F, -24.6F, -3.5F, 6.0F, 3.0F, 7.0F, new CubeDeformation(0.3F)).mirror(false), PartPose.offsetAndRotation(-1.0F, 21.1F, 0.0F, 0.0F, 0.0F, 0.1047F));

		// LeftArm repeats RightArm with the x signs flipped and the mirror flags swapped, so both
		// arms reuse the same texture regions.
		PartDefinition LeftArm = partdefinition.addOrReplaceChild("LeftArm", CubeListBuilder.create().texOffs(40, 17).mirror().addBox(-1.0F, -2.0F, -2.0F, 4.0F, 11.0F, 4.0F, new CubeDeformation(0.999F)).mirror(false), PartPose.offset(6.0F, 2.0F, 0.0F));

		LeftArm.addOrReplaceChild("fabric_r2", CubeListBuilder.create().texOffs(0, 12).addBox(4.7F, -19.6F, -2.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.99F)), PartPose.offsetAndRotation(-4.0F, 20.1F, 0.0F, 0.0F, 0.0F, -0.0873F));

		LeftArm.addOrReplaceChild("shoulders_r3", CubeListBuilder.create().texOffs(36, 0).addBox(0.0F, -19.9F, -4.0F, 6.0F, 1.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(2.0F, 21.1F, 0.0F, 0.0F, 0.0F, -0.1047F));

		LeftArm.addOrReplaceChild("shoulders_r4", CubeListBuilder.create().texOffs(17, 6).addBox(0.5F, -24.6F, -3.5F, 6.0F, 3.0F, 7.0F, new CubeDeformation(0.3F))
		.texOffs(0, 0).addBox(0.0F, -23.9F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.5F)), PartPose.offsetAndRotation(1.0F, 21.1F, 0.0F, 0.0F, 0.0F, -0.1047F));

		// The texOffs values index into this 64x32 texture. For example, cube_r2 at (58, 17) with
		// a 2x14x1 box spans 2*(1+2)=6 across and 1+14=15 down, ending exactly at 64 and 32.
		return LayerDefinition.create(meshdefinition, 64, 32);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Cosine of the walk phase is scaled by limbSwingAmount, and adding pi puts the right arm
		// half a cycle behind the left, so they swing opposite ways. A limbSwingAmount of zero
		// leaves both at xRot 0. Only xRot is written here.
		this.RightArm.xRot = Mth.cos(limbSwing * 0.6662F + 3.1415927F) * limbSwingAmount;
		this.LeftArm.xRot = Mth.cos(limbSwing * 0.6662F) * limbSwingAmount;
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Each part renders its children inside its own render call, so these three calls draw
		// every cube in the model.
		Body.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		RightArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		LeftArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}

}
