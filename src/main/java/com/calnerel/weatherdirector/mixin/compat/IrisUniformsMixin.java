/*
 * Adds Weather Director's own values to the uniforms Iris exposes to shader programs. It does this
 * by injecting after Iris registers its exclusive uniforms and chaining more registrations onto
 * the same holder. Every value comes from a ShaderWeather method reference, so no state is kept
 * here.
 */
package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.ShaderWeather;

import net.irisshaders.iris.gl.uniform.UniformHolder;
import net.irisshaders.iris.gl.uniform.UniformUpdateFrequency;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Registers the ShaderWeather uniforms with Iris, so shaderpack skies can
 * follow a storm with the same values Weather Director commands the clouds.
 */
@Pseudo
@Mixin(targets = "net.irisshaders.iris.uniforms.IrisExclusiveUniforms", remap = false)
public abstract class IrisUniformsMixin {

    /**
     * TAIL runs after Iris has registered its own exclusive uniforms, so these are added alongside
     * them.
     */
    @Inject(method = "addIrisExclusiveUniforms", at = @At("TAIL"))
    private static void weatherDirector$uniforms(UniformHolder uniforms, CallbackInfo ci) {
        // Ten float uniforms and one two-component offset are chained onto the holder. Each is
        // PER_FRAME, so its supplier is read again every frame. The names given here are the ones
        // a shaderpack must declare to use them.
        uniforms
                .uniform1f(UniformUpdateFrequency.PER_FRAME, "wdActive", ShaderWeather::active)
                .uniform1f(UniformUpdateFrequency.PER_FRAME, "wdCover", ShaderWeather::cover)
                .uniform1f(UniformUpdateFrequency.PER_FRAME, "wdGloom", ShaderWeather::gloom)
                .uniform1f(UniformUpdateFrequency.PER_FRAME, "wdLightGloom", ShaderWeather::lightGloom)
                .uniform1f(UniformUpdateFrequency.PER_FRAME, "wdFogEnd", ShaderWeather::fogEnd)
                .uniform1f(UniformUpdateFrequency.PER_FRAME, "wdGroundFog", ShaderWeather::groundFog)
                .uniform1f(UniformUpdateFrequency.PER_FRAME, "wdMist", ShaderWeather::mist)
                .uniform1f(UniformUpdateFrequency.PER_FRAME, "wdFogTop", ShaderWeather::fogTop)
                .uniform1f(UniformUpdateFrequency.PER_FRAME, "wdCloudBottom", ShaderWeather::cloudBottom)
                .uniform1f(UniformUpdateFrequency.PER_FRAME, "wdCloudTop", ShaderWeather::cloudTop)
                .uniform2f(UniformUpdateFrequency.PER_FRAME, "wdCloudOffset", ShaderWeather::cloudOffset);
    }
}
