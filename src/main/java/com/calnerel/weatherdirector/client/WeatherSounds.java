package com.calnerel.weatherdirector.client;

import com.calnerel.weatherdirector.Compat;
import com.calnerel.weatherdirector.WeatherDirectorMod;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

/**
 * Client weather sounds: the layered wind loops, and volume, pitch and
 * delay adjustments for rain, thunder and ambient wind sounds.
 */
public final class WeatherSounds {
    private WeatherSounds() {}

    private static ResourceLocation rl(String ns, String path) {
        return ResourceLocation.fromNamespaceAndPath(ns, path);
    }

    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(
            ResourceLocation.fromNamespaceAndPath(WeatherDirectorMod.MOD_ID, path));
    }

    // the wind loops, one per layer
    private static final SoundEvent[] LAYERS = {
        event("wind.breeze_a"), event("wind.breeze_b"),
        event("wind.strong_a"), event("wind.strong_b"), event("wind.howl"),
    };

    // AmbientSounds wind sounds, scaled with the local wind
    private static final Set<ResourceLocation> FLAVOUR = Set.of(
        rl("ambientsounds", "wind.mesa"),
        rl("ambientsounds", "wind.wind-in-leaves"));

    // rain, snow and sandstorm sounds from vanilla and other mods
    private static final Set<ResourceLocation> RAIN = Set.of(
        ResourceLocation.withDefaultNamespace("weather.rain"),
        ResourceLocation.withDefaultNamespace("weather.rain.above"),
        rl("ambientsounds", "weather.rain1"),
        rl("ambientsounds", "weather.rain2"),
        rl("particlerain", "weather.snow"),
        rl("particlerain", "weather.snow.above"),
        rl("particlerain", "weather.sandstorm"),
        rl("particlerain", "weather.sandstorm.above"));

    // lightning sounds
    private static final Set<ResourceLocation> BOLT = Set.of(
        ResourceLocation.withDefaultNamespace("entity.lightning_bolt.thunder"),
        ResourceLocation.withDefaultNamespace("entity.lightning_bolt.impact"));

    // AmbientSounds storm sounds
    private static final Set<ResourceLocation> STORM = Set.of(
        rl("ambientsounds", "weather.storm-close"),
        rl("ambientsounds", "weather.storm-away"));

    /** Bolt sounds already delayed once, so their replay is let through. */
    private static final Set<SoundInstance> delayed =
        Collections.newSetFromMap(new WeakHashMap<>());

    /** Speed of sound in blocks per tick (343 m/s). */
    private static final double SOUND_SPEED = 17.15;

    /** Whether the wind loops play: wind sound on and AmbientSounds present. */
    public static boolean windOn() {
        return ClientConfig.WIND_SOUND.get() && Compat.on(Compat.AMBIENTSOUNDS);
    }

    /**
     * Loop i plays LAYERS[i] and uses slot i for its filter.
     */
    private static final WindLoop[] loops = new WindLoop[LAYERS.length];
    private static final SmoothNoise breezeBlend = new SmoothNoise(23f);
    private static final SmoothNoise strongBlend = new SmoothNoise(29f);
    private static final SmoothNoise howlSwell = new SmoothNoise(11f);
    private static float t;

    /** The wind speed at the camera, including the height boost. */
    private static float windHere;

    /** The place's gain and high-frequency factor from the last tick. */
    private static float placeGain = 1f;
    private static float placeHf = 1f;

    // log limiter
    private static long lastRainLog;

    // ticks to wait before restarting the loops again
    private static int retry;

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        boolean ready = mc.level != null && mc.player != null
            && ClientWeather.active(mc.level);
        // WindPlace is ticked before the wind check, so indoor muffling still works without the
        // wind loops.
        if (ready && (ClientConfig.MUFFLE_INDOORS.get()
            || (ClientConfig.WIND_SOUND.get() && ClientConfig.INDOOR_WIND.get())))
            WindPlace.tick(mc);
        // Fading rather than ending keeps the loops alive to resume.
        if (!ready || !windOn()) {
            fadeOut();
            return;
        }
        // At 20 ticks per second, t counts seconds.
        t += 0.05f;

        double camY = mc.gameRenderer.getMainCamera().getPosition().y;

        // wind rises with height between y 110 and 220
        float ws = Mth.clamp(ClientWeather.windSpeed
            + 0.35f * smooth((float) camY, 110f, 220f), 0f, 2f);
        windHere = ws;
        float vol = (float) (double) ClientConfig.WIND_VOLUME.get();
        // slow volume wave
        float wave = 0.6f * Mth.sin(t * 0.31f) + 0.4f * Mth.sin(t * 0.113f + 1.7f);

        // 0 at wind 0.3, 1 at 1.0.
        float strongMix = Mth.clamp((ws - 0.3f) / 0.7f, 0f, 1f);
        float openGate = smooth(ws, 0.1f, 0.55f);
        // at low wind the breeze only comes in gusts; the gate opens fully as the wind rises
        float threshold = 0.72f * (1f - openGate);
        // A calm wind needs gust noise near 0.72 to open the gate. Past wind 0.55 the gate stays
        // fully open.
        float gate = openGate >= 1f ? 1f
            : smooth(gust.value(t), threshold - 0.12f, threshold + 0.12f);
        // The soft layer drops to 40% as the strong layer takes over.
        float softV = smooth(ws, 0.08f, 0.5f) * gate
            * (1f - 0.6f * strongMix) * (0.94f + 0.06f * wave);
        float strongV = strongMix * strongMix * 0.85f * (0.8f + 0.2f * wave);

        float howlV = smooth(ws, 0.7f, 1.4f) * 0.55f * (0.6f + 0.4f * howlSwell.value(t));

        float[] place = place(mc, camY);
        // Stored before keepAll, so volumeScale has current values even on a restart tick.
        placeGain = place[0];
        placeHf = place[1];
        if (retry > 0) retry--;
        // Skips targeting on a restart tick. The new loops start near silent and ease in.
        if (!keepAll(mc)) return;
        // indoors the wind pitch drops by up to 8%
        float deeper = 1f - 0.08f * WindPlace.indoor;
        float softPitch = (0.97f + 0.05f * Mth.clamp(ws, 0f, 1f)) * deeper;
        float strongPitch = (0.96f + 0.06f * Mth.clamp(ws, 0f, 1.5f) + 0.02f * wave) * deeper;

        // crossfade between the two loops of each pair
        float b = breezeBlend.value(t) * Mth.HALF_PI;
        float s = strongBlend.value(t) * Mth.HALF_PI;
        float g = place[0] * vol;
        loops[0].target(softV * Mth.cos(b) * g, softPitch, place[1]);
        loops[1].target(softV * Mth.sin(b) * g, softPitch, place[1]);
        loops[2].target(strongV * Mth.cos(s) * g, strongPitch, place[1]);
        loops[3].target(strongV * Mth.sin(s) * g, strongPitch, place[1]);
        loops[4].target(howlV * g, strongPitch, place[1]);

        if (mc.level.getGameTime() % 100L == 0L)
            WeatherDirectorMod.LOG.debug("weather sounds: wind {} (here {}) | open {} sheltered {} indoor {}"
                    + " (roof {} sides {} outer walls {} sky {}) | place gain {} hf {}"
                    + " filter {} | breeze {}/{} strong {}/{} howl {} | rain level {} -> rain sound x{}"
                    + " | inner {} deep {} | rain place x{}"
                    + " thunder place x{}",
                ClientWeather.windSpeed, ws, WindPlace.open, WindPlace.sheltered, WindPlace.indoor,
                WindPlace.roof, WindPlace.sides, WindPlace.exterior, WindPlace.sky,
                place[0], place[1], WindFilter.working(),
                loops[0].level(), loops[1].level(), loops[2].level(), loops[3].level(),
                loops[4].level(),
                mc.level.getRainLevel(1f), rainFactor(mc.level.getRainLevel(1f)),
                WindPlace.inner, WindPlace.deep, placeScale(0.85f, 0.5f, 0.30f),
                placeScale(0.85f, 0.5f, 0.35f));
    }

    /**
     * The wind gain and high-frequency factor for the camera's place:
     * silent under fluid, otherwise from height and, with indoor wind on,
     * from how open, sheltered or indoor the place is.
     */
    private static float[] place(Minecraft mc, double y) {
        if (mc.gameRenderer.getMainCamera().getFluidInCamera() != FogType.NONE)
            return new float[] {0f, 1f};
        // 0.75 at y 62, rising to 1 at y 152.
        float height = 0.75f + 0.25f * Mth.clamp((float) (y - 62.0) / 90f, 0f, 1f);
        if (!ClientConfig.INDOOR_WIND.get())
            return new float[] {ClientWeather.skyExposure * height, 1f};
        float gain = (WindPlace.open * height + WindPlace.sheltered * 0.7f
            + WindPlace.indoor * 0.35f) * (1f - WindPlace.deep);
        float heard = WindPlace.open + WindPlace.sheltered + WindPlace.indoor;
        // Weighted average of the place weights. The fallback avoids dividing by zero.
        float hf = heard < 0.01f ? 1f : (WindPlace.open + WindPlace.sheltered * 0.35f
            + WindPlace.indoor * 0.08f) / heard;
        return new float[] {gain < 0.005f ? 0f : gain, hf};
    }

    // gust noise for the breeze gate
    private static final SmoothNoise gust = new SmoothNoise(8f);

    // smoothstep: u^2 (3 - 2u)
    private static float smooth(float x, float from, float to) {
        // Requires from != to.
        float u = Mth.clamp((x - from) / (to - from), 0f, 1f);
        return u * u * (3f - 2f * u);
    }

    /** Smooth value noise: a random value per period, smoothstepped between. */
    static final class SmoothNoise {
        private final float period;
        private final Random random = new Random();
        private int cell = Integer.MIN_VALUE;
        private float a, b;

        SmoothNoise(float period) {
            this.period = period;
        }

        float value(float time) {
            int c = Mth.floor(time / period);
            if (c != cell) {
                // Stepping into the next cell reuses the old end value, which keeps the curve
                // continuous. Skipping cells draws fresh values and jumps. The MIN_VALUE start
                // forces a draw on the first call.
                a = cell == c - 1 ? b : random.nextFloat();
                b = random.nextFloat();
                cell = c;
            }
            float u = time / period - c;
            return Mth.lerp(u * u * (3f - 2f * u), a, b);
        }
    }

    /** Whether all loops are present and playing; otherwise restarts them all, at most every 40 ticks. */
    private static boolean keepAll(Minecraft mc) {
        // One missing, stopped or inactive loop restarts all five, so the crossfade pairs stay in
        // step. Old loops are ended and stop themselves once silent.
        boolean ok = true;
        for (WindLoop l : loops)
            ok &= l != null && !l.isStopped() && mc.getSoundManager().isActive(l);
        if (ok) return true;
        if (retry > 0) return false;
        retry = 40;
        for (WindLoop l : loops) if (l != null) l.end();
        for (int i = 0; i < loops.length; i++)
            loops[i] = new WindLoop(LAYERS[i], i);
        for (WindLoop l : loops) mc.getSoundManager().play(l);
        return false;
    }

    private static void fadeOut() {
        for (WindLoop l : loops)
            if (l != null) l.fade();
    }

    public static void reset() {
        for (WindLoop l : loops)
            if (l != null) l.end();
        // Nulled so the next keepAll builds fresh loops.
        Arrays.fill(loops, null);
    }

    /**
     * The thunder pitch factor: up to 15% deeper indoors.
     */
    public static float pitchScale(SoundInstance sound) {
        if (!ClientConfig.MUFFLE_INDOORS.get()
            || !BOLT.contains(sound.getLocation())) return 1f;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !ClientWeather.active(mc.level)) return 1f;
        // Fully indoors the pitch is 0.85.
        return 1f - 0.15f * Mth.clamp(WindPlace.indoor + WindPlace.inner, 0f, 1f);
    }

    /**
     * The volume factor for a sound: wind sounds follow the local wind
     * and place, rain follows the rain level, and rain and thunder are
     * muffled by the place. Other sounds stay at 1.
     */
    public static float volumeScale(SoundInstance sound) {
        ResourceLocation id = sound.getLocation();
        boolean rain = RAIN.contains(id);
        // A rain sound is never counted as thunder or wind.
        boolean thunder = !rain && (BOLT.contains(id) || STORM.contains(id));
        boolean flavour = !rain && !thunder && FLAVOUR.contains(id);
        if (!rain && !thunder && !flavour) return 1f;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !ClientWeather.active(mc.level)) return 1f;
        if (flavour) {
            // Calm wind still leaves 30%, scaled by the place gain.
            return !windOn() ? 1f
                : (0.3f + 0.7f * Mth.clamp(windHere, 0f, 1f)) * placeGain;
        }
        float scale = 1f;
        if (rain && ClientConfig.RAIN_FOLLOWS_STRENGTH.get())
            scale = rainFactor(mc.level.getRainLevel(1f));
        if (ClientConfig.MUFFLE_INDOORS.get())
            scale *= rain ? placeScale(0.85f, 0.5f, 0.3f) : placeScale(0.85f, 0.5f, 0.35f);
        // bolts log every time, rain at most every 100 ticks
        if (BOLT.contains(id))
            WeatherDirectorMod.LOG.debug("weather sounds: {} plays, volume x{}", id.getPath(), scale);
        else if (rain && mc.level.getGameTime() - lastRainLog >= 100L) {
            lastRainLog = mc.level.getGameTime();
            WeatherDirectorMod.LOG.debug(
                "weather sounds: rain sound {} volume x{}", id, scale);
        }
        return scale;
    }

    /**
     * Ticks to delay a thunder sound after the flash, from its distance
     * to the camera and the speed of sound. Each sound is delayed only once.
     */
    public static int thunderDelay(SoundInstance sound) {
        if (!ClientConfig.THUNDER_DELAY.get() || !BOLT.contains(sound.getLocation())
            || sound.isRelative() || delayed.remove(sound)) return 0;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !ClientWeather.active(mc.level)) return 0;
        double distance = mc.gameRenderer.getMainCamera().getPosition()
            .distanceTo(new Vec3(sound.getX(), sound.getY(), sound.getZ()));
        // 343 blocks away gives 20 ticks. Anything under about 8.6 blocks rounds to 0 and is not
        // marked.
        int ticks = (int) Math.round(distance / SOUND_SPEED);
        if (ticks < 1) return 0;
        delayed.add(sound);
        WeatherDirectorMod.LOG.debug("weather sounds: {} {} blocks away, {} ticks after the flash,"
            + " place open {} sheltered {} indoor {} inner {} deep {}",
            sound.getLocation().getPath(), Math.round(distance), ticks,
            WindPlace.open, WindPlace.sheltered, WindPlace.indoor,
            WindPlace.inner, WindPlace.deep);
        return ticks;
    }

    /**
     * Muffling by place: open counts fully, the other places by the
     * given weights; deep places silence it, tiny values become 0.
     */
    private static float placeScale(float sheltered, float indoor, float inner) {
        float w = WindPlace.open + WindPlace.sheltered * sheltered
            + WindPlace.indoor * indoor + WindPlace.inner * inner;
        float scale = Mth.clamp(w, 0f, 1f) * (1f - WindPlace.deep);
        return scale < 0.01f ? 0f : scale;
    }

    /**
     * The rain sound volume for a rain level: rises to 0.4 at level 0.3,
     * then to 1 at level 1.
     */
    private static float rainFactor(float rainLevel) {
        float level = Mth.clamp(rainLevel, 0f, 1f);
        // Continuous at 0.3. Level 0.65 gives 0.7.
        return level >= 0.3f
            ? 0.4f + 0.6f * (level - 0.3f) / 0.7f
            : 0.4f * level / 0.3f;
    }

    /**
     * A looping wind layer that eases its volume, pitch and high-frequency
     * filter toward their targets each tick, and stops once faded after end().
     */
    static final class WindLoop extends AbstractTickableSoundInstance {
        private final int slot;
        private float targetVolume;
        private float targetPitch = 1f;
        private float targetHf = 1f;
        private float hf = 1f;
        private float sentHf = -1f;
        private boolean ending;

        WindLoop(SoundEvent event, int slot) {
            // Relative with no attenuation, so the sound plays at the listener without distance
            // falloff.
            super(event, SoundSource.WEATHER, SoundInstance.createUnseededRandom());
            this.slot = slot;
            this.looping = true;
            this.delay = 0;
            // Starts near silent. canStartSilent lets the sound manager start it anyway.
            this.volume = 0.001f;
            this.relative = true;
            this.attenuation = SoundInstance.Attenuation.NONE;
        }

        void target(float v, float p, float h) {
            targetVolume = v;
            targetPitch = p;
            targetHf = h;
        }

        void end() {
            ending = true;
            targetVolume = 0f;
        }

        void fade() {
            targetVolume = 0f;
            // Holds the current pitch while fading.
            targetPitch = this.pitch;
        }

        float level() {
            return volume;
        }

        @Override
        public boolean canStartSilent() {
            return true;
        }

        @Override
        public void tick() {
            // Eases 4% of the gap per tick, about 56% of it in 20 ticks.
            this.volume += (targetVolume - this.volume) * 0.04f;
            this.pitch += (targetPitch - this.pitch) * 0.04f;
            hf += (targetHf - hf) * 0.04f;
            // The filter is sent only on a change above 0.01 or when it was never sent. A failed
            // apply leaves sentHf as it was, so the next tick tries again.
            if ((Math.abs(hf - sentHf) > 0.01f || sentHf < 0f)
                && WindFilter.apply(this, slot, hf))
                sentHf = hf;
            // Only end() stops the sound. fade() just silences it and keeps it alive.
            if (ending && this.volume < 0.002f) stop();
        }
    }
}
