// Stand-in for NeoForge 21.1's LoadingModList: the mods the host was started with, and their versions.
package net.neoforged.fml.loading;

import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.moddiscovery.ModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class LoadingModList {
    private static LoadingModList instance;
    private final Map<String, String> versions;

    private LoadingModList(Map<String, String> versions) { this.versions = Map.copyOf(versions); }

    /** The host sets the list once, before any mod code runs: mod id to version. */
    public static LoadingModList of(Map<String, String> versions) {
        instance = new LoadingModList(versions);
        return instance;
    }

    public static LoadingModList get() { return instance; }

    public ModFileInfo getModFileById(String modId) {
        String version = versions.get(modId);
        if (version == null) return null;
        ArtifactVersion v = new DefaultArtifactVersion(version);
        return new ModFileInfo(List.of(new IModInfo() {
            public String getModId() { return modId; }
            public ArtifactVersion getVersion() { return v; }
        }));
    }
}
