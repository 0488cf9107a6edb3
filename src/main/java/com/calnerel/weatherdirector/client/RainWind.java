package com.calnerel.weatherdirector.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;

/** Wind effect on falling rain and snow: target horizontal speeds,
 *  gusting, and wind direction. */
public final class RainWind {

    private RainWind() {
    }

    /** Slow gust factor around 1, driven by game time. */
    public static float gust(ClientLevel level, float partialTick) {
        float t = level.getGameTime() + partialTick;
        // Bounded to [0.75, 1.25]: the slow product swings by ±0.18 and the faster term by ±0.07.
        return 1f + 0.18f * Mth.sin(t * 0.031f) * Mth.sin(t * 0.0173f + 1.3f)
                + 0.07f * Mth.sin(t * 0.11f);
    }

    public static final double RELAX = 0.1;
    public static final float FALL_SPEED = 1.76F;
    public static final float FALL_TICKS = 4.0F;
    public static final float MAX_UPWIND = 5.0F;

    /** Per-tick cache of wind strength and rain tilt tangent. */
    private static long cachedTick = Long.MIN_VALUE;
    private static float cachedWind;
    private static float cachedTan;

    private static void refresh(ClientLevel level) {
        long t = level.getGameTime();
        // One value per game tick. gust() is sampled at partial 0, so every frame in a tick sees
        // the same wind.
        if (t == cachedTick) {
            return;
        }
        cachedTick = t;
        float scale = ClientConfig.WIND_ON_RAIN.get()
                ? (float) (double) ClientConfig.WIND_STRENGTH.get() : 0f;
        cachedWind = ClientWeather.windSpeed * ClientWeather.rainWindScale * gust(level, 0f) * scale;
        // Tilt angle runs from 3° up to 33° as wind rises to 1.2.
        cachedTan = (float) Math.tan((3f + 25f * Mth.clamp(cachedWind, 0f, 1.2f)) * Mth.DEG_TO_RAD)
                * (scale > 0f ? 1f : 0f);
    }

    public static float targetSpeed(ClientLevel level, float gravity, float windShare) {
        refresh(level);
        // Heavy particles (rain) tilt with the fall; light ones (snow)
        // drift with the wind directly.
        if (gravity >= 0.5F) {
            // Example: gravity 0.9 at full tilt gives 1.76 × 0.9 × 0.649 ≈ 1.03.
            return FALL_SPEED * Math.min(1f, gravity) * cachedTan;
        }
        // Example: windShare 0.05 gives 0.5; anything below 0.02 stays at the 0.2 floor.
        float share = Mth.clamp(windShare * 10f, 0.2f, 1f);
        return (0.03f + 0.3f * cachedWind) * share;
    }

    /** How far upwind (blocks) a rain drop travels over its fall,
     *  capped at {@link #MAX_UPWIND}. */
    public static float upwind(ClientLevel level) {
        // Sampled as a rain drop with gravity 0.9. Example: at full tilt, 1.03 × 4 is about 4.1
        // blocks.
        return Math.min(MAX_UPWIND, targetSpeed(level, 0.9F, 0.4F) * FALL_TICKS);
    }

    /**
     * A unit vector from windAngle, in radians.
     */
    public static float dirX() {
        return Mth.cos(ClientWeather.windAngle);
    }

    public static float dirZ() {
        return Mth.sin(ClientWeather.windAngle);
    }
}
