package com.calnerel.weatherdirector.client;

import com.qendolin.betterclouds.config.Config;

import net.minecraft.util.Mth;

/**
 * Hands BetterClouds a copy of its config with {@code yOffset} and
 * {@code yRange} stepped in coarse buckets by gloom, so wetter weather
 * draws thicker clouds. Returns the original config unchanged when
 * shaping is off or gloom is in the lowest bucket.
 */
public final class CloudShape {

    /**
     * Cache: lastOriginal is matched by identity, lastSnapshot is a separate copy used for
     * equals(), and shaped is the value handed out.
     */
    private static Config lastOriginal;
    private static Config lastSnapshot;
    private static Config shaped;
    private static int lastKey = -1;
    private static long lastCheck;

    /** Number of gloom buckets above zero. */
    private static final int STEPS = 4;

    private CloudShape() {
    }

    private static int key() {
        // Gloom 0.4 or less gives key 0, gloom 0.7 gives wet 0.5 and key 2, and gloom 1 gives key
        // 4. Rounding keeps gloom 0.45 at key 0.
        float wet = Mth.clamp((ClientWeather.gloom - 0.4F) / 0.6F, 0F, 1F);
        return Math.round(wet * STEPS);
    }

    /** The config BetterClouds should sample with this frame; the
     *  instance {@code original} itself when off. */
    public static Config shape(Config original) {
        if (original == null || !ClientWeather.active()
                || !ClientConfig.SHAPE_CLOUDS.get()
                || !ClientConfig.CONTROL_CLOUDS.get()) {
            return original;
        }
        int key = key();
        if (key == 0) {
            return original;
        }

        // Rebuild when the bucket or the authored config changed. The
        // identity test isn't enough for a mutable Config, so an
        // equals() against a snapshot runs at most once a second.
        long now = System.currentTimeMillis();
        // lastCheck starts at 0, so the first call always runs the equals() check.
        boolean recheck = now - lastCheck > 1000L;
        if (recheck) {
            lastCheck = now;
        }
        if (original != lastOriginal || key != lastKey
                || (recheck && !original.equals(lastSnapshot))) {
            float wet = key / (float) STEPS;
            // Fields are set on a new instance, not on original.
            Config c = new Config(original);
            // Lower the offset and widen the range so thicker layers
            // cover the sky.
            c.yOffset = original.yOffset - 36f * wet;
            c.yRange = original.yRange * (1f + 0.7f * wet);

            shaped = c;
            lastOriginal = original;
            // The snapshot is built apart from shaped, so later edits to original's fields show up
            // in the equals() check.
            lastSnapshot = new Config(original);
            lastKey = key;
        }
        return shaped;
    }
}
