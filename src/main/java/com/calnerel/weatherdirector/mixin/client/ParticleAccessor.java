/*
 * Gets and sets a particle's x and z velocity, with a read-only gravity getter, so other code can
 * push particles sideways without touching vertical motion.
 */
package com.calnerel.weatherdirector.mixin.client;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Horizontal velocity and gravity of a particle. */
@Mixin(Particle.class)
public interface ParticleAccessor {
    @Accessor("xd")
    double weatherDirector$xd();

    @Accessor("xd")
    void weatherDirector$setXd(double v);

    @Accessor("zd")
    double weatherDirector$zd();

    @Accessor("zd")
    void weatherDirector$setZd(double v);

    @Accessor("gravity")
    float weatherDirector$gravity();
}
