/*
 * Both injections compute one target velocity: GroundFog.drift gives the speed for fog data and
 * RainWind.targetSpeed gives it otherwise, laid along RainWind's direction. Only the x and z
 * velocity are written, so vertical motion stays with Particle Rain.
 */
package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.ClientWeather;
import com.calnerel.weatherdirector.client.GroundFog;
import com.calnerel.weatherdirector.client.RainWind;
import com.calnerel.weatherdirector.mixin.client.ParticleAccessor;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pigcart.particlerain.config.ParticleData;

/**
 * Drive Particle Rain's per-particle wind from RainWind while the
 * director's weather is active: spawned particles start at the target
 * velocity, and each tick their horizontal velocity eases a tenth of the
 * way toward it. Ground-fog particles get GroundFog's drift instead.
 */
@Mixin(targets = "pigcart.particlerain.WindManager", remap = false)
public abstract class ParticleRainWindMixin {

    @Inject(method = "applySpawnWind", at = @At("HEAD"), cancellable = true)
    private static void weatherDirector$spawn(Particle particle, ParticleData data, ClientLevel level, CallbackInfo ci) {
        // When the director's weather is inactive, Particle Rain's spawn wind runs unchanged.
        if (!ClientWeather.active(level)) return;

        boolean fog = GroundFog.isFog(data);
        if (data.windStrength.floatValue() == 0 && !fog) return;  // windless particles keep Particle Rain's handling

        ParticleAccessor accessor = (ParticleAccessor) particle;
        // targetSpeed receives the particle's gravity and wind strength from its data.
        float speed = fog ? GroundFog.drift() : RainWind.targetSpeed(level, data.gravity.floatValue(), data.windStrength.floatValue());
        accessor.weatherDirector$setXd(RainWind.dirX() * speed);
        accessor.weatherDirector$setZd(RainWind.dirZ() * speed);
        // Cancelling skips Particle Rain's own spawn wind, so it cannot overwrite the velocity
        // just set.
        ci.cancel();
    }

    @Inject(method = "applyWind", at = @At("HEAD"), cancellable = true)
    private static void weatherDirector$tick(Particle particle, ParticleData data, ClientLevel level, CallbackInfo ci) {
        if (!ClientWeather.active(level)) return;

        boolean fog = GroundFog.isFog(data);
        // This is the same gate as at spawn: windless non-fog particles fall through to Particle
        // Rain's applyWind.
        if (data.windStrength.floatValue() == 0 && !fog) return;

        ParticleAccessor accessor = (ParticleAccessor) particle;
        float speed = fog ? GroundFog.drift() : RainWind.targetSpeed(level, data.gravity.floatValue(), data.windStrength.floatValue());
        double tx = RainWind.dirX() * speed;
        double tz = RainWind.dirZ() * speed;
        // Each axis moves RELAX of the remaining gap toward the target. For example, with a factor
        // of 0.1, an x velocity of 0 heading for 0.5 becomes 0.05 on one tick and 0.095 on the
        // next.
        accessor.weatherDirector$setXd(accessor.weatherDirector$xd() + (tx - accessor.weatherDirector$xd()) * RainWind.RELAX);
        accessor.weatherDirector$setZd(accessor.weatherDirector$zd() + (tz - accessor.weatherDirector$zd()) * RainWind.RELAX);
        // Cancelling keeps the original wind step from also changing the velocity this tick.
        ci.cancel();
    }

}
