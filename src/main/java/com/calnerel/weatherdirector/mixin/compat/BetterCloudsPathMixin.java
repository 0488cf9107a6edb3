package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.ClientConfig;
import com.calnerel.weatherdirector.client.ClientWeather;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Better Clouds slides its whole sky with its own path. While the director
 * drives the sky and clouds control is on, return the director's cloud
 * positions instead, so the clouds move with the director's wind.
 */
@Pseudo
@Mixin(targets = "com.qendolin.betterclouds.clouds.RandomPath", remap = false)
public abstract class BetterCloudsPathMixin {

    /**
     * Both path methods are replaced wholesale. The ticks, tickDelta and travel speed arguments
     * are ignored, so Better Clouds' own speed setting has no effect while this applies.
     */
    @Inject(method = "getPathX", at = @At("HEAD"), cancellable = true)
    private static void weatherDirector$x(long _ticks, float _tickDelta, double _travelSpeed,
            CallbackInfoReturnable<Double> cir) {
        if (ClientWeather.active() && ClientConfig.CONTROL_CLOUDS.get()) {
            cir.setReturnValue(ClientWeather.cloudX(partial()));
        }
    }

    @Inject(method = "getPathZ", at = @At("HEAD"), cancellable = true)
    private static void weatherDirector$z(long _ticks, float _tickDelta, double _travelSpeed,
            CallbackInfoReturnable<Double> cir) {
        // The X and Z injections must keep the same condition, or the sky would follow the
        // director on one axis and Better Clouds' path on the other.
        if (ClientWeather.active() && ClientConfig.CONTROL_CLOUDS.get()) {
            cir.setReturnValue(ClientWeather.cloudZ(partial()));
        }
    }

    /**
     * The partial tick comes from Minecraft's game timer, not from the tickDelta Better Clouds
     * passes in. This keeps the cloud position interpolated the same way as the director's other
     * client-side values.
     */
    private static float partial() {
        return Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
    }
}
