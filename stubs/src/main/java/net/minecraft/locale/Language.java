// Stand-in for Minecraft (not Minecraft's code): en_us translations read from every loaded mod's lang file.
package net.minecraft.locale;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

/**
 * Holds only the en_us strings of mods listed in META-INF/mods.toml files on the classpath, none
 * of Minecraft's own; the game instead loads its own strings and those of the chosen language.
 */
public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        ClassLoader loader = Language.class.getClassLoader();
        try {
            for (URL modsToml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
                    List<Config> mods = new TomlParser().parse(reader).get("mods");
                    for (Config mod : mods) {
                        this.load(loader, mod.get("modId"));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private void load(ClassLoader loader, String modId) throws IOException {
        try (InputStream stream = loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (stream != null) {
                Map<String, String> lang = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
                this.entries.putAll(lang);
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** An unknown key reads as the key itself. */
    public String format(String key, Object... args) {
        String template = this.entries.get(key);
        if (template == null) {
            return key;
        }
        try {
            return String.format(template, args);
        } catch (IllegalFormatException exception) {
            return template;
        }
    }
}
