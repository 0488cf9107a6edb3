/*
 * Reads and writes a single-quad particle's quad size through generated accessors, letting other
 * code rescale a particle after it exists.
 */
package com.calnerel.weatherdirector.mixin.client;

import net.minecraft.client.particle.SingleQuadParticle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The quad size of a particle. */
@Mixin(SingleQuadParticle.class)
public interface SingleQuadParticleAccessor {
    @Accessor("quadSize")
    void weatherDirector$setQuadSize(float v);

    @Accessor("quadSize")
    float weatherDirector$quadSize();
}
