// Stand-in for the host (Minecraft): a player: inventory, food, cooldowns, experience, stats; its tick posts PlayerTickEvent.Pre and .Post.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.ArmorHurtEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    protected int attackStrengthTicker;
    private boolean creative;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
    }

    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean isCreative() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            default -> super.getItemBySlot(slot);
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> super.setItemSlot(slot, stack);
        }
    }

    public void awardStat(Stat<?> stat) { stats.merge(stat, 1, Integer::sum); }
    public int getStat(Stat<?> stat) { return stats.getOrDefault(stat, 0); }

    /**
     * The game also lowers levels when negative points push progress below zero; here progress can
     * stay negative and the level never drops.
     */
    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + points);
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void displayClientMessage(Component message, boolean actionBar) {}

    public float getCurrentItemAttackStrengthDelay() { return (float) (1.0 / getAttributeValue(Attributes.ATTACK_SPEED) * 20.0); }

    public float getAttackStrengthScale(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay()));
    }

    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    /** Attacks the target (unless AttackEntityEvent is cancelled) with the main-hand damage, scaled by the attack strength; a landed hit wears the weapon; the strength is reset before the hit, so the damage events see it reset. */
    public void attack(LivingEntity target) {
        if (NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.AttackEntityEvent(this, target)).isCanceled()) return;
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        float scale = getAttackStrengthScale(0.5F);
        resetAttackStrengthTicker();
        // The game also adds enchantment bonus damage, critical hits and knockback around this
        // hit; this stub applies only the strength-scaled damage.
        if (target.hurt(damageSources().playerAttack(this), damage * (0.2F + scale * scale * 0.8F))) {
            ItemStack weapon = getMainHandItem();
            weapon.getItem().postHurtEnemy(weapon, target, this);
        }
    }

    /** Each worn armour piece that the source can hurt wears by max(1, damage / 4), as ArmorHurtEvent leaves it; cancelled, none wears. */
    @Override
    protected void hurtArmor(DamageSource source, float damage) {
        if (damage <= 0) return;
        Map<EquipmentSlot, ArmorHurtEvent.ArmorEntry> armor = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD }) {
            ItemStack stack = getItemBySlot(slot);
            if (stack.getItem() instanceof ArmorItem && !(stack.has(DataComponents.FIRE_RESISTANT) && source.is(DamageTypeTags.IS_FIRE))) {
                armor.put(slot, new ArmorHurtEvent.ArmorEntry(stack, (int) Math.max(1.0F, damage / 4.0F)));
            }
        }
        if (NeoForge.EVENT_BUS.post(new ArmorHurtEvent(armor, this)).isCanceled()) return;
        armor.forEach((slot, entry) -> entry.armorItemStack.hurtAndBreak((int) entry.newDamage, this, slot));
    }

    /** A player's body stays: it is not removed on death. */
    @Override
    protected void onDeath(DamageSource source) {}

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        attackStrengthTicker++;
        cooldowns.tick();
        if (!level().isClientSide()) foodData.tick();
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** Uses (right-clicks) an entity: posts PlayerInteractEvent.EntityInteract; cancelled, the entity's own interaction does not run. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        // The game returns the event's cancellation result, which defaults to PASS; this stub
        // always returns PASS.
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, entity)).isCanceled()) return InteractionResult.PASS;
        // In the game, when the entity's interaction does not consume the use, the held item's
        // interactLivingEntity is tried next; that fallback is absent here.
        return entity.interact(this, hand);
    }

    /** The speed this player mines the block at (bare-hand 1.0 here), as PlayerEvent.BreakSpeed leaves it; -1 when cancelled. */
    public float getDigSpeed(BlockState state, @Nullable BlockPos pos) {
        // The game starts from the held tool's speed and applies efficiency, haste, mining fatigue
        // and the underwater and off-ground penalties before posting the event; none apply here.
        PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(this, state, 1.0F, pos));
        return event.isCanceled() ? -1.0F : event.getNewSpeed();
    }
}
