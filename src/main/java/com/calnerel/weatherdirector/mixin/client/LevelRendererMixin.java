package com.calnerel.weatherdirector.mixin.client;

import com.calnerel.weatherdirector.client.SkyLook;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** The sun, moon and stars fade by how far SkyLook hides the sun, not by the plain rain level. */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {
    @WrapOperation(method = "renderSky",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;getRainLevel(F)F"))
    private float weatherDirector$sunHidden(ClientLevel level, float partialTick, Operation<Float> original) {
        return SkyLook.sunHidden(level, original.call(level, partialTick));
    }
}
