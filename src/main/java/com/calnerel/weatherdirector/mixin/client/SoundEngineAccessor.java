package com.calnerel.weatherdirector.mixin.client;

import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** instanceToChannel: SoundInstance to ChannelHandle, for the live channel (and
 * through it the source id) the wind lowpass has to be attached to. */
@Mixin(SoundEngine.class)
public interface SoundEngineAccessor {
    /**
     * A sound with no entry has no live channel, and WindFilter.apply then returns false so the
     * caller retries.
     */
    @Accessor("instanceToChannel")
    Map<SoundInstance, ChannelAccess.ChannelHandle> weatherDirector$instanceToChannel();
}
