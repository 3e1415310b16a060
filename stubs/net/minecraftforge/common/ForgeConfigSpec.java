// Stand-in for Forge's ForgeConfigSpec: typed config values with defaults and ranges, read from a TOML
// file by night-config. A missing or out-of-range value takes its default, and the corrected file is
// written back.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

/**
 * The Builder collects typed values under dotted paths, and build freezes them into a spec. load
 * then reads each value from the file, checks it against its validator, caches the result, and
 * saves the corrected file.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
                config.load();
                for (ConfigValue<?> value : values) {
                    Object raw = config.get(value.path);
                    Object read = value.accept(raw) ? raw : value.defaultValue;
                    value.set(read);
                    config.set(value.path, value.cached);
                    if (value.comment != null) config.setComment(value.path, value.comment);
                }
                config.save();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException("Cannot load config " + file, e);
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /**
         * A comment set just before push is dropped here, while Forge attaches it to the pushed
         * section.
         */
        public Builder push(String name) {
            path.addAll(Arrays.asList(name.split("\\.")));
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private String key(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return String.join(".", full);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), defaultValue, comment));
        }

        /**
         * Forge clamps an out-of-range number to the nearer bound, but this validator rejects it,
         * and the default replaces it.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), defaultValue, comment, v -> v instanceof Number n && n.intValue() == n.doubleValue() && n.intValue() >= min && n.intValue() <= max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(name), defaultValue, comment, v -> v instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> {
        final String path;
        final T defaultValue;
        final String comment;
        private final Predicate<Object> validator;
        T cached;

        ConfigValue(String path, T defaultValue, String comment, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
            this.cached = defaultValue;
        }

        boolean accept(Object raw) { return raw != null && validator.test(raw); }

        void set(Object raw) { cached = convert(raw); }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }

        /**
         * Before load this returns the default, whereas Forge's get throws when its config is not
         * yet loaded.
         */
        public T get() { return cached; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, String comment, Predicate<Object> validator) {
            super(path, defaultValue, comment, validator);
        }

        @Override
        Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, String comment, Predicate<Object> validator) {
            super(path, defaultValue, comment, validator);
        }

        @Override
        Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
}
