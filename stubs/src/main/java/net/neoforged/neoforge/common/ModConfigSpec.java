package net.neoforged.neoforge.common;
// Stand-in for NeoForge (ModConfigSpec: typed config values with defaults, ranges and paths); not the real code.

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.neoforged.fml.config.IConfigSpec;

/** A built config specification: an ordered set of values keyed by their dotted path. */
public class ModConfigSpec implements IConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    /** The value at a dotted path such as {@code "section.key"}, or null. */
    public ConfigValue<?> getValue(String dottedPath) {
        return values.get(dottedPath);
    }

    /** Every value by dotted path, in definition order. */
    public Map<String, ConfigValue<?>> getValues() {
        return values;
    }

    /** Puts every value back to its default. */
    public void resetToDefaults() {
        for (ConfigValue<?> value : values.values()) {
            value.reset();
        }
    }

    /** Defines values; sections are opened with push and closed with pop. */
    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final List<String> pendingComment = new ArrayList<>();
        private boolean built;

        public Builder comment(String comment) {
            pendingComment.add(comment);
            return this;
        }

        public Builder comment(String... comment) {
            Collections.addAll(pendingComment, comment);
            return this;
        }

        public Builder translation(String key) {
            return this;
        }

        public Builder push(String path) {
            Collections.addAll(currentPath, path.split("\\."));
            pendingComment.clear();
            return this;
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            pendingComment.clear();
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements from " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.removeLast();
            }
            return this;
        }

        private <C extends ConfigValue<?>> C add(String name, C value) {
            if (built) {
                throw new IllegalStateException("Spec already built");
            }
            String key = value.dottedPath();
            if (values.containsKey(key)) {
                throw new IllegalArgumentException("Duplicate config key " + key);
            }
            values.put(key, value);
            pendingComment.clear();
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            Collections.addAll(p, name.split("\\."));
            return List.copyOf(p);
        }

        private String comment() {
            return String.join("\n", pendingComment);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(path, new ConfigValue<>(path(path), comment(), defaultValue, v -> v != null
                    && defaultValue.getClass().isInstance(v), UnaryOperator.identity()));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(path, new ConfigValue<>(path(path), comment(), defaultValue, validator, UnaryOperator.identity()));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, new BooleanValue(path(path), comment(), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(path, new IntValue(path(path), comment(), defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(path, new LongValue(path(path), comment(), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(path, new DoubleValue(path(path), comment(), defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(path, new EnumValue<>(path(path), comment(), defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, null, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, newElementSupplier, elementValidator, false);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, null, elementValidator, true);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return defineList(path, defaultValue, newElementSupplier, elementValidator, true);
        }

        private <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator, boolean allowEmpty) {
            Objects.requireNonNull(elementValidator, "elementValidator");
            Predicate<Object> listValidator = v -> v instanceof List<?> list && (allowEmpty || !list.isEmpty())
                    && list.stream().allMatch(elementValidator);
            List<? extends T> copy = List.copyOf(defaultValue);
            return add(path, new ConfigValue<>(path(path), comment(), copy, listValidator, UnaryOperator.identity()));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Missing pop() for " + currentPath);
            }
            built = true;
            return new ModConfigSpec(values);
        }
    }

    /**
     * One config value. {@link #get()} returns the set value or the default. {@link #set} clamps numbers into
     * their range and rejects values that fail validation.
     */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final UnaryOperator<T> corrector;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, Predicate<Object> validator,
                UnaryOperator<T> corrector) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.corrector = corrector;
        }

        public List<String> getPath() {
            return path;
        }

        String dottedPath() {
            return String.join(".", path);
        }

        public String getComment() {
            return comment;
        }

        @Override
        public T get() {
            return value == null ? defaultValue : value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public T getRaw() {
            return get();
        }

        public void set(T newValue) {
            T corrected = newValue == null ? null : corrector.apply(newValue);
            if (!validator.test(corrected)) {
                throw new IllegalArgumentException("Invalid value " + newValue + " for " + dottedPath());
            }
            value = corrected;
        }

        /** Sets the value from text (numbers, booleans, enum names, comma-separated lists); stand-in helper. */
        @SuppressWarnings("unchecked")
        public void setFromString(String text) {
            T def = defaultValue;
            Object parsed;
            if (def instanceof Integer) {
                parsed = Integer.parseInt(text.trim());
            } else if (def instanceof Long) {
                parsed = Long.parseLong(text.trim());
            } else if (def instanceof Double) {
                parsed = Double.parseDouble(text.trim());
            } else if (def instanceof Boolean) {
                parsed = Boolean.parseBoolean(text.trim());
            } else if (def instanceof Enum<?> e) {
                parsed = Enum.valueOf(e.getDeclaringClass(), text.trim());
            } else if (def instanceof List<?>) {
                List<String> items = new ArrayList<>();
                for (String s : text.split(",")) {
                    if (!s.isBlank()) {
                        items.add(s.trim());
                    }
                }
                parsed = List.copyOf(items);
            } else {
                parsed = text;
            }
            set((T) parsed);
        }

        public void reset() {
            value = null;
        }

        public void save() {
        }

        public void clearCache() {
        }

        @Override
        public String toString() {
            return dottedPath() + "=" + get();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements java.util.function.BooleanSupplier {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, v -> v instanceof Boolean, UnaryOperator.identity());
        }

        @Override
        public boolean getAsBoolean() {
            return get();
        }

        public boolean isTrue() {
            return get();
        }

        public boolean isFalse() {
            return !get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> implements java.util.function.IntSupplier {
        private final int min;
        private final int max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, checkRange(defaultValue, min, max), v -> v instanceof Integer,
                    v -> Math.clamp(v, min, max));
            this.min = min;
            this.max = max;
        }

        @Override
        public int getAsInt() {
            return get();
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }

    public static class LongValue extends ConfigValue<Long> implements java.util.function.LongSupplier {
        LongValue(List<String> path, String comment, long defaultValue, long min, long max) {
            super(path, comment, checkRange(defaultValue, min, max), v -> v instanceof Long,
                    v -> Math.clamp(v, min, max));
        }

        @Override
        public long getAsLong() {
            return get();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> implements java.util.function.DoubleSupplier {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, checkRange(defaultValue, min, max), v -> v instanceof Double d && !d.isNaN(),
                    v -> Math.clamp(v, min, max));
            this.min = min;
            this.max = max;
        }

        @Override
        public double getAsDouble() {
            return get();
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, String comment, T defaultValue) {
            super(path, comment, defaultValue, v -> defaultValue.getDeclaringClass().isInstance(v),
                    UnaryOperator.identity());
        }
    }

    private static <N extends Comparable<N>> N checkRange(N value, N min, N max) {
        if (min.compareTo(max) > 0 || value.compareTo(min) < 0 || value.compareTo(max) > 0) {
            throw new IllegalArgumentException("Default " + value + " outside range " + min + ".." + max);
        }
        return value;
    }
}
