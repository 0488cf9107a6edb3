package com.calnerel.weatherdirector.mixin.compat;

import com.calnerel.weatherdirector.client.ClientWeather;
import com.calnerel.weatherdirector.client.RainWind;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Particle Rain spawns sky drops around the camera and lets them fall.
 * While the director's weather is active, the spawn origin is shifted
 * upwind by RainWind's distance, so drops blown by the wind still land
 * around the camera.
 */
@Mixin(targets = "pigcart.particlerain.ParticleSpawner", remap = false)
public abstract class ParticleRainSpawnMixin {

    /**
     * argsOnly with HEAD replaces the cameraPos argument before tickSkyFX reads it, so every sky
     * spawn in the call uses the shifted origin.
     */
    @ModifyVariable(method = "tickSkyFX", at = @At("HEAD"), argsOnly = true)
    private static Vec3 weatherDirector$upwind(Vec3 cameraPos) {
        ClientLevel level = Minecraft.getInstance().level;
        if (!ClientWeather.active(level)) return cameraPos;

        float distance = RainWind.upwind(level);
        // Only X and Z move; height is unchanged. Example: dirX 1, dirZ 0 and distance 6 put the
        // origin 6 blocks toward negative X.
        return cameraPos.subtract(RainWind.dirX() * distance, 0, RainWind.dirZ() * distance);
    }
}
