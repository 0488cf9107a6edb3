/*
 * Rewrites Level.getRainLevel at return, and only for client levels. It also requires some
 * above-cloud weight and ClientWeather.active to be true. Server levels keep the computed value.
 */
package com.calnerel.weatherdirector.mixin.client;

import com.calnerel.weatherdirector.client.ClientWeather;
import com.calnerel.weatherdirector.client.CloudLayer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The client rain level, reduced while above the rain clouds. */
@Mixin(Level.class)
public abstract class LevelRainMixin {
    @Inject(method = "getRainLevel", at = @At("RETURN"), cancellable = true)
    private void weatherDirector$aboveClouds(float partialTick, CallbackInfoReturnable<Float> cir) {
        // The 0.001 threshold skips the rewrite when the above-cloud weight is effectively zero.
        if ((Object) this instanceof ClientLevel level
                && CloudLayer.aboveRain() > 0.001F
                && ClientWeather.active(level)) {
            cir.setReturnValue(CloudLayer.visibleRain(cir.getReturnValue()));
        }
    }
}
