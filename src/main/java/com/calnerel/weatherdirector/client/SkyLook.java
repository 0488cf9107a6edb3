package com.calnerel.weatherdirector.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * How the client weather shapes the look of the sky: sky colour, sun
 * and sunset, stars, and the day/night colours of fog and particles.
 * Outside active weather every call returns its input unchanged.
 */
public final class SkyLook {
    private SkyLook() {}

    // ---- scheme ----------------------------------------------------

    // per-season sky colour factors (r, g, b), indexed by ClientWeather.season
    private static final float[][] SKY_TINT = {
        {1.00f, 1.02f, 1.03f},
        {0.93f, 0.98f, 1.08f},
        {1.04f, 1.00f, 0.94f},
        {0.97f, 1.00f, 1.05f},
        {1.00f, 1.00f, 1.00f},
    };
    // per-season pull of the sky colour toward its luminance (a paler sky)
    private static final float[] SKY_PALE = {0.0f, 0.0f, 0.04f, 0.12f, 0.0f};

    // per-season sunset/sunrise colour factors (r, g, b)
    private static final float[][] SUNSET_TINT = {
        {1.00f, 0.97f, 1.08f},
        {1.06f, 0.88f, 0.80f},
        {1.06f, 0.84f, 0.78f},
        {0.96f, 0.86f, 1.18f},
        {1.00f, 1.00f, 1.00f},
    };
    // per-season factor on the sunset strength
    private static final float[] SUNSET_STRENGTH = {1.05f, 1.30f, 1.20f, 1.00f, 1.00f};

    // per-season factor on the star brightness
    private static final float[] STARS = {1.10f, 1.00f, 1.30f, 1.70f, 1.00f};

    /**
     * How strongly the seasonal tints apply: 0 turns them off,
     * 1 uses the values above as they are.
     */
    private static float seasonal() {
        // The strength is not clamped here, so a value above 1 pushes the factors past the table
        // values. Each factor is lerp(k, 1, t), e.g. k 0.5 and t 1.08 give 1.04.
        return ClientConfig.SEASONAL_SKY.get()
            ? ClientConfig.SEASONAL_SKY_STRENGTH.get().floatValue() : 0.0f;
    }

    // ---- the rain fixes -------------------------------------------

    /**
     * The rain level to use for the sky: the greater of the real rain
     * and the weather gloom, reduced while the camera is above the cloud layer.
     */
    public static float gloom(Level level, float rainLevel) {
        // Gloom can only raise the rain level, never lower it. Fully above the clouds removes it,
        // e.g. gloom 0.8 at above() 0.5 counts as 0.4.
        return ClientWeather.active(level) && ClientConfig.GREY_SKIES.get()
            ? Math.max(rainLevel, ClientWeather.gloom * (1f - CloudLayer.above())) : rainLevel;
    }

    /**
     * The same, but with only 60% of the gloom.
     */
    public static float lightGloom(Level level, float rainLevel) {
        return ClientWeather.active(level) && ClientConfig.GREY_SKIES.get()
            ? Math.max(rainLevel, ClientWeather.gloom * 0.6f * (1f - CloudLayer.above())) : rainLevel;
    }

    /**
     * How far the sun is hidden: by real rain, by dense cloud cover
     * (only with grey skies on) or by being inside the fog layer.
     */
    public static float sunHidden(Level level, float rainLevel) {
        if (!ClientWeather.active(level)) return rainLevel;
        // cloud cover only counts above 0.7
        float byCloud = !ClientConfig.GREY_SKIES.get() ? 0f
            : Mth.clamp((ClientWeather.cover - 0.7f) / 0.3f, 0f, 1f)
                * Math.max(ClientWeather.gloom, 0.5f) * (1f - CloudLayer.above());
        // Fog alone never hides more than 95% of the sun. Cloud cover of 0.85 gives half of
        // max(gloom, 0.5).
        return Mth.clamp(Math.max(Math.max(rainLevel, byCloud),
            CloudLayer.inside() * 0.95f), 0, 1);
    }

    // ---- sky colour --------------------------------------------------

    /**
     * The sky colour: season tint, storm grey-out, and the dense fog
     * colour while inside the fog layer.
     */
    public static Vec3 sky(ClientLevel level, Vec3 c, float partialTick) {
        if (!ClientWeather.active(level)) return c;
        // The season indexes every table directly, so it must be 0 to 4. Row 4 is all ones and
        // leaves the colours unchanged.
        int s = ClientWeather.season;
        float k = seasonal();
        float[] t = SKY_TINT[s];
        double r = c.x * Mth.lerp(k, 1f, t[0]);
        double g = c.y * Mth.lerp(k, 1f, t[1]);
        double b = c.z * Mth.lerp(k, 1f, t[2]);
        // These weights sum to 1, so the pull keeps brightness.
        double lum = r * 0.3 + g * 0.59 + b * 0.11;
        // tint, then pull toward luminance for a paler sky
        float pale = SKY_PALE[s] * k;
        r = Mth.lerp(pale, r, lum);
        g = Mth.lerp(pale, g, lum);
        b = Mth.lerp(pale, b, lum);
        // grey-out ramps with gloom from 0.15 to 0.75, up to 75%
        float grey = !ClientConfig.GREY_SKIES.get() ? 0f
            : Mth.clamp((ClientWeather.gloom - 0.15f) / 0.60f, 0f, 1f)
                * 0.75f * (1f - CloudLayer.above());
        if (grey > 0.001f) {
            // Luminance is taken again after the pale pull. The 1.02/1.03/1.08 factors leave the
            // grey slightly bluish.
            double l2 = r * 0.3 + g * 0.59 + b * 0.11;
            r = Mth.lerp(grey, r, l2 * 1.02);
            g = Mth.lerp(grey, g, l2 * 1.03);
            b = Mth.lerp(grey, b, l2 * 1.08);
        }
        // inside the fog layer the sky blends toward the dense fog colour,
        // keeping a tenth of the shaded colour
        float fog = CloudLayer.inside();
        if (fog > 0.001f) {
            float[] f = denseFogColor(level.getTimeOfDay(partialTick));
            // At full fog 10% of the shaded colour remains.
            float w = fog * 0.9f;
            r = Mth.lerp(w, r, f[0]);
            g = Mth.lerp(w, g, f[1]);
            b = Mth.lerp(w, b, f[2]);
        }
        return new Vec3(r, g, b);
    }

    // ---- sunset/sunrise ----------------------------------

    /**
     * The sunset/sunrise colour: seasonal tint and strength, faded out
     * by hidden sun, gloom and the fog layer. Changes the array in place.
     */
    public static float[] sunrise(float[] col) {
        ClientLevel level = Minecraft.getInstance().level;
        // Checks null before any element is touched. An inactive world returns the same array
        // untouched.
        if (col == null || !ClientWeather.active(level)) return col;
        int s = ClientWeather.season;
        float k = seasonal();
        float[] t = SUNSET_TINT[s];
        // Each channel is capped at 1 but not floored.
        col[0] = Math.min(1f, col[0] * Mth.lerp(k, 1f, t[0]));
        col[1] = Math.min(1f, col[1] * Mth.lerp(k, 1f, t[1]));
        col[2] = Math.min(1f, col[2] * Mth.lerp(k, 1f, t[2]));
        // The sun counts as hidden by at least 70% of the gloom.
        float hidden = Math.max(sunHidden(level, level.getRainLevel(1f)), ClientWeather.gloom * 0.7f);
        // The two fades are floored at 10% each. Fully hidden inside the fog, the strength falls
        // to 1% of the tinted value.
        col[3] = Mth.clamp(col[3] * Mth.lerp(k, 1f, SUNSET_STRENGTH[s])
            * (1f - hidden * 0.9f) * (1f - CloudLayer.inside() * 0.9f), 0, 1);
        return col;
    }

    /**
     * The star brightness, scaled by season.
     */
    public static float stars(Level level, float brightness) {
        if (!ClientWeather.active(level)) return brightness;
        return Math.min(1f, brightness * Mth.lerp(seasonal(), 1f, STARS[ClientWeather.season]));
    }

    // ---- day/night colours --------------------------------------

    public static final float MIN_MOON_LIGHT = 0.35f;

    /**
     * Day/night curve: 1 = full day, 0 = night.
     */
    public static float day(float timeOfDay) {
        // Full day while the cosine is at least 0.25, and night at or below -0.25. For example,
        // time 0 gives 2.5, clamped to 1; 0.25 gives 0.5; 0.5 gives -1.5, clamped to 0.
        return Mth.clamp(Mth.cos(timeOfDay * (float) (Math.PI * 2)) * 2f + 0.5f, 0, 1);
    }

    // night colours of the mist and the dense fog
    private static final float[] NIGHT_MIST = {0.16f, 0.18f, 0.24f};
    private static final float[] NIGHT_FOG  = {0.12f, 0.135f, 0.18f};

    /** The mist colour for the time of day. */
    public static float[] mistColor(float timeOfDay) {
        return blend(day(timeOfDay), NIGHT_MIST, 0.88f, 0.90f, 0.93f);
    }

    /** The dense fog colour for the time of day. */
    public static float[] denseFogColor(float timeOfDay) {
        return blend(day(timeOfDay), NIGHT_FOG, 0.66f, 0.68f, 0.71f);
    }

    /**
     * The particle colour for the time of day; red and green darken at
     * night, blue stays.
     */
    public static float[] particleColor(float timeOfDay, boolean dense) {
        float k = day(timeOfDay);
        float r = dense ? 0.70f : 0.90f;
        float g = dense ? 0.72f : 0.92f;
        float b = dense ? 0.75f : 0.95f;
        // At night red drops to 82% and green to 88%.
        return new float[] {r * Mth.lerp(k, 0.82f, 1f), g * Mth.lerp(k, 0.88f, 1f), b};
    }

    /**
     * Factor for the thunder darkening: 1 by day, 0.3 at night.
     */
    public static float thunderDarkening(float timeOfDay) {
        // For example, a day value of 0.5 gives 0.65.
        return Mth.lerp(day(timeOfDay), 0.30f, 1f);
    }

    /**
     * k 0 gives the night colour and k 1 gives the day colour. Each call returns a new array.
     */
    private static float[] blend(float k, float[] night, float r, float g, float b) {
        return new float[] {Mth.lerp(k, night[0], r), Mth.lerp(k, night[1], g), Mth.lerp(k, night[2], b)};
    }
}
