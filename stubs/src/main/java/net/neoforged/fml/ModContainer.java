// Stand-in for NeoForge 21.1's ModContainer: keeps the configs and extensions a mod registers;
// the host loads the configs.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, IConfigSpec> configs = new LinkedHashMap<>();
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId) { this.modId = modId; }

    public String getModId() { return modId; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) { configs.put(type, spec); }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) { extensions.put(point, extension); }

    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }

    /** The host loads the registered configs of these types. */
    public void loadConfigs(ModConfig.Type... types) {
        for (ModConfig.Type t : types) if (configs.containsKey(t)) configs.get(t).acceptConfig();
    }
}
