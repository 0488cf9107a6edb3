// Stand-in for Minecraft 1.21.1's ServerPlayer: a player on the server, its level and connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private ServerLevel level;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(profile);
        this.server = server;
        this.level = level;
    }

    public ServerLevel serverLevel() { return level; }
}
