// Stand-in for Forge (not Forge's code): the registered configs, and loading them from the config folder.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private final List<ModConfig> configs = new ArrayList<>();

    private ConfigTracker() {
    }

    public void trackConfig(ModConfig config) {
        this.configs.add(config);
    }

    public List<ModConfig> getConfigs() {
        return this.configs;
    }

    /** Loads each config of the type whose file is present in the folder; the others keep their defaults. */
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : this.configs) {
            Path file = configDir.resolve(config.getFileName());
            // A missing file is skipped here; Forge writes one holding the defaults instead.
            if (config.getType() == type && Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    config.getSpec().setConfig(new TomlParser().parse(reader));
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
        }
    }
}
