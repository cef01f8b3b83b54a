// Stand-in for the host (Minecraft): a living entity: attributes, health and absorption, effects, equipment, the damage pipeline, death.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;

/**
 * Hits never raise a shield, knock the victim back from the attacker, play a hurt sound or try a
 * totem of undying, and deaths post no LivingDeathEvent, unlike the game.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final List<ItemStack> deathLoot = new ArrayList<>();
    private float health;
    private float absorption;
    private boolean baby;
    private boolean dead;
    public int invulnerableTime;
    public int hurtTime;
    public int deathTime;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByPlayerTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    // ---- attributes ----

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        Attribute a = attribute.value();
        // Never gives null: an instance is made on first request for any attribute. The game gives
        // null for an attribute that the entity's type does not have.
        return attributes.computeIfAbsent(a, k -> new AttributeInstance(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(k), this::onAttributeChanged));
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return getAttribute(attribute).getBaseValue(); }

    private void onAttributeChanged() {
        attributesDirty = true;
    }

    // ---- health ----

    public float getHealth() { return health; }
    public void setHealth(float value) { health = Math.max(0.0F, Math.min(value, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * Posts no LivingHealEvent, so no listener can change or cancel the healing the way it can in
     * the game.
     */
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public float getAbsorptionAmount() { return absorption; }
    /**
     * No upper bound applies, while the game caps absorption at the max-absorption attribute.
     */
    public void setAbsorptionAmount(float value) { absorption = Math.max(0.0F, value); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }
    public boolean isBaby() { return baby; }
    public void setBaby(boolean baby) { this.baby = baby; }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public boolean canAttack(LivingEntity target) { return target.isAlive() && !target.isSpectator(); }
    public boolean onClimbable() { return level().getBlockState(blockPosition()).isLadder(level(), blockPosition(), this); }

    // ---- effects ----

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }
    @Nullable public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }
    public Collection<MobEffectInstance> getActiveEffects() { return List.copyOf(activeEffects.values()); }

    public boolean canBeAffected(MobEffectInstance instance) { return true; }

    public boolean addEffect(MobEffectInstance instance) { return addEffect(instance, null); }

    /** Posts Applicable (DO_NOT_APPLY refuses); a stronger or longer instance replaces the old one; posts Added. */
    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        // canBeAffected is never consulted, so overriding it refuses nothing; the game checks it
        // before adding an effect.
        if (!NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance)).getApplicationResult()) return false;
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance old = activeEffects.get(effect);
        // A weaker effect with a longer duration is refused outright, while the game keeps it
        // hidden under the stronger effect.
        if (old != null && old.getAmplifier() > instance.getAmplifier()) return false;
        if (old != null && old.getAmplifier() == instance.getAmplifier() && (old.isInfiniteDuration()
                || !instance.isInfiniteDuration() && old.getDuration() >= instance.getDuration())) return false;
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance));
        if (old != null) effect.removeAttributeModifiers(this);
        activeEffects.put(effect, new MobEffectInstance(instance));
        effect.addAttributeModifiers(this, instance.getAmplifier());
        if (old == null) effect.onEffectStarted(this, instance.getAmplifier());
        effect.onEffectAdded(this, instance.getAmplifier());
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance inst = activeEffects.get(effect.value());
        if (inst == null || NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, inst)).isCanceled()) return false;
        activeEffects.remove(effect.value());
        effect.value().removeAttributeModifiers(this);
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = false;
        for (MobEffectInstance inst : getActiveEffects()) any |= removeEffect(inst.getEffect());
        return any;
    }

    protected void tickEffects() {
        for (MobEffectInstance inst : getActiveEffects()) {
            MobEffect effect = inst.getEffect().value();
            if (activeEffects.get(effect) != inst) continue;
            if (!inst.tick(this)) {
                NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst));
                activeEffects.remove(effect);
                effect.removeAttributeModifiers(this);
            }
        }
    }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public Iterable<ItemStack> getArmorSlots() {
        return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD));
    }

    /** Called when a worn stack breaks: plays the break sound. */
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_BREAK, SoundSource.PLAYERS, 0.8F, 1.0F);
    }

    /** Swaps the attribute modifiers of every slot whose stack changed since the last tick, as the game does each tick. */
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = getItemBySlot(slot);
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            // No LivingEquipmentChangeEvent is posted for a changed slot, unlike the game.
            if (ItemStack.matches(now, before) && now.getDamageValue() == before.getDamageValue()) continue;
            before.forEachModifier(slot, (attr, mod) -> getAttribute(attr).removeModifier(mod.id()));
            now.forEachModifier(slot, (attr, mod) -> getAttribute(attr).addOrUpdateTransientModifier(mod));
            lastEquipment.put(slot, now.copy());
        }
    }

    // ---- damage ----

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isDeadOrDying() || isRemoved()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        if (source.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        float damage = container.getNewDamage();
        boolean stillInvulnerable = invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
        // Within the invulnerable time only a harder hit lands, and only by what it exceeds the last one.
        if (stillInvulnerable && damage <= lastHurt) return false;
        float full = damage;
        if (stillInvulnerable) damage -= lastHurt;
        else {
            invulnerableTime = 20;
            hurtTime = 10;
        }
        lastHurt = full;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            if (attacker instanceof net.minecraft.world.entity.player.Player) lastHurtByPlayerTime = 100;
        }
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            hurtArmor(source, damage);
            float after = CombatRules.getDamageAfterAbsorb(damage, getArmorValue(), (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
            container.setReduction(DamageContainer.Reduction.ARMOR, damage - after);
            damage = after;
        }
        // No Resistance step comes before this one, while the game cuts damage for the Resistance
        // effect at this point.
        if (!source.is(DamageTypeTags.BYPASSES_ENCHANTMENTS)) {
            float after = CombatRules.getDamageAfterMagicAbsorb(damage, protectionFor(source));
            container.setReduction(DamageContainer.Reduction.ENCHANTMENTS, damage - after);
            damage = after;
        }
        container.setNewDamage(damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        damage = Math.max(0.0F, container.getNewDamage());
        float absorbed = Math.min(absorption, damage);
        container.setReduction(DamageContainer.Reduction.ABSORPTION, absorbed);
        absorption -= absorbed;
        damage -= absorbed;
        container.setNewDamage(damage);
        if (damage > 0) setHealth(health - damage);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
        // Health at zero leads straight to death, with no totem check first, as there is in the
        // game.
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Wears the armour a hit lands on: nothing here; a player's pieces wear (see Player). */
    protected void hurtArmor(DamageSource source, float damage) {}

    /** The protection points the worn enchantments give against this source. */
    private float protectionFor(DamageSource source) {
        float points = 0;
        for (ItemStack armor : getArmorSlots()) {
            for (var e : armor.getEnchantments().entrySet()) points += Enchantments.protectionPoints(e.getKey(), e.getValue(), source);
        }
        return points;
    }

    /** Sets the items this entity drops on death (its loot table, in the stand-in). */
    public void setDeathLoot(List<ItemStack> loot) {
        deathLoot.clear();
        deathLoot.addAll(loot);
    }

    /** Death: the drops go through LivingDropsEvent and, unless it is cancelled, into the level. */
    public void die(DamageSource source) {
        // No LivingDeathEvent is posted, so the death cannot be cancelled as it can in the game.
        if (dead) return;
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : deathLoot) drops.add(new ItemEntity(level(), getX(), getY(), getZ(), stack.copy()));
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, lastHurtByPlayerTime > 0)).isCanceled()) {
            drops.forEach(level()::addFreshEntity);
        }
        onDeath(source);
    }

    /** What happens to the body after the drops; a mob is removed. */
    protected void onDeath(DamageSource source) {
        // The body is removed at once, while the game keeps it through a 20-tick death animation
        // before removing it.
        remove(RemovalReason.KILLED);
    }

    @Override
    public void tick() {
        super.tick();
        detectEquipmentUpdates();
        refreshDirtyAttributes();
        if (invulnerableTime > 0) invulnerableTime--;
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        tickEffects();
        updatingUsingItem();
    }

    /** The damage of the last hit that landed; a hit within the invulnerable time must beat it. */
    protected float lastHurt;
    @Nullable private ItemStack useItem;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    /** Pushed away from the direction (x, z) by the strength, less the knockback resistance. */
    public void knockback(double strength, double x, double z) {
        // No LivingKnockBackEvent is posted before the strength is used, unlike the game.
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        double len = Math.sqrt(x * x + z * z);
        if (strength <= 0 || len == 0) return;
        hasImpulse = true;
        net.minecraft.world.phys.Vec3 v = getDeltaMovement();
        // The present motion is kept in full and no upward lift is added. The game halves the
        // horizontal motion and lifts an entity on the ground by up to 0.4.
        setDeltaMovement(v.x - x / len * strength, v.y, v.z - z / len * strength);
    }

    /** Begins using the stack in the hand (eating...) for its use duration, as LivingEntityUseItemEvent.Start leaves it. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        var event = NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent.Start(this, stack, stack.getItem().getUseDuration(stack, this)));
        if (event.isCanceled()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = event.getDuration();
    }

    public boolean isUsingItem() { return useItem != null; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public void stopUsingItem() { useItem = null; useItemRemaining = 0; }

    /** Each tick of a use counts down; when none are left the use finishes (the food is eaten). */
    protected void updatingUsingItem() {
        // Posts neither the use Tick event on each tick nor the Finish event at the end, unlike
        // the game.
        if (useItem == null || --useItemRemaining > 0) return;
        ItemStack used = useItem;
        stopUsingItem();
        setItemInHand(usedHand, used.getItem().finishUsingItem(used, level(), this));
    }

    /** Landing from a fall: posts LivingFallEvent (cancelled: no damage), then takes one point per block beyond three, times the multiplier. */
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
        if (event.isCanceled()) return false;
        // The safe distance is a fixed 3 blocks, and no safe-fall-distance or
        // fall-damage-multiplier attribute is used; the game reads both. For example, a 7.5-block
        // fall with multiplier 1 gives ceil(4.5) = 5.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        return damage > 0 && hurt(source, damage);
    }

    private boolean attributesDirty;

    /** On the entity's tick, after attributes changed: health above a lowered max health comes down to it. */
    protected void refreshDirtyAttributes() {
        if (!attributesDirty) return;
        attributesDirty = false;
        AttributeInstance max = attributes.get(Attributes.MAX_HEALTH.value());
        if (max != null && health > max.getValue()) health = (float) max.getValue();
    }
}
