// Stand-in for the host (Minecraft): an arrow-like projectile: base damage, crit, pickup; on a hit it hurts by damage times speed.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean critArrow;
    public Pickup pickup = Pickup.DISALLOWED;
    @Nullable private ItemStack firedFromWeapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** Shot by the owner from its eyes; the weapon it was fired from (a copy) is kept. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup, @Nullable ItemStack firedFromWeapon) {
        this(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        this.firedFromWeapon = firedFromWeapon == null ? null : firedFromWeapon.copy();
    }

    /** The bow or crossbow this arrow was fired from; null when it was made without one. */
    @Nullable public ItemStack getWeaponItem() { return firedFromWeapon; }

    public double getBaseDamage() { return baseDamage; }
    public void setBaseDamage(double damage) { baseDamage = damage; }
    public boolean isCritArrow() { return critArrow; }
    public void setCritArrow(boolean crit) { critArrow = crit; }

    /** Hits the target as the game does: damage is base damage times speed, rounded up; the arrow is then removed. */
    public boolean hit(LivingEntity target) {
        int damage = (int) Math.ceil(Math.max(getDeltaMovement().length() * baseDamage, 0.0));
        DamageSource source = damageSources().arrow(this, getOwner());
        if (isOnFire()) target.igniteForSeconds(5.0F);
        boolean hurt = target.hurt(source, damage);
        discard();
        return hurt;
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
