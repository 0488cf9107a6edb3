// Stand-in for NeoForge 21.1's IModInfo: a mod's id and version.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();
    ArtifactVersion getVersion();
}
