// Stand-in for the host (Minecraft): the vanilla enchantment keys, and the plain entries this stand-in registers for them.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

public final class Enchantments {
    private Enchantments() {}

    private static final Predicate<ItemStack> ARMOR = s -> s.getItem() instanceof ArmorItem;
    private static final Predicate<ItemStack> SWORD = s -> s.getItem() instanceof SwordItem;
    private static final Predicate<ItemStack> WEAPON = SWORD.or(s -> s.getItem() instanceof AxeItem);
    private static final Predicate<ItemStack> DIGGER = s -> s.getItem() instanceof DiggerItem;

    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> FIRE_PROTECTION = key("fire_protection");
    public static final ResourceKey<Enchantment> FEATHER_FALLING = key("feather_falling");
    public static final ResourceKey<Enchantment> BLAST_PROTECTION = key("blast_protection");
    public static final ResourceKey<Enchantment> PROJECTILE_PROTECTION = key("projectile_protection");
    public static final ResourceKey<Enchantment> RESPIRATION = key("respiration");
    public static final ResourceKey<Enchantment> AQUA_AFFINITY = key("aqua_affinity");
    public static final ResourceKey<Enchantment> THORNS = key("thorns");
    public static final ResourceKey<Enchantment> DEPTH_STRIDER = key("depth_strider");
    public static final ResourceKey<Enchantment> FROST_WALKER = key("frost_walker");
    public static final ResourceKey<Enchantment> BINDING_CURSE = key("binding_curse");
    public static final ResourceKey<Enchantment> SOUL_SPEED = key("soul_speed");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> SMITE = key("smite");
    public static final ResourceKey<Enchantment> BANE_OF_ARTHROPODS = key("bane_of_arthropods");
    public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback");
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");
    public static final ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
    public static final ResourceKey<Enchantment> POWER = key("power");
    public static final ResourceKey<Enchantment> PUNCH = key("punch");
    public static final ResourceKey<Enchantment> FLAME = key("flame");
    public static final ResourceKey<Enchantment> INFINITY = key("infinity");
    public static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = key("luck_of_the_sea");
    public static final ResourceKey<Enchantment> LURE = key("lure");
    public static final ResourceKey<Enchantment> LOYALTY = key("loyalty");
    public static final ResourceKey<Enchantment> IMPALING = key("impaling");
    public static final ResourceKey<Enchantment> RIPTIDE = key("riptide");
    public static final ResourceKey<Enchantment> CHANNELING = key("channeling");
    public static final ResourceKey<Enchantment> MULTISHOT = key("multishot");
    public static final ResourceKey<Enchantment> QUICK_CHARGE = key("quick_charge");
    public static final ResourceKey<Enchantment> PIERCING = key("piercing");
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> VANISHING_CURSE = key("vanishing_curse");

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
    }

    /** Registers the plain vanilla entries: which items each supports, and Fire Aspect's post-attack burn. */
    public static void bootstrap() {
        Predicate<ItemStack> damageable = ItemStack::isDamageableItem;
        register(PROTECTION, 4, ARMOR);
        register(FIRE_PROTECTION, 4, ARMOR);
        register(FEATHER_FALLING, 4, s -> s.getItem() instanceof ArmorItem a && a.getEquipmentSlot() == EquipmentSlot.FEET);
        register(BLAST_PROTECTION, 4, ARMOR);
        register(PROJECTILE_PROTECTION, 4, ARMOR);
        register(RESPIRATION, 3, s -> s.getItem() instanceof ArmorItem a && a.getEquipmentSlot() == EquipmentSlot.HEAD);
        register(AQUA_AFFINITY, 1, s -> s.getItem() instanceof ArmorItem a && a.getEquipmentSlot() == EquipmentSlot.HEAD);
        register(THORNS, 3, ARMOR);
        register(DEPTH_STRIDER, 3, s -> s.getItem() instanceof ArmorItem a && a.getEquipmentSlot() == EquipmentSlot.FEET);
        register(FROST_WALKER, 2, s -> s.getItem() instanceof ArmorItem a && a.getEquipmentSlot() == EquipmentSlot.FEET);
        register(BINDING_CURSE, 1, ARMOR);
        register(SOUL_SPEED, 3, s -> s.getItem() instanceof ArmorItem a && a.getEquipmentSlot() == EquipmentSlot.FEET);
        register(SHARPNESS, 5, WEAPON);
        register(SMITE, 5, WEAPON);
        register(BANE_OF_ARTHROPODS, 5, WEAPON);
        register(KNOCKBACK, 2, SWORD);
        BuiltInRegistries.ENCHANTMENT.register(FIRE_ASPECT.location(), new Enchantment(2, SWORD, (level, lvl, item, target, victim, source) -> {
            if (target == EnchantmentTarget.ATTACKER) victim.igniteForSeconds(4 * lvl);
        }));
        register(LOOTING, 3, SWORD);
        register(SWEEPING_EDGE, 3, SWORD);
        register(EFFICIENCY, 5, DIGGER);
        register(SILK_TOUCH, 1, DIGGER);
        register(UNBREAKING, 3, damageable);
        register(FORTUNE, 3, DIGGER);
        register(POWER, 5, s -> s.getItem() instanceof BowItem);
        register(PUNCH, 2, s -> s.getItem() instanceof BowItem);
        register(FLAME, 1, s -> s.getItem() instanceof BowItem);
        register(INFINITY, 1, s -> s.getItem() instanceof BowItem);
        register(LUCK_OF_THE_SEA, 3, s -> s.getItem() instanceof FishingRodItem);
        register(LURE, 3, s -> s.getItem() instanceof FishingRodItem);
        register(LOYALTY, 3, s -> s.getItem() instanceof TridentItem);
        register(IMPALING, 5, s -> s.getItem() instanceof TridentItem);
        register(RIPTIDE, 3, s -> s.getItem() instanceof TridentItem);
        register(CHANNELING, 1, s -> s.getItem() instanceof TridentItem);
        register(MULTISHOT, 1, s -> s.getItem() instanceof CrossbowItem);
        register(QUICK_CHARGE, 3, s -> s.getItem() instanceof CrossbowItem);
        register(PIERCING, 4, s -> s.getItem() instanceof CrossbowItem);
        register(MENDING, 1, damageable);
        register(VANISHING_CURSE, 1, damageable);
    }

    /** The vanilla protection rule: Protection 1 point a level; the fire, blast, projectile and fall kinds 2 (fall 3) against their own damage. */
    public static float protectionPoints(Holder<Enchantment> enchantment, int lvl, DamageSource source) {
        // Unlike vanilla, no kind here excludes damage tagged as bypassing invulnerability, so
        // Protection 4 still gives 4 points against such damage.
        if (enchantment.is(PROTECTION)) return lvl;
        if (enchantment.is(FIRE_PROTECTION) && source.is(DamageTypeTags.IS_FIRE)) return 2 * lvl;
        if (enchantment.is(BLAST_PROTECTION) && source.is(DamageTypeTags.IS_EXPLOSION)) return 2 * lvl;
        if (enchantment.is(PROJECTILE_PROTECTION) && source.is(DamageTypeTags.IS_PROJECTILE)) return 2 * lvl;
        if (enchantment.is(FEATHER_FALLING) && source.is(DamageTypeTags.IS_FALL)) return 3 * lvl;
        return 0;
    }

    private static void register(ResourceKey<Enchantment> key, int maxLevel, Predicate<ItemStack> supported) {
        // Each entry registered this way has no post-attack effect, so Thorns, whose vanilla hurt
        // on the attacker is a post-attack effect, does nothing in this stub.
        BuiltInRegistries.ENCHANTMENT.register(key.location(), new Enchantment(maxLevel, supported, Enchantment.PostAttack.NONE));
    }
}
