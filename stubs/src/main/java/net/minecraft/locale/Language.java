package net.minecraft.locale;
// Stand-in for Minecraft (Language); not the real code.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.packs.resources.ClasspathResources;

/** Translations (en_us) read from every {@code assets/<namespace>/lang/en_us.json} on the classpath. */
public final class Language {
    private static volatile Language instance;
    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) loadFromClasspath();
                l = instance;
            }
        }
        return l;
    }

    /** Reloads the translations from the classpath. */
    public static synchronized void loadFromClasspath() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, List<byte[]>> e : ClasspathResources.listAll("assets/").entrySet()) {
            String[] parts = e.getKey().split("/");
            if (parts.length != 4 || !parts[2].equals("lang") || !parts[3].equals("en_us.json")) continue;
            for (byte[] content : e.getValue()) {
                JsonObject json = JsonParser.parseString(new String(content, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> t : json.entrySet()) map.putIfAbsent(t.getKey(), t.getValue().getAsString());
            }
        }
        instance = new Language(Map.copyOf(map));
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }
}
