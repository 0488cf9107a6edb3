package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.ClientWeather;
import com.calnerel.weatherdirector.client.RainWind;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import pigcart.particlerain.config.ParticleData;

/**
 * Widens the render distance a particle checks against in its tick while
 * the director's weather is active, so particles survive a little further
 * out.
 */
@Mixin(targets = "pigcart.particlerain.particle.CustomParticle", remap = false)
public abstract class ParticleRainRangeMixin {

    @WrapOperation(method = "tick",
            at = @At(value = "INVOKE",
                    target = "Lpigcart/particlerain/config/ParticleData$SpawnPos;renderDistance()I"))
    private int weatherDirector$range(ParticleData.SpawnPos spawnPos, Operation<Integer> original) {
        int base = original.call(spawnPos);
        // While active, this adds 7 (MAX_UPWIND rounded up, plus 2) to whatever renderDistance
        // returns, for every spawn position.
        return ClientWeather.active() ? base + (int) Math.ceil(RainWind.MAX_UPWIND) + 2 : base;
    }
}
