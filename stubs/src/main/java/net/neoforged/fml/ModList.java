package net.neoforged.fml;
// Stand-in for FML (the list of loaded mods, filled by the stand-in loader); not the real code.

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class ModList {
    private static ModList instance = new ModList(List.of());

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList(List<ModContainer> containers) {
        for (ModContainer c : containers) mods.put(c.getModId(), c);
    }

    public static ModList get() { return instance; }

    /**
     * FML has no such setter; here it replaces the whole list, which stays empty until this is
     * called.
     */
    public static void setLoaded(List<ModContainer> containers) { instance = new ModList(containers); }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public Set<String> getModIds() { return Collections.unmodifiableSet(mods.keySet()); }
}
