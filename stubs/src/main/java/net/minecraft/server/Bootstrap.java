// Stand-in for the host (Minecraft): registers the vanilla content before any mod loads.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Reading one field of each class runs its static registrations.
        java.util.List.of(SoundEvents.TOTEM_USE, Attributes.ARMOR, MobEffects.ABSORPTION, Items.AIR, Blocks.AIR,
                EntityType.PLAYER, ParticleTypes.DUST, DamageTypes.GENERIC, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        Enchantments.bootstrap();
        // In this stub, the ores tag holds only these two blocks and is filled at bootstrap. In
        // Minecraft, tags are loaded from data packs.
        BuiltInRegistries.BLOCK.addToTag(Tags.Blocks.ORES, Blocks.IRON_ORE);
        BuiltInRegistries.BLOCK.addToTag(Tags.Blocks.ORES, Blocks.DIAMOND_ORE);
    }
}
