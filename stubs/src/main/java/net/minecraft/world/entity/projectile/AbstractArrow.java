// Stand-in for the host (Minecraft): an arrow-like projectile: base damage, crit, pickup; on a hit it hurts by damage times speed.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean critArrow;
    public Pickup pickup = Pickup.DISALLOWED;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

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
