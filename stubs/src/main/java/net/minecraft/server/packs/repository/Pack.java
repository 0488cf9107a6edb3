// Stand-in for Minecraft 1.21.1's Pack: an added pack, its title, folder and place in the list.
package net.minecraft.server.packs.repository;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;

public record Pack(String id, Component title, Path folder, boolean alwaysActive, Position position) {
    public enum Position { TOP, BOTTOM }
}
