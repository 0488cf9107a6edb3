package com.calnerel.weatherdirector.client;

import com.calnerel.weatherdirector.Compat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;

/**
 * Smoothed camera-versus-cloud-deck weights:
 *
 *  - {@link #above} — camera over the deck band, scaled by how closed
 *    the deck is. Also fades {@link GroundFog} as you climb.
 *
 *  - {@link #aboveRain} — camera over the deck band, without the
 *    cloud-cover factor; used to fade visible rain.
 *
 *  - {@link #inside} — camera between deck top and bottom under a
 *    thick deck.
 *
 * Only builds up while our clouds are drawn
 * ({@link ShaderWeather#ourCloudsDrawn()}); otherwise all weights
 * fade back to zero.
 */
public final class CloudLayer {

    /**
     * Smoothed [0..1]: overTop times the deck closure factor; GroundFog scales mist and fog by 1
     * minus this.
     */
    private static float above;
    private static float aboveRain;
    /** Smoothed [0..1]: sitting between deck top and bottom. */
    private static float inside;

    /** Downward shift applied to the detected deck band. */
    private static final float BAND_SHIFT = 5.0F;

    /** Diag: keeps cloud-fog off so the deck layer can be seen alone. */
    private static final boolean NO_CLOUD_FOG =
            "1".equals(System.getenv("BW_NO_CLOUD_FOG"));

    /**
     * Defaults hold until the first tick with a level; while off, the last computed band is kept,
     * so the getters never return NaN.
     */
    private static float bottom = 188.0F;
    private static float top = 200.0F;

    private CloudLayer() {
    }

    public static float above() {
        return above;
    }

    public static float inside() {
        return inside;
    }

    public static float bottom() {
        return bottom;
    }

    public static float top() {
        return top;
    }

    static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        boolean on = level != null && ClientWeather.active(level)
                && mc.gameRenderer.getMainCamera().isInitialized();

        // NaN = dimension has no cloud deck.
        float base = on ? level.effects().getCloudHeight() : Float.NaN;
        // A level without a deck drops every weight to zero at once instead of fading; bottom and
        // top keep their previous values.
        if (on && Float.isNaN(base)) {
            above = inside = aboveRain = 0f;
            return;
        }

        if (on) {
            // Vanilla band is [base−1, base+5]; with BetterClouds its
            // own band is used instead.
            float lo = base - 1f;
            float hi = base + 5f;
            if (Compat.on(Compat.BETTER_CLOUDS)) {
                float[] r = BetterCloudsHeights.range(base);
                lo = r[0];
                hi = r[1];
            }
            // Example: vanilla base 192 gives lo 191 and hi 197, so bottom is 186 and top is 192.
            bottom = lo - BAND_SHIFT;
            top = hi - BAND_SHIFT;
        }

        // When a shader pack draws its own clouds, let the weights fade out.
        if (on && ClientConfig.CLOUD_LAYER.get()
                && ShaderWeather.ourCloudsDrawn()) {
            float lo = bottom;
            float hi = top;
            double y = mc.gameRenderer.getMainCamera().getPosition().y;
            // Deck closure: cover 0.6 or less gives 0, 0.75 gives 0.5, and 0.9 or more gives 1.
            float deck = Mth.clamp((ClientWeather.cover - 0.6F) / 0.3F, 0F, 1F);
            // Ramps in over 6 blocks, starting 2 blocks below the band top.
            float overTop = Mth.clamp((float) (y - (hi - 2f)) / 6f, 0F, 1F);
            float aboveTarget = overTop * deck;
            // Distance to the nearer band edge; it is negative outside the band, so the clamp
            // below gives 0 there.
            float depth = Math.min((float) (y - lo), (float) (hi - y));
            // Needs a thicker deck than above does. With cover 0.9, deck is 1 and the second
            // factor is 0.5, so in peaks at 0.5 six blocks inside.
            float in = Mth.clamp(depth / 6f, 0F, 1F) * deck
                    * Mth.clamp((ClientWeather.cover - 0.8F) / 0.2F, 0F, 1F);
            if (NO_CLOUD_FOG) {
                in = 0f;
            }
            // Moves 10% of the way to the target per tick; after 10 ticks about 65% of a step is
            // covered.
            above += (aboveTarget - above) * 0.1f;
            // Mirror above for rain fade — same overTop, no cloud-cover factor.
            aboveRain += (overTop - aboveRain) * 0.1f;
            inside += (in - inside) * 0.1f;
        } else {
            // Every weight also fades here, including when the pack draws its own clouds or the
            // layer is switched off.
            above += (0f - above) * 0.1f;
            aboveRain += (0f - aboveRain) * 0.1f;
            inside += (0f - inside) * 0.1f;
        }
    }

    /** Smoothed above weight without the cloud-cover multiplier. */
    public static float aboveRain() {
        return aboveRain;
    }

    /** Rain level as seen from the camera: fades out as the camera
     *  rises above the deck band ({@link #aboveRain}). */
    public static float visibleRain(float rainLevel) {
        // aboveRain 0 leaves rain unchanged; 1 hides it fully.
        return rainLevel * (1f - aboveRain);
    }
}
