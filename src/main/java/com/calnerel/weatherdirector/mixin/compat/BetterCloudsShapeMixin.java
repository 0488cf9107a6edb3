package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.CloudShape;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.qendolin.betterclouds.config.Config;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Passes every Config the renderer fetches from ConfigManager through
 * CloudShape. Wrapping the ConfigManager call in any method keeps this
 * independent of the renderer's internal method names.
 */
@Mixin(targets = "com.qendolin.betterclouds.clouds.Renderer", remap = false)
public abstract class BetterCloudsShapeMixin {

    /**
     * "*" matches every method in Renderer. With require = 1, mixin application fails if no
     * ConfigManager.instance() call is found. With allow = 32, it fails if more than 32 are found.
     */
    @WrapOperation(method = "*", require = 1, allow = 32, at = @At(value = "INVOKE",
            target = "Lcom/qendolin/betterclouds/config/ConfigManager;instance()Lcom/qendolin/betterclouds/config/Config;"))
    private Config weatherDirector$shape(Operation<Config> original) {
        // The original fetch always runs first, and CloudShape.shape receives its result on every
        // call.
        return CloudShape.shape(original.call());
    }
}
