// Stand-in for NeoForge 21.1's ModConfigSpec: values with defaults; get() gives the default until set.
// No file is read: the host marks the spec loaded.
package net.neoforged.neoforge.common;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private boolean loaded;

    public boolean isLoaded() { return loaded; }
    @Override public void acceptConfig() { loaded = true; }

    public static class Builder {
        public Builder push(String name) { return this; }
        public Builder pop() { return this; }
        public Builder comment(String... lines) { return this; }

        public BooleanValue define(String path, boolean defaultValue) { return new BooleanValue(defaultValue); }
        /**
         * The path, min and max are ignored, so nothing checks or clamps a value against the
         * range, as NeoForge does.
         */
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return new DoubleValue(defaultValue); }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return new IntValue(defaultValue); }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return new ConfigValue<>(defaultValue);
        }

        public ModConfigSpec build() { return new ModConfigSpec(); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;

        ConfigValue(T defaultValue) { this.defaultValue = defaultValue; }

        /**
         * This gives the default before any load, where NeoForge's get() throws until the config
         * is loaded.
         */
        @Override public T get() { return value != null ? value : defaultValue; }
        public void set(T value) { this.value = value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) { super(defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) { super(defaultValue); }
    }
}
