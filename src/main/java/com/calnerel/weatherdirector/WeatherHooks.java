package com.calnerel.weatherdirector;

import net.minecraft.server.level.ServerLevel;

/**
 * Public entry points into the director for code outside this package.
 */
public final class WeatherHooks {
    private WeatherHooks() {}

    /** Does this level take its weather from the director? */
    public static boolean controls(ServerLevel level) {
        return WeatherDirector.controls(level);
    }

    /**
     * step reads the director's state, so call it only where controls(level) is true.
     */
    public static float step(ServerLevel level, float prev, boolean thunder) {
        return WeatherDirector.step(level, prev, thunder);
    }
}
