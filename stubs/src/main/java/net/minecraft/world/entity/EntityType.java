// Stand-in for the host (Minecraft): an entity type with its size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps only the registry name and the hitbox size, with none of the game's eye height, category
 * or spawn factory, so no entity can be created through a type.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player", 0.6F, 1.8F);
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> ZOMBIE = register("zombie", 0.6F, 1.95F);
    public static final EntityType<net.minecraft.world.entity.monster.Phantom> PHANTOM = register("phantom", 0.9F, 0.5F);
    public static final EntityType<net.minecraft.world.entity.monster.piglin.Piglin> PIGLIN = register("piglin", 0.6F, 1.95F);
    public static final EntityType<net.minecraft.world.entity.monster.piglin.PiglinBrute> PIGLIN_BRUTE = register("piglin_brute", 0.6F, 1.95F);
    public static final EntityType<net.minecraft.world.entity.monster.EnderMan> ENDERMAN = register("enderman", 0.6F, 2.9F);
    public static final EntityType<net.minecraft.world.entity.npc.Villager> VILLAGER = register("villager", 0.6F, 1.95F);
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = register("item", 0.25F, 0.25F);
    /**
     * Typed for plain Entity, where the game's field is typed for ExperienceOrb.
     */
    public static final EntityType<Entity> EXPERIENCE_ORB = register("experience_orb", 0.5F, 0.5F);
    public static final EntityType<net.minecraft.world.entity.projectile.Arrow> ARROW = register("arrow", 0.5F, 0.5F);
    public static final EntityType<net.minecraft.world.entity.projectile.SpectralArrow> SPECTRAL_ARROW = register("spectral_arrow", 0.5F, 0.5F);
    public static final EntityType<net.minecraft.world.entity.projectile.ThrownTrident> TRIDENT = register("trident", 0.5F, 0.5F);

    private final float width;
    private final float height;

    private EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> EntityType<T> register(String name, float width, float height) {
        EntityType<T> type = new EntityType<>(width, height);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }

    public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    public float width() { return width; }
    public float height() { return height; }

    @Override public String toString() { return String.valueOf(getKey(this)); }

    public static final EntityType<net.minecraft.world.entity.projectile.FishingHook> FISHING_BOBBER = register("fishing_bobber", 0.25F, 0.25F);
}
