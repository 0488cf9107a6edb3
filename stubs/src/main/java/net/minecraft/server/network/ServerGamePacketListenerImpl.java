// Stand-in for Minecraft 1.21.1's ServerGamePacketListenerImpl (with NeoForge's channel check): a player's
// connection. A connection to this host's client hands game events to the client level; `channels` holds
// the payload types the player's client registered (none for a client without the mod).
package net.minecraft.server.network;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.resources.ResourceLocation;

public class ServerGamePacketListenerImpl {
    private final Set<ResourceLocation> channels;
    private final boolean localClient;

    public ServerGamePacketListenerImpl(Set<ResourceLocation> channels, boolean localClient) {
        this.channels = channels;
        this.localClient = localClient;
    }

    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return channels.contains(type.id()); }

    public void send(Packet<?> packet) {
        ClientLevel level = Minecraft.getInstance().level;
        if (localClient && level != null && packet instanceof ClientboundGameEventPacket p) {
            if (p.getEvent() == ClientboundGameEventPacket.RAIN_LEVEL_CHANGE) level.setRainLevel(p.getParam());
            if (p.getEvent() == ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE) level.setThunderLevel(p.getParam());
        }
    }
}
