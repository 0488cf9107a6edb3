/*
 * Exposes the level's previous-tick rain and thunder values, which the server weather wrap uses as
 * the starting point of its own step.
 */
package com.calnerel.weatherdirector.mixin;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The previous-tick rain and thunder levels. */
@Mixin(Level.class)
public interface LevelAccessor {
    @Accessor("oRainLevel")
    float weatherDirector$oRainLevel();

    @Accessor("oThunderLevel")
    float weatherDirector$oThunderLevel();
}
