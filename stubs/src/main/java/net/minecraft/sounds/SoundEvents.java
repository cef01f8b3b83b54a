// Stand-in for the host (Minecraft): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers each listed sound under its own name at class load, like Minecraft, but this stub
 * holds only a handful of the game's sounds.
 */
public final class SoundEvents {
    private SoundEvents() {}

    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = holder("item.armor.equip_leather");
    public static final Holder<SoundEvent> ARMOR_EQUIP_CHAIN = holder("item.armor.equip_chain");
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = holder("item.armor.equip_iron");
    public static final Holder<SoundEvent> ARMOR_EQUIP_GOLD = holder("item.armor.equip_gold");
    public static final Holder<SoundEvent> ARMOR_EQUIP_DIAMOND = holder("item.armor.equip_diamond");
    public static final Holder<SoundEvent> ARMOR_EQUIP_NETHERITE = holder("item.armor.equip_netherite");
    public static final SoundEvent BEACON_ACTIVATE = event("block.beacon.activate");
    public static final SoundEvent ITEM_BREAK = event("entity.item.break");
    public static final SoundEvent THORNS_HIT = event("enchant.thorns.hit");
    public static final SoundEvent TOTEM_USE = event("item.totem.use");

    private static SoundEvent event(String name) {
        return Registry.register(BuiltInRegistries.SOUND_EVENT, ResourceLocation.withDefaultNamespace(name),
                SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name)));
    }

    private static Holder<SoundEvent> holder(String name) {
        return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(event(name));
    }
}
