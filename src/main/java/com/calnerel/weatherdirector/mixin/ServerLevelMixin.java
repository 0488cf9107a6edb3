/*
 * Wraps the first two Mth.clamp calls inside the server weather cycle, ordinal 0 as thunder and
 * ordinal 1 as rain. When WeatherHooks.controls accepts the level, the clamped value is discarded
 * and WeatherHooks.step computes the new level instead. Otherwise the original clamp runs with its
 * own arguments.
 */
package com.calnerel.weatherdirector.mixin;

import com.calnerel.weatherdirector.WeatherHooks;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Replaces the clamped thunder and rain steps of the weather cycle wherever
 * the mod controls the level's weather. */
@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {
    /**
     * Ordinal 0 selects the first clamp call in advanceWeatherCycle, treated here as the thunder
     * step.
     */
    @WrapOperation(method = "advanceWeatherCycle", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/Mth;clamp(FFF)F", ordinal = 0))
    private float weatherDirector$thunder(float value, float lo, float hi, Operation<Float> original) {
        ServerLevel level = (ServerLevel) (Object) this;
        if (!WeatherHooks.controls(level)) {
            return original.call(value, lo, hi);
        }
        // The step starts from the previous-tick thunder level rather than from value, and true
        // marks it as thunder.
        return WeatherHooks.step(level, ((LevelAccessor) level).weatherDirector$oThunderLevel(), true);
    }

    @WrapOperation(method = "advanceWeatherCycle", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/Mth;clamp(FFF)F", ordinal = 1))
    private float weatherDirector$rain(float value, float lo, float hi, Operation<Float> original) {
        ServerLevel level = (ServerLevel) (Object) this;
        if (!WeatherHooks.controls(level)) {
            return original.call(value, lo, hi);
        }
        // Same path as thunder, with false marking the rain step.
        return WeatherHooks.step(level, ((LevelAccessor) level).weatherDirector$oRainLevel(), false);
    }
}
