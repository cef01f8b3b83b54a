// Stand-in for the host (Minecraft): an advancement criterion trigger, decoding its conditions with its codec.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    Codec<T> codec();
}
