// Stand-in for NeoForge 21.1's ModList: which mods are loaded, as LoadingModList says.
package net.neoforged.fml;

import net.neoforged.fml.loading.LoadingModList;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) {
        return LoadingModList.get() != null && LoadingModList.get().getModFileById(modId) != null;
    }
}
