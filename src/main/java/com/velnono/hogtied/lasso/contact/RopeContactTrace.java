/*
 * Keeps an in-memory trace of rope contact states for up to 16 ropes, with up to 200 event lines
 * each, when tracing is switched on. record skips a state whose sequence matches the last one seen
 * for the same rope and stage, evicts the oldest-added rope when a new one arrives at the cap, and
 * appends a formatted line. Every 20th tick the line is logged, and every 200th server-stage tick
 * the rope's lines are written to a file under logs. clear empties both maps.
 */
package com.velnono.hogtied.lasso.contact;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** Diagnostic trace of rope contact states, enabled by the {@code hogtied.ropeContacts} system property. */
public final class RopeContactTrace {
    /**
     * Read once at class load; Boolean.getBoolean is true only when the property equals "true",
     * ignoring case.
     */
    public static final boolean ENABLED = Boolean.getBoolean("hogtied.ropeContacts");
    /**
     * Insertion order makes the first key the oldest-added rope, which eviction depends on.
     */
    private static final Map<UUID, ArrayDeque<String>> EVENTS = new LinkedHashMap<>();
    private static final Map<String, Long> LAST = new HashMap<>();

    private RopeContactTrace() {
    }

    public static synchronized void record(UUID rope, String stage, RopePathState state, RopeWorkBudget budget) {
        if (!ENABLED) return;
        // No separator, but UUID strings have a fixed length, so matching the removed rope's keys
        // by prefix cannot hit another rope.
        String key = rope + stage;
        // The first call for a key gets null, which never equals a sequence, so it is always
        // recorded.
        if (Objects.equals(LAST.get(key), state.sequence())) return;
        // Only an unseen rope triggers eviction; ropes already tracked keep being appended to.
        if (!EVENTS.containsKey(rope) && EVENTS.size() >= 16) {
            UUID removed = EVENTS.keySet().iterator().next();
            EVENTS.remove(removed);
            LAST.keySet().removeIf(value -> value.startsWith(removed.toString()));
        }
        LAST.put(key, state.sequence());
        ArrayDeque<String> events = EVENTS.computeIfAbsent(rope, value -> new ArrayDeque<>());
        String event = stage + " tick=" + state.tick() + " seq=" + state.sequence()
                + " rev=" + state.revision() + " status=" + state.status()
                + " reason=" + state.reason() + " contacts=" + state.contacts()
                + " length=" + state.length() + " queries=" + budget.queries
                + " cells=" + budget.cells + " primitives=" + budget.primitives;
        if (events.size() >= 200) events.removeFirst();
        events.addLast(event);
        // For example tick 40 is logged and tick 41 is not; export below fires on ticks 0, 200,
        // 400 and so on.
        if (state.tick() % 20 == 0) LogUtils.getLogger().info("Rope contact {} {}", rope, event);
        if (stage.equals("server") && state.tick() % 200 == 0) export(rope, events);
    }

    private static void export(UUID rope, ArrayDeque<String> events) {
        try {
            Path folder = Path.of("logs");
            Files.createDirectories(folder);
            Files.write(folder.resolve("rope-contacts-" + rope + ".log"), events);
        } catch (IOException failure) {
            LogUtils.getLogger().warn("Rope trace export failed: {}", failure.getMessage());
        }
    }

    public static synchronized void clear() {
        EVENTS.clear();
        LAST.clear();
    }
}
