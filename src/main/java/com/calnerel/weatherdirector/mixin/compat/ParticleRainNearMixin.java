/*
 * Checks every Particle Rain custom particle at the end of its tick and removes sky-spawned ones
 * that have come close to the camera.
 */
package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.ClientWeather;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pigcart.particlerain.config.ParticleData;

/**
 * While the director's weather is active, removes sky-spawned particles
 * once they come within two blocks of the camera.
 */
@Mixin(targets = "pigcart.particlerain.particle.CustomParticle", remap = false)
public abstract class ParticleRainNearMixin {

    /**
     * These shadowed fields belong to the target particle, and data may be null.
     */
    @Shadow float distance;
    @Shadow ParticleData data;

    @Inject(method = "tick", at = @At("TAIL"))
    private void weatherDirector$near(CallbackInfo ci) {
        // The null check on data must come before spawnPos is read, or particles without data
        // would throw here.
        if (distance < 2 && data != null && data.spawnPos == ParticleData.SpawnPos.SKY && ClientWeather.active()) {
            ((Particle) (Object) this).remove();
        }
    }
}
