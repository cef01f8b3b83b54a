/*
 * Declares 28 mob effects under the zreinforced_armors namespace in five families: bless, booster,
 * infused booster, bless_2 and imperfect bless. Each effect is registered by name with its own
 * effect class's constructor. The holders resolve only after register attaches REGISTRY to the mod
 * bus and the mob effect registry event has run, so get() must not be called earlier. Bless,
 * infused booster and imperfect bless cover six materials each, chainmail included. Booster and
 * bless_2 cover five each and leave chainmail out, giving 6 + 5 + 6 + 5 + 6 = 28.
 */
package com.drasarex.zreinforcedarmors.registry;

import com.drasarex.zreinforcedarmors.effect.ChainmailBlessEffect;
import com.drasarex.zreinforcedarmors.effect.ChainmailBlessImperfectEffect;
import com.drasarex.zreinforcedarmors.effect.ChainmailInfusedBoosterEffect;
import com.drasarex.zreinforcedarmors.effect.DiamondBless2Effect;
import com.drasarex.zreinforcedarmors.effect.DiamondBlessEffect;
import com.drasarex.zreinforcedarmors.effect.DiamondBlessImperfectEffect;
import com.drasarex.zreinforcedarmors.effect.DiamondBoosterEffect;
import com.drasarex.zreinforcedarmors.effect.DiamondInfusedBoosterEffect;
import com.drasarex.zreinforcedarmors.effect.GoldBless2Effect;
import com.drasarex.zreinforcedarmors.effect.GoldBlessEffect;
import com.drasarex.zreinforcedarmors.effect.GoldBlessImperfectEffect;
import com.drasarex.zreinforcedarmors.effect.GoldBoosterEffect;
import com.drasarex.zreinforcedarmors.effect.GoldInfusedBoosterEffect;
import com.drasarex.zreinforcedarmors.effect.IronBless2Effect;
import com.drasarex.zreinforcedarmors.effect.IronBlessEffect;
import com.drasarex.zreinforcedarmors.effect.IronBlessImperfectEffect;
import com.drasarex.zreinforcedarmors.effect.IronBoosterEffect;
import com.drasarex.zreinforcedarmors.effect.IronInfusedBoosterEffect;
import com.drasarex.zreinforcedarmors.effect.LeatherBless2Effect;
import com.drasarex.zreinforcedarmors.effect.LeatherBlessEffect;
import com.drasarex.zreinforcedarmors.effect.LeatherBlessImperfectEffect;
import com.drasarex.zreinforcedarmors.effect.LeatherBoosterEffect;
import com.drasarex.zreinforcedarmors.effect.LeatherInfusedBoosterEffect;
import com.drasarex.zreinforcedarmors.effect.NetheriteBless2Effect;
import com.drasarex.zreinforcedarmors.effect.NetheriteBlessEffect;
import com.drasarex.zreinforcedarmors.effect.NetheriteBlessImperfectEffect;
import com.drasarex.zreinforcedarmors.effect.NetheriteBoosterEffect;
import com.drasarex.zreinforcedarmors.effect.NetheriteInfusedBoosterEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEffects {
    /**
     * Holds the pending effect registrations. Each REGISTRY.register call below records a name and
     * a constructor reference during class initialisation, in declaration order. The constructor
     * runs only when the mob effect registry event fires, producing one effect instance per name.
     */
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(
            Registries.MOB_EFFECT, "zreinforced_armors");

    // Booster/bless effects
    public static final DeferredHolder<MobEffect, MobEffect> LEATHER_BLESS        = REGISTRY.register("leather_bless",         LeatherBlessEffect::new);
    /**
     * Each name becomes an id of the form zreinforced_armors:<name>, so changing a name changes
     * the id that saved effect instances and commands refer to. Within a family, materials run
     * leather, chainmail, iron, gold, diamond, netherite.
     */
    public static final DeferredHolder<MobEffect, MobEffect> CHAINMAIL_BLESS      = REGISTRY.register("chainmail_bless",       ChainmailBlessEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> IRON_BLESS           = REGISTRY.register("iron_bless",            IronBlessEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> GOLD_BLESS           = REGISTRY.register("gold_bless",            GoldBlessEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> DIAMOND_BLESS        = REGISTRY.register("diamond_bless",         DiamondBlessEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> NETHERITE_BLESS      = REGISTRY.register("netherite_bless",       NetheriteBlessEffect::new);

    /**
     * The plain booster family has five effects and no chainmail entry, matching the boosters tab,
     * which also lists no plain chainmail booster.
     */
    public static final DeferredHolder<MobEffect, MobEffect> LEATHER_BOOSTER      = REGISTRY.register("leather_booster",       LeatherBoosterEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> IRON_BOOSTER         = REGISTRY.register("iron_booster",          IronBoosterEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> GOLD_BOOSTER         = REGISTRY.register("gold_booster",          GoldBoosterEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> DIAMOND_BOOSTER      = REGISTRY.register("diamond_booster",       DiamondBoosterEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> NETHERITE_BOOSTER    = REGISTRY.register("netherite_booster",     NetheriteBoosterEffect::new);

    /**
     * The infused booster family has all six materials, chainmail included, in the same order as
     * the bless family.
     */
    public static final DeferredHolder<MobEffect, MobEffect> LEATHER_INFUSED_BOOSTER   = REGISTRY.register("leather_infused_booster",   LeatherInfusedBoosterEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> CHAINMAIL_INFUSED_BOOSTER = REGISTRY.register("chainmail_infused_booster", ChainmailInfusedBoosterEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> IRON_INFUSED_BOOSTER      = REGISTRY.register("iron_infused_booster",      IronInfusedBoosterEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> GOLD_INFUSED_BOOSTER      = REGISTRY.register("gold_infused_booster",      GoldInfusedBoosterEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> DIAMOND_INFUSED_BOOSTER   = REGISTRY.register("diamond_infused_booster",   DiamondInfusedBoosterEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> NETHERITE_INFUSED_BOOSTER = REGISTRY.register("netherite_infused_booster", NetheriteInfusedBoosterEffect::new);

    /**
     * The bless_2 family has five entries and, like the plain boosters, none for chainmail.
     */
    public static final DeferredHolder<MobEffect, MobEffect> LEATHER_BLESS_2      = REGISTRY.register("leather_bless_2",        LeatherBless2Effect::new);
    public static final DeferredHolder<MobEffect, MobEffect> IRON_BLESS_2         = REGISTRY.register("iron_bless_2",           IronBless2Effect::new);
    public static final DeferredHolder<MobEffect, MobEffect> GOLD_BLESS_2         = REGISTRY.register("gold_bless_2",           GoldBless2Effect::new);
    public static final DeferredHolder<MobEffect, MobEffect> DIAMOND_BLESS_2      = REGISTRY.register("diamond_bless_2",        DiamondBless2Effect::new);
    public static final DeferredHolder<MobEffect, MobEffect> NETHERITE_BLESS_2    = REGISTRY.register("netherite_bless_2",      NetheriteBless2Effect::new);

    /**
     * The imperfect bless family has six entries, one per material, each built by its own effect
     * class rather than a shared one.
     */
    public static final DeferredHolder<MobEffect, MobEffect> LEATHER_BLESS_IMPERFECT        = REGISTRY.register("leather_bless_imperfect",       LeatherBlessImperfectEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> CHAINMAIL_BLESS_IMPERFECT      = REGISTRY.register("chainmail_bless_imperfect",     ChainmailBlessImperfectEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> IRON_BLESS_IMPERFECT           = REGISTRY.register("iron_bless_imperfect",          IronBlessImperfectEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> GOLD_BLESS_IMPERFECT           = REGISTRY.register("gold_bless_imperfect",          GoldBlessImperfectEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> DIAMOND_BLESS_IMPERFECT        = REGISTRY.register("diamond_bless_imperfect",       DiamondBlessImperfectEffect::new);
    public static final DeferredHolder<MobEffect, MobEffect> NETHERITE_BLESS_IMPERFECT      = REGISTRY.register("netherite_bless_imperfect",     NetheriteBlessImperfectEffect::new);

    /**
     * Must be given the mod event bus before registry events fire. Until then every holder above
     * is unbound and get() on it fails.
     */
    public static void register(IEventBus eventBus) { REGISTRY.register(eventBus); }
}
