package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.ClientWeather;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the director's weather is active, particles that would render with
 * Particle Rain's camera-relative velocity quad render with the world
 * velocity quad instead.
 */
@Mixin(targets = "pigcart.particlerain.particle.CustomParticle", remap = false)
public abstract class ParticleRainOrientMixin {

    @Shadow public abstract void renderWorldVelocityQuad(VertexConsumer buffer, Camera camera, float tickPercent);

    @Inject(method = "renderRelativeVelocityQuad",
            at = @At("HEAD"), cancellable = true)
    private void weatherDirector$world(VertexConsumer vertexConsumer, Camera camera, float tickPercent, CallbackInfo ci) {
        // With the director's weather inactive, this returns before rendering, so Particle Rain's
        // relative quad is drawn as usual.
        if (!ClientWeather.active()) return;
        renderWorldVelocityQuad(vertexConsumer, camera, tickPercent);
        // The cancel is required after drawing the world quad. Without it, the original relative
        // quad would render as well, and each particle would appear twice.
        ci.cancel();
    }
}
