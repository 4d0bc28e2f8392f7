package net.minecraft.tags;
// Stand-in for Minecraft (TagLoader); not the real code.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ClasspathResources;

/** Tags from {@code data/<namespace>/tags/<registry>/<path>.json}, kept statically for both sides. */
public final class TagLoader {
    /** registry id → tag id → member ids (nested tags resolved). */
    private static volatile Map<ResourceLocation, Map<ResourceLocation, Set<ResourceLocation>>> tags = Map.of();

    private TagLoader() {}

    /** Whether the element id is in the tag; false before any data is loaded. */
    public static boolean contains(TagKey<?> tag, ResourceLocation element) {
        return tags.getOrDefault(tag.registry().location(), Map.of()).getOrDefault(tag.location(), Set.of())
                .contains(element);
    }

    /** Reads every tag file for the given registries (by registry id, whose path is the tag folder). */
    public static void load(Iterable<ResourceLocation> registries) {
        Map<String, List<byte[]>> files = ClasspathResources.listAll("data/");
        Map<ResourceLocation, Map<ResourceLocation, Set<ResourceLocation>>> loaded = new HashMap<>();
        for (ResourceLocation registry : registries) {
            String folder = "/tags/" + registry.getPath() + "/";
            Map<ResourceLocation, List<String>> raw = new HashMap<>();
            for (Map.Entry<String, List<byte[]>> e : files.entrySet()) {
                String path = e.getKey();
                if (!path.endsWith(".json")) continue;
                int at = path.indexOf(folder);
                String[] head = path.substring(0, Math.max(at, 0)).split("/");
                if (at < 0 || head.length != 2) continue;
                ResourceLocation id = ResourceLocation.tryBuild(head[1],
                        path.substring(at + folder.length(), path.length() - ".json".length()));
                if (id == null) continue;
                for (byte[] content : e.getValue()) read(id, content, raw);
            }
            Map<ResourceLocation, Set<ResourceLocation>> resolved = new HashMap<>();
            for (ResourceLocation id : raw.keySet()) resolved.put(id, resolve(id, raw, new HashSet<>()));
            loaded.put(registry, resolved);
        }
        tags = loaded;
    }

    private static void read(ResourceLocation id, byte[] content, Map<ResourceLocation, List<String>> raw) {
        JsonObject json = JsonParser.parseString(new String(content, StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> entries = raw.computeIfAbsent(id, k -> new ArrayList<>());
        if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
        if (!json.has("values")) return;
        for (JsonElement v : json.getAsJsonArray("values")) {
            // Object entries are read only for their id, so one marked required false is kept like
            // any other, and no id is checked against its registry.
            entries.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
        }
    }

    private static Set<ResourceLocation> resolve(ResourceLocation id, Map<ResourceLocation, List<String>> raw,
            Set<ResourceLocation> visiting) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!visiting.add(id)) return out;
        for (String entry : raw.getOrDefault(id, List.of())) {
            // A nested tag that is missing or part of a cycle adds nothing here, while the game
            // refuses to load a tag whose required references can't be resolved and reports it.
            if (entry.startsWith("#")) out.addAll(resolve(ResourceLocation.parse(entry.substring(1)), raw, visiting));
            else out.add(ResourceLocation.parse(entry));
        }
        visiting.remove(id);
        return out;
    }
}
