package com.calnerel.weatherdirector.client;

import com.calnerel.weatherdirector.Compat;

/**
 * The view distance fog from haze and the dense fog layer.
 */
public final class WeatherFog {
    private WeatherFog() {}

    private static final float K_FOG  = 0.083333336f;
    private static final float K_HAZE = 0.023076924f;
    private static final float K_MIN  = 0.0005f;

    private static float k() {
        if (!ClientWeather.active()) return 0f;
        float view = ClientConfig.VIEW_FOG.get()
            ? ClientConfig.VIEW_FOG_STRENGTH.get().floatValue() : 0f;
        // Zero when the weather is inactive or view fog is off.
        return (K_HAZE * ClientWeather.haze() + K_FOG * CloudLayer.inside()) * view;
    }

    /**
     * Whether the fog applies: only when it is strong enough and its
     * range does not exceed the draw limit.
     */
    public static boolean active() {
        float k = k();
        // 3/k is the fog end distance; with k 0.0833 it is 36 blocks.
        return k > K_MIN && 3f / k <= limit();
    }

    // ---- the draw limit --------------------------------------------------

    /**
     * The largest fog range allowed: 60% of the Distant Horizons radius
     * when that mod is present, 6000 otherwise.
     */
    static float limit() {
        return Compat.on(Compat.DISTANT_HORIZONS)
            ? 0.6f * DhFog.radius() : 6000f;
    }

    /** Fog end distance. */
    public static float end() {
        // The floor keeps the end finite when k is 0. 3 / 0.0005 gives 6000, the fallback limit.
        return 3f / Math.max(k(), K_MIN);
    }

    /** Fog start distance: 5% of the end. */
    public static float start() {
        // An end of 36 gives a start of 1.8.
        return end() * 0.05f;
    }
}
