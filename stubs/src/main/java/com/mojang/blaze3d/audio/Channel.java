// Stand-in for Minecraft 1.21.1's audio Channel (blaze3d): an OpenAL source id.
package com.mojang.blaze3d.audio;

public class Channel {
    private final int source;

    public Channel(int source) { this.source = source; }
}
