// Stand-in for the host (Minecraft): the advancements read from data/<ns>/advancement/*.json.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public final class ServerAdvancementManager {
    private static final List<AdvancementHolder> ADVANCEMENTS = new ArrayList<>();
    /**
     * Only criteria whose object opens with a "trigger" key are read. Conditions, requirements and
     * rewards are ignored, unlike Minecraft, which parses the whole advancement.
     */
    private static final Pattern CRITERION = Pattern.compile("\"([a-z0-9_]+)\"\\s*:\\s*\\{\\s*\"trigger\"\\s*:\\s*\"([a-z0-9_.:/-]+)\"");

    private ServerAdvancementManager() {}

    public static void load(ResourceLocation id, String json) {
        Map<String, ResourceLocation> criteria = new LinkedHashMap<>();
        Matcher m = CRITERION.matcher(json);
        while (m.find()) criteria.put(m.group(1), ResourceLocation.parse(m.group(2)));
        ADVANCEMENTS.add(new AdvancementHolder(id, criteria));
    }

    public static List<AdvancementHolder> getAllAdvancements() { return List.copyOf(ADVANCEMENTS); }
}
