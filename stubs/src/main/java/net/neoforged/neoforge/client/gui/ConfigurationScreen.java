// Stand-in for NeoForge 21.1's ConfigurationScreen: the generic screen over a mod's config specs.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;

    public ConfigurationScreen(ModContainer container, Screen parent) { this.container = container; }

    public ModContainer getContainer() { return container; }
}
