package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.ClientConfig;
import com.calnerel.weatherdirector.client.ClientWeather;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

import pigcart.particlerain.config.ParticleData;

/**
 * While the director's weather is active, stormy-only sky particles follow
 * the thunder level, and with light drizzle enabled the spawn count is
 * scaled by the director's precipitation, so a partial storm does not rain
 * as hard as a full one. The fractional part of the scaled count is spawned
 * with matching probability.
 */
@Pseudo
@Mixin(targets = "pigcart.particlerain.ParticleSpawner", remap = false)
public abstract class ParticleRainDensityMixin {

    @WrapOperation(method = "tickSkyFX",
            at = @At(value = "INVOKE",
                    target = "Lpigcart/particlerain/config/ParticleData$Weather;isCurrent(Lnet/minecraft/client/multiplayer/ClientLevel;)Ljava/lang/Boolean;"))
    private static Boolean weatherDirector$heavyLater(ParticleData.Weather weather, ClientLevel level,
            Operation<Boolean> original) {
        // Only the stormy-only setting is overridden, and only while the director's weather is
        // active. Every other Weather value goes to Particle Rain's own check.
        if (weather == ParticleData.Weather.ONLY_DURING_STORMY_WEATHER && ClientWeather.active(level)) {
            // The thunder level is read at partial tick 1.0, so the value used is the end-of-tick
            // level.
            return level.getThunderLevel(1.0f) >= 0.3f;
        }
        return original.call(weather, level);
    }

    /**
     * This wraps every Mth.lerpInt call inside tickSkyFX, not just one.
     */
    @WrapOperation(method = "tickSkyFX",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/util/Mth;lerpInt(FII)I"))
    private static int weatherDirector$density(float delta, int start, int end, Operation<Integer> original) {
        ClientLevel level = Minecraft.getInstance().level;
        int density = original.call(delta, start, end);
        if (ClientWeather.active(level) && ClientConfig.LIGHT_DRIZZLE.get()) {
            float scaled = density * ClientWeather.precipitationScale(level);
            int whole = (int) scaled;
            // This is probabilistic rounding. Example: density 10 at scale 0.45 gives 4.5, which
            // spawns 4 particles plus a fifth half the time, averaging 4.5.
            return whole + (level.random.nextFloat() < scaled - whole ? 1 : 0);
        }
        return density;
    }
}
