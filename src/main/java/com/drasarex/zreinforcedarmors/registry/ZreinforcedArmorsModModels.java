/*
 * Registers the layer definitions of the 41 imported armor model classes with the client's entity
 * renderer setup, so that each model can later be baked from its layer location. The single
 * handler pairs each class's static LAYER_LOCATION key with that class's createBodyLayer factory,
 * and NeoForge fires it once while entity renderers are being prepared, before layers are baked.
 */
package com.drasarex.zreinforcedarmors.registry;

import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_chainmail_boots_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_chainmail_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_chainmail_chestplate_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_chainmail_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_chainmail_helmet_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_chainmail_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_boots_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_chestplate_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_helmet_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_diamond_leggings_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_gold_boots_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_gold_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_gold_chestplate_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_gold_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_gold_helmet_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_gold_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_gold_leggings_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_boots_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_chestplate_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_helmet_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_iron_leggings_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_leather_boots_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_leather_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_leather_chestplate_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_leather_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_leather_helmet_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_leather_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_leather_leggings_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_netherite_boots_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_netherite_boots_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_netherite_chestplate_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_netherite_chestplate_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_netherite_helmet_v_1;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_netherite_helmet_v_2;
import com.drasarex.zreinforcedarmors.client.model.Modelreinforced_netherite_leggings_v_2;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Subscribing on the mod bus with Dist.CLIENT means this class is not registered on a dedicated
 * server, which lacks the client-only rendering types these model classes use.
 * EntityRenderersEvent is posted on the mod bus, so a game-bus subscription would never receive
 * it.
 */
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ZreinforcedArmorsModModels {
	/**
	 * Holds no state of its own. Each call stores a supplier under a ModelLayerLocation, and the
	 * supplier runs later when the layer set is baked, not during this call. The entries are
	 * independent, so their order has no effect. Each location must be distinct, and each model
	 * class must appear here, because baking a location that was never registered fails.
	 */
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// The method reference passes createBodyLayer without calling it, so an error inside a
		// model's geometry code surfaces during baking rather than at this line.
		event.registerLayerDefinition(Modelreinforced_diamond_boots_v_2.LAYER_LOCATION, Modelreinforced_diamond_boots_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_diamond_helmet_v_2.LAYER_LOCATION, Modelreinforced_diamond_helmet_v_2::createBodyLayer);
		// For each material there are helmet, chestplate and boots models in both _v_1 and _v_2
		// forms, plus _v_2 leggings, except chainmail, which has no leggings line. That makes 41
		// lines, one for each imported class.
		event.registerLayerDefinition(Modelreinforced_leather_leggings_v_2.LAYER_LOCATION, Modelreinforced_leather_leggings_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_netherite_helmet_v_2.LAYER_LOCATION, Modelreinforced_netherite_helmet_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_iron_helmet_v_1.LAYER_LOCATION, Modelreinforced_iron_helmet_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_chainmail_helmet_v_1.LAYER_LOCATION, Modelreinforced_chainmail_helmet_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_gold_helmet_v_1.LAYER_LOCATION, Modelreinforced_gold_helmet_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_gold_boots_v_1.LAYER_LOCATION, Modelreinforced_gold_boots_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_diamond_helmet_v_1.LAYER_LOCATION, Modelreinforced_diamond_helmet_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_netherite_chestplate_v_1.LAYER_LOCATION, Modelreinforced_netherite_chestplate_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_iron_boots_v_1.LAYER_LOCATION, Modelreinforced_iron_boots_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_leather_chestplate_v_2.LAYER_LOCATION, Modelreinforced_leather_chestplate_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_iron_leggings_v_2.LAYER_LOCATION, Modelreinforced_iron_leggings_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_netherite_leggings_v_2.LAYER_LOCATION, Modelreinforced_netherite_leggings_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_leather_boots_v_2.LAYER_LOCATION, Modelreinforced_leather_boots_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_diamond_chestplate_v_2.LAYER_LOCATION, Modelreinforced_diamond_chestplate_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_chainmail_helmet_v_2.LAYER_LOCATION, Modelreinforced_chainmail_helmet_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_chainmail_chestplate_v_2.LAYER_LOCATION, Modelreinforced_chainmail_chestplate_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_netherite_chestplate_v_2.LAYER_LOCATION, Modelreinforced_netherite_chestplate_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_iron_boots_v_2.LAYER_LOCATION, Modelreinforced_iron_boots_v_2::createBodyLayer);
		// The lines are not grouped by material or version, so to check whether a class is
		// registered, search for its full name rather than scanning a section.
		event.registerLayerDefinition(Modelreinforced_gold_chestplate_v_1.LAYER_LOCATION, Modelreinforced_gold_chestplate_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_leather_boots_v_1.LAYER_LOCATION, Modelreinforced_leather_boots_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_chainmail_chestplate_v_1.LAYER_LOCATION, Modelreinforced_chainmail_chestplate_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_chainmail_boots_v_1.LAYER_LOCATION, Modelreinforced_chainmail_boots_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_iron_chestplate_v_1.LAYER_LOCATION, Modelreinforced_iron_chestplate_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_netherite_boots_v_2.LAYER_LOCATION, Modelreinforced_netherite_boots_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_iron_chestplate_v_2.LAYER_LOCATION, Modelreinforced_iron_chestplate_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_diamond_chestplate_v_1.LAYER_LOCATION, Modelreinforced_diamond_chestplate_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_diamond_leggings_v_2.LAYER_LOCATION, Modelreinforced_diamond_leggings_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_leather_helmet_v_2.LAYER_LOCATION, Modelreinforced_leather_helmet_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_gold_leggings_v_2.LAYER_LOCATION, Modelreinforced_gold_leggings_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_netherite_helmet_v_1.LAYER_LOCATION, Modelreinforced_netherite_helmet_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_diamond_boots_v_1.LAYER_LOCATION, Modelreinforced_diamond_boots_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_gold_chestplate_v_2.LAYER_LOCATION, Modelreinforced_gold_chestplate_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_gold_helmet_v_2.LAYER_LOCATION, Modelreinforced_gold_helmet_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_netherite_boots_v_1.LAYER_LOCATION, Modelreinforced_netherite_boots_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_iron_helmet_v_2.LAYER_LOCATION, Modelreinforced_iron_helmet_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_chainmail_boots_v_2.LAYER_LOCATION, Modelreinforced_chainmail_boots_v_2::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_leather_chestplate_v_1.LAYER_LOCATION, Modelreinforced_leather_chestplate_v_1::createBodyLayer);
		event.registerLayerDefinition(Modelreinforced_leather_helmet_v_1.LAYER_LOCATION, Modelreinforced_leather_helmet_v_1::createBodyLayer);
		// This is the last registration. A new model class needs its own line here with its own
		// LAYER_LOCATION, or its renderer will have nothing to bake.
		event.registerLayerDefinition(Modelreinforced_gold_boots_v_2.LAYER_LOCATION, Modelreinforced_gold_boots_v_2::createBodyLayer);
	}
}
