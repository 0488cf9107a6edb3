/*
 * Builds the client config spec once, in the static initializer. Each setting is defined inside a
 * pushed section (clouds, sky, rain, fog, cloudLayer, sound), and its value handle is kept in a
 * public static final field that other client classes read with get(). The spec is built only
 * after every define call, so all handles exist once the class is initialised. vanillaParticles()
 * turns the game's Particles option into a multiplier that callers can scale effects by.
 */
package com.calnerel.weatherdirector.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ClientConfig
{
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue CONTROL_CLOUDS;
    public static final ModConfigSpec.BooleanValue SHAPE_CLOUDS;
    public static final ModConfigSpec.BooleanValue KEEP_CLOUDS_ON;
    public static final ModConfigSpec.BooleanValue SHADER_WEATHER;
    /**
     * Handle for a list of shader pack name parts. defineListAllowEmpty lets the user clear the
     * list; the supplier gives the value of a newly added element, and the validator accepts only
     * String elements.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> SHADER_DECK_PACKS;

    public static final ModConfigSpec.BooleanValue GREY_SKIES;
    public static final ModConfigSpec.BooleanValue SEASONAL_SKY;
    /**
     * Multiplier for the seasonal sky effects, kept in 0..1 so they can be weakened but never
     * boosted.
     */
    public static final ModConfigSpec.DoubleValue SEASONAL_SKY_STRENGTH;

    public static final ModConfigSpec.BooleanValue WIND_ON_RAIN;
    /**
     * Range 0..2, so the wind push on rain and snow can be at most doubled relative to the default
     * 1.
     */
    public static final ModConfigSpec.DoubleValue WIND_STRENGTH;
    public static final ModConfigSpec.BooleanValue LIGHT_DRIZZLE;

    public static final ModConfigSpec.BooleanValue GROUND_FOG;
    public static final ModConfigSpec.DoubleValue GROUND_FOG_AMOUNT;
    /**
     * Integer cap on live particles, bounded to 500..20000 with a default of 6000.
     */
    public static final ModConfigSpec.IntValue PARTICLE_BUDGET;

    public static final ModConfigSpec.BooleanValue VIEW_FOG;
    public static final ModConfigSpec.DoubleValue VIEW_FOG_STRENGTH;

    public static final ModConfigSpec.BooleanValue CLOUD_LAYER;

    public static final ModConfigSpec.BooleanValue WIND_SOUND;
    public static final ModConfigSpec.DoubleValue WIND_VOLUME;
    public static final ModConfigSpec.BooleanValue INDOOR_WIND;
    public static final ModConfigSpec.BooleanValue RAIN_FOLLOWS_STRENGTH;
    public static final ModConfigSpec.BooleanValue MUFFLE_INDOORS;
    public static final ModConfigSpec.BooleanValue THUNDER_DELAY;

    /**
     * Every push must be matched by a pop before the next push, or the following settings would
     * nest under the previous section and change their paths in the file.
     */
    static
    {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();

        b.push("clouds");
        CONTROL_CLOUDS = b.comment("Weather decides how much of the sky the clouds cover, how grey they are and where they drift (Better Clouds).")
                .define("controlClouds", true);
        SHAPE_CLOUDS = b.comment("Rain clouds sit lower and form a thicker deck.")
                .define("shapeClouds", true);
        KEEP_CLOUDS_ON = b.comment("Distant Horizons switches the game's clouds off when it starts; turn them back on once per session. A manual 'Clouds: Off' is kept.")
                .define("keepCloudsOn", true);
        SHADER_WEATHER = b.comment("Shader packs (Iris) that read Weather Director's uniforms draw the same cloud cover, grey sky, fog and drift.",
                        "Packs that do not read them are not affected.")
                .define("shaderWeather", true);
        // The default list holds one entry; an empty list is also valid.
        SHADER_DECK_PACKS = b.comment("Shader packs (any part of their name) that draw Weather Director's cloud deck at wdCloudBottom .. wdCloudTop.",
                        "Under them the deck works as without shaders: rain falls from it, fog inside it, sunshine and no rain above it.")
                .defineListAllowEmpty("shaderDeckPacks", List.of("Brasshaven"), () -> "", o -> o instanceof String);
        b.pop();

        b.push("sky");
        GREY_SKIES = b.comment("Overcast and rainy weather greys the sky and hides the sun and stars.")
                .define("greySkies", true);
        SEASONAL_SKY = b.comment("Seasonal sky tint, sunrise/sunset colours and clearer winter stars.")
                .define("seasonalSky", true);
        SEASONAL_SKY_STRENGTH = b.comment("How strong the seasonal sky effects are.")
                .defineInRange("seasonalSkyStrength", 1.0D, 0.0D, 1.0D);
        b.pop();

        b.push("rain");
        WIND_ON_RAIN = b.comment("Rain and snow fall at an angle with the wind (Particle Rain).")
                .define("windOnRain", true);
        WIND_STRENGTH = b.comment("How strongly the wind pushes rain and snow.")
                .defineInRange("windStrength", 1.0D, 0.0D, 2.0D);
        LIGHT_DRIZZLE = b.comment("Light rain draws fewer drops than heavy rain (Particle Rain).")
                .define("lightDrizzle", true);
        b.pop();

        b.push("fog");
        GROUND_FOG = b.comment("Mist and fog lie on the ground as soft fog (Particle Rain's fog particles).")
                .define("groundFog", true);
        GROUND_FOG_AMOUNT = b.comment("Amount of ground fog. Also scaled by the vanilla Particles setting (Decreased = half, Minimal = none).")
                .defineInRange("groundFogAmount", 1.0D, 0.0D, 2.0D);
        PARTICLE_BUDGET = b.comment("No new ground fog while Particle Rain already has this many particles alive (performance cap).")
                .defineInRange("particleBudget", 6000, 500, 20000);
        VIEW_FOG = b.comment("Fog, thunderstorms and being inside a cloud shorten how far you can see.")
                .define("viewFog", true);
        VIEW_FOG_STRENGTH = b.comment("How much they shorten the view (0 = not at all).")
                .defineInRange("viewFogStrength", 1.0D, 0.0D, 1.0D);
        b.pop();

        b.push("cloudLayer");
        CLOUD_LAYER = b.comment("No rain above the cloud deck, fog inside it.")
                .define("cloudLayer", true);
        b.pop();

        b.push("sound");
        WIND_SOUND = b.comment("Hear the wind (AmbientSounds' recordings, needs AmbientSounds): louder when it blows harder, in the open and up high,",
                        "quieter and muffled under a roof and indoors, silent in caves, deep underground and underwater. Needs a restart.")
                .define("windSound", true);
        WIND_VOLUME = b.comment("How loud the wind is (also follows the game's Weather volume).")
                .defineInRange("windVolume", 1.0D, 0.0D, 2.0D);
        INDOOR_WIND = b.comment("The wind sounds different under a roof and indoors: quieter and duller (off: only open sky counts).")
                .define("indoorWind", true);
        RAIN_FOLLOWS_STRENGTH = b.comment("Rain and snow sounds are soft in drizzle and full in heavy rain (vanilla, AmbientSounds, Particle Rain).")
                .define("rainFollowsStrength", true);
        MUFFLE_INDOORS = b.comment("Rain and thunder are quieter under a roof and indoors, thunder sounds duller inside, and both are silent deep underground.")
                .define("muffleIndoors", true);
        THUNDER_DELAY = b.comment("Thunder comes after the flash, later the further away the strike (speed of sound).")
                .define("thunderDelay", true);
        b.pop();

        // The spec is built last, after every value handle has been defined and assigned, which is
        // also why the fields can be final.
        SPEC = b.build();
    }

    private ClientConfig()
    {
    }

    /** Vanilla particle multiplier: 1 on All, 0.5 on Decreased, 0 on Minimal. */
    public static float vanillaParticles()
    {
        // Reads the live option on each call, so a change in the video settings applies without a
        // restart.
        ParticleStatus status = Minecraft.getInstance().options.particles().get();
        // Example: ALL gives 1 and DECREASED gives 0.5; any other status falls through to 0.
        return status == ParticleStatus.ALL ? 1f : status == ParticleStatus.DECREASED ? 0.5f : 0f;
    }
}
