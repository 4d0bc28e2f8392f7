package net.minecraft.locale;
// Stand-in for Minecraft (Language); not the real code.

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.packs.resources.ClasspathResources;

/** Translations (en_us) read from every {@code assets/<namespace>/lang/en_us.json} on the classpath. */
public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        for (Map.Entry<String, List<byte[]>> e : ClasspathResources.listAll("assets/").entrySet()) {
            String[] parts = e.getKey().split("/");
            if (parts.length != 4 || !parts[2].equals("lang") || !parts[3].equals("en_us.json")) continue;
            for (byte[] content : e.getValue()) {
                String json = new String(content, StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> t : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                    entries.putIfAbsent(t.getKey(), t.getValue().getAsString());
                }
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
