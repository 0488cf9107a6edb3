// Stand-in for NeoForge 21.1's FMLPaths: the game dir and its config dir.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Only the game and config dirs; NeoForge lists more, such as the mods dir.
 */
public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;
    private Path path;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() { return path; }

    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths p : values()) {
            p.path = gameDir.resolve(p.relative).toAbsolutePath().normalize();
            try {
                Files.createDirectories(p.path);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
