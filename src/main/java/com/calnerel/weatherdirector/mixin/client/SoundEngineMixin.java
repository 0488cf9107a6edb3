package com.calnerel.weatherdirector.mixin.client;

import com.calnerel.weatherdirector.client.WeatherSounds;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Rain and thunder sounds: volume and pitch through WeatherSounds, and thunder after the flash. */
@Mixin(SoundEngine.class)
public abstract class SoundEngineMixin {
    @Inject(method = "calculateVolume(Lnet/minecraft/client/resources/sounds/SoundInstance;)F", at = @At("RETURN"), cancellable = true)
    private void weatherDirector$volume(SoundInstance sound, CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(cir.getReturnValue() * WeatherSounds.volumeScale(sound));
    }

    @Inject(method = "calculatePitch", at = @At("RETURN"), cancellable = true)
    private void weatherDirector$pitch(SoundInstance sound, CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(cir.getReturnValue() * WeatherSounds.pitchScale(sound));
    }

    /**
     * A bolt far away is handed to the delayed play instead; its replay is let through, since
     * thunderDelay delays each sound only once.
     */
    @Inject(method = "play", at = @At("HEAD"), cancellable = true)
    private void weatherDirector$delay(SoundInstance sound, CallbackInfo ci) {
        int ticks = WeatherSounds.thunderDelay(sound);
        if (ticks > 0) {
            ((SoundEngine) (Object) this).playDelayed(sound, ticks);
            ci.cancel();
        }
    }
}
