package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.ClientConfig;
import com.calnerel.weatherdirector.client.ClientWeather;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Better Clouds takes its cloud coverage from the CloudinessProvider
 * instead of vanilla's cloud level, so while the director's weather is
 * active and clouds control is on, the coverage is replaced by the
 * director's cover.
 *
 * Coverage is snapped to steps of 0.03 and clamped to [0.03, 1] so small
 * drift in the cover does not change the returned value.
 */
@Pseudo
@Mixin(targets = "com.qendolin.betterclouds.clouds.CloudinessProvider", remap = false)
public abstract class BetterCloudsCloudinessMixin {

    /**
     * Runs at HEAD and, when it sets a value, cancels getCloudiness, so Better Clouds' own
     * coverage is never computed. Otherwise the call falls through untouched.
     */
    @Inject(method = "getCloudiness", at = @At("HEAD"), cancellable = true)
    private static void weatherDirector$cover(ClientLevel level, float _tickDelta,
            CallbackInfoReturnable<Float> cir) {
        if (ClientWeather.active(level) && ClientConfig.CONTROL_CLOUDS.get()) {
            float step = 0.03f;
            // Example: cover 0.50 gives 0.50 / 0.03 ≈ 16.67, rounded to 17, so 0.51. A cover of 0
            // still returns 0.03, and anything above 1 returns 1.
            cir.setReturnValue(Mth.clamp(Math.round(ClientWeather.cover / step) * step, 0.03f, 1.0f));
        }
    }
}
