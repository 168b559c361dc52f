// Stand-in for Forge (not Forge's code): a config spec; each value reads its default until the host loads a config, and falls back to it when the loaded value is absent or out of range.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private CommentedConfig config;

    private ForgeConfigSpec() {
    }

    public void setConfig(CommentedConfig config) {
        this.config = config;
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> path = new ArrayList<>();

        /**
         * The text is dropped in this stub; Forge attaches it to the next value and writes it to
         * the file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String name) {
            this.path.add(name);
            return this;
        }

        public Builder pop() {
            this.path.remove(this.path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(this.spec, this.pathOf(name), defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(this.spec, this.pathOf(name), defaultValue, min, max);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(this.spec, this.pathOf(name), defaultValue, min, max);
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            return Pair.of(consumer.apply(this), this.spec);
        }

        private List<String> pathOf(String name) {
            List<String> full = new ArrayList<>(this.path);
            full.add(name);
            return full;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final ForgeConfigSpec spec;
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> reader;

        /** The reader gives null for a loaded value of the wrong type or out of range. */
        ConfigValue(ForgeConfigSpec spec, List<String> path, T defaultValue, Function<Object, T> reader) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
            this.reader = reader;
        }

        @Override
        public T get() {
            // With no config loaded this gives the default; Forge throws IllegalStateException
            // when a value is read before loading.
            Object raw = this.spec.config == null ? null : this.spec.config.get(this.path);
            T value = raw == null ? null : this.reader.apply(raw);
            return value == null ? this.defaultValue : value;
        }

        public void set(T value) {
            if (this.spec.config == null) {
                this.spec.config = CommentedConfig.inMemory();
            }
            this.spec.config.set(this.path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ForgeConfigSpec spec, List<String> path, boolean defaultValue) {
            super(spec, path, defaultValue, raw -> raw instanceof Boolean value ? value : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ForgeConfigSpec spec, List<String> path, int defaultValue, int min, int max) {
            super(spec, path, defaultValue, raw -> raw instanceof Number number && number.longValue() >= min
                    && number.longValue() <= max ? number.intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(ForgeConfigSpec spec, List<String> path, double defaultValue, double min, double max) {
            super(spec, path, defaultValue, raw -> raw instanceof Number number && number.doubleValue() >= min
                    && number.doubleValue() <= max ? number.doubleValue() : null);
        }
    }
}
