package net.neoforged.neoforge.common;
// Stand-in for NeoForge (ModConfigSpec: typed config values with defaults, ranges and paths); not the real code.

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    public ConfigValue<?> getValue(String dottedPath) { return values.get(dottedPath); }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        /**
         * Comments are discarded; NeoForge's builder attaches them to the next defined value so
         * they appear in the config file.
         */
        public Builder comment(String... comment) { return this; }

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.removeLast();
            return this;
        }

        private <C extends ConfigValue<?>> C add(C value) {
            values.put(value.path, value);
            return value;
        }

        private String key(String name) {
            return currentPath.isEmpty() ? name : String.join(".", currentPath) + "." + name;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(key(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(key(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(path), defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            // newElementSupplier is unused here; NeoForge uses it to create new list entries in
            // the config screen.
            return add(new ConfigValue<List<? extends T>>(key(path), List.copyOf(defaultValue),
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator), UnaryOperator.identity()));
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final UnaryOperator<T> corrector;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<Object> validator, UnaryOperator<T> corrector) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.corrector = corrector;
        }

        /**
         * Returns the default until set succeeds, whereas NeoForge's ConfigValue throws when read
         * before its config is loaded.
         */
        @Override
        public T get() { return value == null ? defaultValue : value; }

        public void set(T newValue) {
            T corrected = newValue == null ? null : corrector.apply(newValue);
            if (!validator.test(corrected)) {
                throw new IllegalArgumentException("Invalid value " + newValue + " for " + path);
            }
            value = corrected;
        }

        /** Sets the value from text (numbers, booleans, comma-separated lists); stand-in helper. */
        @SuppressWarnings("unchecked")
        public void setFromString(String text) {
            String t = text.trim();
            Object parsed = text;
            if (defaultValue instanceof Integer) {
                parsed = Integer.parseInt(t);
            } else if (defaultValue instanceof Double) {
                parsed = Double.parseDouble(t);
            } else if (defaultValue instanceof Boolean) {
                parsed = Boolean.parseBoolean(t);
            } else if (defaultValue instanceof List<?>) {
                parsed = Arrays.stream(text.split(",")).filter(s -> !s.isBlank()).map(String::trim).toList();
            }
            set((T) parsed);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, v -> v instanceof Boolean, UnaryOperator.identity());
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, v -> v instanceof Integer, v -> Math.clamp(v, min, max));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, v -> v instanceof Double d && !d.isNaN(), v -> Math.clamp(v, min, max));
        }
    }
}
