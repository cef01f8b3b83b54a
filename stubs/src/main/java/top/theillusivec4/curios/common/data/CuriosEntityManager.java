// Stand-in for the host (Curios): which slot types each entity type has, read from data/<ns>/curios/entities/*.json.
package top.theillusivec4.curios.common.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class CuriosEntityManager {
    private static final Map<ResourceLocation, Set<String>> SLOTS = new LinkedHashMap<>();
    private static final Pattern STRING = Pattern.compile("\"([a-z0-9_.:/-]+)\"");

    private CuriosEntityManager() {}

    /** Adds the slot types a file's "slots" gives to each entity type in its "entities" (one slot of each). */
    public static synchronized void load(String json) {
        List<String> slots = array(json, "slots");
        for (String entity : array(json, "entities")) {
            SLOTS.computeIfAbsent(ResourceLocation.parse(entity), k -> new LinkedHashSet<>()).addAll(slots);
        }
    }

    public static synchronized List<String> getSlots(EntityType<?> type) {
        return List.copyOf(SLOTS.getOrDefault(EntityType.getKey(type), Set.of()));
    }

    private static List<String> array(String json, String name) {
        List<String> out = new ArrayList<>();
        int at = json.indexOf("\"" + name + "\"");
        if (at < 0) return out;
        Matcher m = STRING.matcher(json.substring(json.indexOf('[', at), json.indexOf(']', at)));
        while (m.find()) out.add(m.group(1));
        return out;
    }
}
