/*
 * Changes how the client level's sky looks in two ways. It wraps the getRainLevel call inside
 * getSkyColor, getCloudColor and getSkyDarken, so SkyLook changes only the rain value those
 * methods compute with. It also rewrites the finished sky color and star brightness at return.
 * Other callers of getRainLevel are unaffected by the wraps.
 */
package com.calnerel.weatherdirector.mixin.client;

import com.calnerel.weatherdirector.client.SkyLook;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Weather gloom in the sky color, cloud color and sky darkening, by way of the
 * rain level those methods read, plus the final sky color and star brightness.
 */
@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin {
    /**
     * One wrap serves both color methods, so sky and clouds see the same gloomed rain value.
     */
    @WrapOperation(method = {"getSkyColor", "getCloudColor"},
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;getRainLevel(F)F"))
    private float weatherDirector$gloom(ClientLevel level, float partialTick, Operation<Float> original) {
        return SkyLook.gloom(level, original.call(level, partialTick));
    }

    /**
     * Sky darkening goes through a separate SkyLook function, so light can be gloomed differently
     * from color.
     */
    @WrapOperation(method = "getSkyDarken",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;getRainLevel(F)F"))
    private float weatherDirector$lightGloom(ClientLevel level, float partialTick, Operation<Float> original) {
        return SkyLook.lightGloom(level, original.call(level, partialTick));
    }

    /**
     * This runs after the wrapped rain value has already shaped the color, so SkyLook.sky adjusts
     * the finished result.
     */
    @Inject(method = "getSkyColor", at = @At("RETURN"), cancellable = true)
    private void weatherDirector$sky(Vec3 cameraPos, float partialTick, CallbackInfoReturnable<Vec3> cir) {
        cir.setReturnValue(SkyLook.sky((ClientLevel) (Object) this, cir.getReturnValue(), partialTick));
    }

    @Inject(method = "getStarBrightness", at = @At("RETURN"), cancellable = true)
    private void weatherDirector$stars(float partialTick, CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(SkyLook.stars((ClientLevel) (Object) this, cir.getReturnValue()));
    }
}
