// Stand-in for Minecraft 1.21.1's CommandSourceStack: who runs a command, with what op level, on which server.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final CommandSource output;
    private final int permissionLevel;
    private final String textName;
    private final MinecraftServer server;

    public CommandSourceStack(CommandSource output, int permissionLevel, String textName, MinecraftServer server) {
        this.output = output;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.server = server;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public String getTextName() { return textName; }
    public MinecraftServer getServer() { return server; }

    /**
     * Ignores allowLogging and always replies; Minecraft also checks that the source accepts
     * success and broadcasts to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { output.sendSystemMessage(message.get()); }
    public void sendFailure(Component message) { output.sendSystemMessage(message); }
}
