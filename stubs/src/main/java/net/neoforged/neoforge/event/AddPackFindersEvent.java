// Stand-in for NeoForge 21.1's AddPackFindersEvent: records each pack added, with its folder found among
// the mod's resources.
package net.neoforged.neoforge.event;

import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;

public class AddPackFindersEvent extends Event {
    private final PackType packType;
    private final List<Pack> packs = new ArrayList<>();

    public AddPackFindersEvent(PackType packType) { this.packType = packType; }

    public PackType getPackType() { return packType; }
    public List<Pack> getPacks() { return packs; }

    /**
     * The packType and packSource arguments are ignored, and the folder is looked up on the
     * context class loader, not in the mod's own file as NeoForge does.
     */
    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packNameDisplay,
            PackSource packSource, boolean alwaysActive, Pack.Position packPosition) {
        URL url = Thread.currentThread().getContextClassLoader().getResource(packLocation.getPath());
        if (url == null) throw new IllegalArgumentException("No pack folder " + packLocation.getPath() + " in " + packLocation.getNamespace());
        try {
            packs.add(new Pack("mod/" + packLocation, packNameDisplay, Path.of(url.toURI()), alwaysActive, packPosition));
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
