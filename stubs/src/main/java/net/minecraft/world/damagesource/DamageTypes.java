// Stand-in for the host (Minecraft): the vanilla damage types, registered with the tags they belong to.
package net.minecraft.world.damagesource;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public final class DamageTypes {
    private DamageTypes() {}

    public static final ResourceKey<DamageType> GENERIC = register("generic");
    public static final ResourceKey<DamageType> IN_FIRE = register("in_fire", DamageTypeTags.IS_FIRE);
    public static final ResourceKey<DamageType> ON_FIRE = register("on_fire", DamageTypeTags.IS_FIRE);
    public static final ResourceKey<DamageType> LAVA = register("lava", DamageTypeTags.IS_FIRE);
    public static final ResourceKey<DamageType> HOT_FLOOR = register("hot_floor", DamageTypeTags.IS_FIRE);
    public static final ResourceKey<DamageType> DROWN = register("drown", DamageTypeTags.IS_DROWNING);
    public static final ResourceKey<DamageType> FALL = register("fall", DamageTypeTags.IS_FALL);
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = register("out_of_world", DamageTypeTags.BYPASSES_INVULNERABILITY);
    public static final ResourceKey<DamageType> EXPLOSION = register("explosion", DamageTypeTags.IS_EXPLOSION);
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = register("player_explosion", DamageTypeTags.IS_EXPLOSION);
    public static final ResourceKey<DamageType> ARROW = register("arrow", DamageTypeTags.IS_PROJECTILE);
    public static final ResourceKey<DamageType> MOB_PROJECTILE = register("mob_projectile", DamageTypeTags.IS_PROJECTILE);
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack");
    public static final ResourceKey<DamageType> THORNS = register("thorns");
    public static final ResourceKey<DamageType> MAGIC = register("magic", DamageTypeTags.BYPASSES_ARMOR);

    @SafeVarargs
    private static ResourceKey<DamageType> register(String name, TagKey<DamageType>... tags) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Each type here gets its id path as msgId and 0.1 exhaustion. In Minecraft several
        // differ: in_fire's msgId is inFire, and out_of_world has 0 exhaustion.
        DamageType type = new DamageType(name, 0.1F);
        BuiltInRegistries.DAMAGE_TYPE.register(id, type);
        // Tag membership is fixed here, with at most one tag per type. Minecraft loads it from
        // data packs and puts some types in more tags, such as out_of_world in bypasses_armor.
        for (TagKey<DamageType> tag : List.of(tags)) BuiltInRegistries.DAMAGE_TYPE.addToTag(tag, type);
        return ResourceKey.create(Registries.DAMAGE_TYPE, id);
    }
}
