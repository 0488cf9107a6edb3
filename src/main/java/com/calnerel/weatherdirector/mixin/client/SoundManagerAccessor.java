package com.calnerel.weatherdirector.mixin.client;

import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.client.sounds.SoundManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The sound manager's engine, for the live channel the wind lowpass attaches to. */
@Mixin(SoundManager.class)
public interface SoundManagerAccessor {
    /**
     * First step from a SoundInstance to its OpenAL source: manager, engine, channel map, channel.
     */
    @Accessor("soundEngine")
    SoundEngine weatherDirector$soundEngine();
}
