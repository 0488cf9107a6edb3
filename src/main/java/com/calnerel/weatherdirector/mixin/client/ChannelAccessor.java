package com.calnerel.weatherdirector.mixin.client;

import com.mojang.blaze3d.audio.Channel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** An OpenAL source id, to attach the wind lowpass filter to the live channel. */
@Mixin(Channel.class)
public interface ChannelAccessor {
    /**
     * The channel's OpenAL source id, which WindFilter sets AL_DIRECT_FILTER on.
     */
    @Accessor("source")
    int weatherDirector$source();
}
