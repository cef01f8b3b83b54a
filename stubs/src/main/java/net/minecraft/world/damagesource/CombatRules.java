// Stand-in for the host (Minecraft): how armour, toughness and protection reduce damage.
package net.minecraft.world.damagesource;

import net.minecraft.util.Mth;

public final class CombatRules {
    private CombatRules() {}

    /**
     * Ignores enchantments that change armour effectiveness, which Minecraft applies here.
     */
    public static float getDamageAfterAbsorb(float damage, float armor, float toughness) {
        float t = 2.0F + toughness / 4.0F;
        float effective = Mth.clamp(armor - damage / t, armor * 0.2F, 20.0F);
        return damage * (1.0F - effective / 25.0F);
    }

    public static float getDamageAfterMagicAbsorb(float damage, float protection) {
        return damage * (1.0F - Mth.clamp(protection, 0.0F, 20.0F) / 25.0F);
    }
}
