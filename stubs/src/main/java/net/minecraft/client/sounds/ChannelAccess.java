// Stand-in for Minecraft 1.21.1's ChannelAccess: a live channel's handle.
package net.minecraft.client.sounds;

import java.util.function.Consumer;

import com.mojang.blaze3d.audio.Channel;

public class ChannelAccess {
    public static class ChannelHandle {
        private final Channel channel;

        public ChannelHandle(Channel channel) { this.channel = channel; }

        public void execute(Consumer<Channel> task) { task.accept(channel); }
    }
}
