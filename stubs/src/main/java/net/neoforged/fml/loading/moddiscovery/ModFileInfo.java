// Stand-in for NeoForge 21.1's ModFileInfo: a mod file and the mods in it.
package net.neoforged.fml.loading.moddiscovery;

import java.util.List;

import net.neoforged.neoforgespi.language.IModInfo;

public class ModFileInfo {
    private final List<IModInfo> mods;

    public ModFileInfo(List<IModInfo> mods) { this.mods = mods; }

    public List<IModInfo> getMods() { return mods; }
}
