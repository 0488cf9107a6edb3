package com.calnerel.weatherdirector.client;

import com.calnerel.weatherdirector.Compat;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;

import org.joml.Vector2f;

/**
 * Weather values exposed to shaders, read live every call. All of them
 * answer 0 unless shader weather is active, so with the toggle off
 * shaders fall back to their own behaviour.
 */
public final class ShaderWeather {

    /** Cloud offsets wrap at this distance so shader noise keeps its
     *  precision far from the origin. */
    private static final double WRAP = 36000.0;

    /**
     * Shared instance that cloudOffset overwrites on every call; callers must copy it to keep a
     * value.
     */
    private static final Vector2f OFFSET = new Vector2f();

    private ShaderWeather() {
    }

    private static ClientLevel level() {
        ClientLevel level = Minecraft.getInstance().level;
        // Null here zeroes every getter: no level, weather inactive, or SHADER_WEATHER off.
        return level != null && ClientWeather.active(level)
                && ClientConfig.SHADER_WEATHER.get() ? level : null;
    }

    private static float partial() {
        return Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
    }

    /** 1 when shader weather is on and {@link ClientConfig#CONTROL_CLOUDS}
     *  lets us drive the clouds; 0 otherwise. */
    public static float active() {
        // Needs both shader weather and CONTROL_CLOUDS; either one off gives 0.
        return level() != null && ClientConfig.CONTROL_CLOUDS.get() ? 1f : 0f;
    }

    /** Cloud cover, clamped to [0..1]; 0 when inactive. */
    public static float cover() {
        return active() > 0f ? Mth.clamp(ClientWeather.cover, 0f, 1f) : 0f;
    }

    /** Sky gloom for the current rain level, clamped to [0..1]. */
    public static float gloom() {
        ClientLevel level = level();
        return level == null ? 0f : Mth.clamp(
                SkyLook.gloom(level, level.getRainLevel(partial())), 0f, 1f);
    }

    /** Light gloom for the current rain level — see {@link SkyLook#lightGloom}. */
    public static float lightGloom() {
        ClientLevel level = level();
        return level == null ? 0f : Mth.clamp(
                SkyLook.lightGloom(level, level.getRainLevel(partial())), 0f, 1f);
    }

    /** Weather fog end distance; 0 = WeatherFog not engaged. */
    public static float fogEnd() {
        return level() != null && WeatherFog.active() ? WeatherFog.end() : 0f;
    }

    /** Ground-fog levels: the dense fog and the pale mist, each fading
     *  with the above-cloud weight; 0 when ground fog is off. */
    public static float groundFog() {
        return level() != null ? ground(ClientWeather.fogLevel) : 0f;
    }

    public static float mist() {
        return level() != null ? ground(ClientWeather.mistLevel) : 0f;
    }

    private static float ground(float level) {
        if (!ClientConfig.GROUND_FOG.get()) {
            return 0f;
        }
        return Mth.clamp(level * (1f - CloudLayer.above())
                * (float) (double) ClientConfig.GROUND_FOG_AMOUNT.get(), 0f, 1f);
    }

    /** Camera-relative height of the auto-detected fog surface; 0 until
     *  the ground has been sampled. */
    public static float fogTop() {
        if (level() == null) {
            return 0f;
        }
        float top = GroundLevel.fogTop();
        // Negative when the camera is above the fog top.
        return Float.isNaN(top) ? 0f
                : top - (float) Minecraft.getInstance().gameRenderer.getMainCamera().getPosition().y;
    }

    /** The cloud band while the shader pack draws the deck; 0 otherwise. */
    public static float cloudBottom() {
        // Both getters return 0 unless the pack draws the deck; band values come from CloudLayer's
        // last tick.
        return level() != null && shaderDrawsDeck() ? CloudLayer.bottom() : 0f;
    }

    public static float cloudTop() {
        return level() != null && shaderDrawsDeck() ? CloudLayer.top() : 0f;
    }

    /** Whether the loaded Iris shader pack draws its own cloud deck:
     *  matched case-insensitively against the substrings configured in
     *  {@code SHADER_DECK_PACKS}. */
    static boolean shaderDrawsDeck() {
        if (!Compat.on(Compat.IRIS) || !IrisState.shadersOn()) {
            return false;
        }
        String name = IrisState.packName().toLowerCase(Locale.ROOT);
        for (String p : ClientConfig.SHADER_DECK_PACKS.get()) {
            // Blank entries are skipped because contains("") would match every pack name.
            if (!p.isBlank() && name.contains(p.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** Cloud drift offset, wrapped to WRAP; zero when inactive. */
    public static Vector2f cloudOffset() {
        if (active() <= 0f) {
            return OFFSET.set(0f, 0f);
        }
        float pt = partial();
        return OFFSET.set((float) wrap(ClientWeather.cloudX(pt)),
                (float) wrap(ClientWeather.cloudZ(pt)));
    }

    private static double wrap(double v) {
        // Uses floor, so negatives also land in [0, WRAP). Example: −100 becomes 35900.
        return v - Math.floor(v / WRAP) * WRAP;
    }

    /** Whether clouds following our weather are drawn this frame:
     *  always without Iris shaders; with them, only if BetterClouds
     *  is drawing or the pack draws the deck. */
    public static boolean ourCloudsDrawn() {
        if (!Compat.on(Compat.IRIS) || !IrisState.shadersOn()) {
            // Without Iris shaders, the drawn clouds follow this weather.
            return true; // vanilla clouds: always ours
        }
        // BetterClouds counts only when it is loaded and actually drawing this frame.
        return (Compat.on(Compat.BETTER_CLOUDS) && BetterCloudsHeights.drawing())
                // the shader layer draws too (by pack-name match)
                || shaderDrawsDeck();
    }
}
