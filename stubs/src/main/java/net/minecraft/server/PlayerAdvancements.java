// Stand-in for the host (Minecraft): one player's advancement progress.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Set<String> doneCriteria = new HashSet<>();
    private final Set<ResourceLocation> done = new HashSet<>();

    /** Marks every criterion that listens to this trigger; an advancement with all its criteria met is done. */
    public void criterionMet(ResourceLocation triggerId) {
        for (AdvancementHolder adv : ServerAdvancementManager.getAllAdvancements()) {
            for (Map.Entry<String, ResourceLocation> c : adv.criteria().entrySet()) {
                if (c.getValue().equals(triggerId)) doneCriteria.add(adv.id() + "/" + c.getKey());
            }
            if (!adv.criteria().isEmpty() && adv.criteria().keySet().stream().allMatch(k -> doneCriteria.contains(adv.id() + "/" + k))) {
                done.add(adv.id());
            }
        }
    }

    public boolean isDone(ResourceLocation advancement) { return done.contains(advancement); }
}
