/*
 * Runs after each Particle Rain custom particle is constructed. When ground fog is on and the
 * particle is fog, it recolours the particle and rescales its size.
 */
package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.GroundFog;
import com.calnerel.weatherdirector.mixin.client.SingleQuadParticleAccessor;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pigcart.particlerain.config.ParticleData;

/**
 * Tints fresh fog particles and scales their size, both through GroundFog.
 */
@Mixin(targets = "pigcart.particlerain.particle.CustomParticle", remap = false)
public abstract class ParticleRainFogTintMixin {

    /**
     * Shadowed so the scaled size is also written back to the particle's own field, not only to
     * its quad.
     */
    @Shadow
    float baseSize;

    /**
     * TAIL means the target constructor has finished, so baseSize already holds its value when it
     * is scaled.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void weatherDirector$tint(ClientLevel level, double x, double y, double z, ParticleData data,
            CallbackInfo ci) {
        // Non-fog particles, and every particle while ground fog is off, keep their constructor
        // values.
        if (GroundFog.on() && GroundFog.isFog(data)) {
            GroundFog.tint((SingleQuadParticle) (Object) this);
            // baseSize is scaled first and then copied into the quad size, so the two stay equal.
            // For example, a base of 0.5 with a scale of 2 gives 1.0 for both.
            baseSize *= GroundFog.sizeScale();
            ((SingleQuadParticleAccessor) this).weatherDirector$setQuadSize(baseSize);
        }
    }
}
