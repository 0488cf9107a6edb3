/*
 * Replaces the sunrise band color at return with whatever SkyLook.sunrise makes of the value the
 * dimension effects computed.
 */
package com.calnerel.weatherdirector.mixin.client;

import com.calnerel.weatherdirector.client.SkyLook;

import net.minecraft.client.renderer.DimensionSpecialEffects;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The sunrise band around the horizon.
 */
@Mixin(DimensionSpecialEffects.class)
public abstract class DimensionSpecialEffectsMixin {
    @Inject(method = "getSunriseColor", at = @At("RETURN"), cancellable = true)
    private void weatherDirector$sunrise(float timeOfDay, float partialTicks, CallbackInfoReturnable<float[]> cir) {
        // The computed array is handed over as is, so SkyLook.sunrise decides whether to keep,
        // alter or replace it.
        cir.setReturnValue(SkyLook.sunrise(cir.getReturnValue()));
    }
}
