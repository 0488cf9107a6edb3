package com.calnerel.weatherdirector.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import pigcart.particlerain.ParticleLoader;
import pigcart.particlerain.ParticleSpawner;
import pigcart.particlerain.config.ParticleData;

/** Reuses Particle Rain's {@code fog} and {@code vertical_fog} particle
 *  entries for a ground-hugging fog effect. Mist and fog levels drive
 *  spawn density, placement, size and tint. */
public final class GroundFog {

    // Spawn-density weights for mist and fog.
    private static final float MIST_DENSITY = 0.025F;
    /**
     * Fog spawns 18 times denser than mist at equal level.
     */
    private static final float FOG_DENSITY = 0.45F;

    private GroundFog() {
    }

    /**
     * Both levels fade with CloudLayer.above, so climbing above a closed deck removes ground fog.
     */
    public static float mist() {
        return ClientWeather.active()
                ? ClientWeather.mistLevel * (1F - CloudLayer.above()) : 0F;
    }
    public static float fog() {
        return ClientWeather.active()
                ? ClientWeather.fogLevel * (1F - CloudLayer.above()) : 0F;
    }

    /** Config toggle AND either level non-negligible. */
    public static boolean on() {
        return ClientConfig.GROUND_FOG.get() && (mist() > 0.01F || fog() > 0.01F);
    }

    private static float scale() {
        int budget = ClientConfig.PARTICLE_BUDGET.get();
        // Compared against Particle Rain's shared particle count. A full budget gives scale 0, so
        // density() keeps the original value.
        if (ParticleSpawner.particleCount >= budget) {
            return 0F; // honor the shared budget
        }
        // Scale emission linearly by fps/30 (capped at 1) so lower frame
        // rates spawn fewer particles.
        int fps = Math.max(1, Minecraft.getInstance().getFps());
        // Example: 15 fps gives 0.5; 30 fps or more gives 1. The max(1) above keeps a 0 fps
        // reading from zeroing the division.
        float fpsFactor = Math.min(1f, fps / 30f);
        return (float) (double) ClientConfig.GROUND_FOG_AMOUNT.get()
                * ClientConfig.vanillaParticles() * fpsFactor;
    }

    private static final List<ParticleData> FOG_DATA = new ArrayList<>();
    private static Map<String, ParticleData> seen;

    /**
     * Rebuilt only when ParticleLoader.particles is a different map object. Entries missing from
     * the map are skipped, so the list can be empty.
     */
    private static List<ParticleData> fogData() {
        Map<String, ParticleData> all = ParticleLoader.particles;
        if (all != seen) {
            seen = all;
            FOG_DATA.clear();
            if (all != null) {
                for (String id : new String[] {"fog", "vertical_fog"}) {
                    ParticleData d = all.get(id);
                    if (d != null) {
                        FOG_DATA.add(d);
                    }
                }
            }
        }
        return FOG_DATA;
    }

    public static boolean isFog(ParticleData data) {
        return data != null && fogData().contains(data);
    }

    /** True if the list belongs to one of the fog entries, compared by reference. */
    public static boolean isFogBiomeList(Object list) {
        for (ParticleData d : fogData()) {
            if (d.biomeList == list) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFogBlockList(Object list) {
        for (ParticleData d : fogData()) {
            if (d.blockList == list) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFogPrecipitation(Object list) {
        for (ParticleData d : fogData()) {
            if (d.precipitation == list) {
                return true;
            }
        }
        return false;
    }

    /** Floor on top of the original density; never lowers it. */
    public static float density(float original) {
        // Example: fog 1, mist 0 and scale 1 give 0.45. Any result below original leaves original
        // in place.
        return Math.max(original, (MIST_DENSITY * mist() + FOG_DENSITY * fog()) * scale());
    }

    public static boolean ground(Holder<Block> block,
            boolean original) {
        float m = mist();
        float f = fog();
        // Expects a loaded level.
        RandomSource r = Minecraft.getInstance().level.random;
        if (block.value() == Blocks.WATER) {
            // On water only mist spawns. The chance equals mist's share, and it is never taken
            // when mist is 0.01 or less.
            return m > 0.01F && r.nextFloat() < m / (m + f);
        }
        if (!original) {
            return false;
        }
        // On land, mist only counts partly; fog counts fully.
        final float MIST_ON_LAND = 0.2F;
        // Example: pure mist (m 0.5, f 0) passes 20% of the time; pure fog always passes. With
        // both at zero the ratio is 0.
        return r.nextFloat() < (MIST_ON_LAND * m + f) / Math.max(0.001F, m + f);
    }

    /** 0 = all mist, 1 = all fog. */
    public static float fogShare() {
        float m = mist();
        float f = fog();
        // Both levels at zero give 0, which counts as all mist.
        return f / Math.max(0.001F, m + f);
    }

    /** Random extra spawn height, scaled by fog share, so pure mist
     *  stays on the ground and fog reaches higher. */
    private static final float FOG_EXTRA_HEIGHT = 2.2F;

    public static double extraHeight() {
        // Range [0, 2.2 × share): pure mist spawns with no extra height.
        return Minecraft.getInstance().level.random.nextDouble() * FOG_EXTRA_HEIGHT * fogShare();
    }

    /** Particle size multiplier at full fog share. */
    private static final float FOG_SIZE = 1.5F;

    public static float sizeScale() {
        // Ranges from 1 at pure mist to 1.5 at pure fog.
        return 1F + (FOG_SIZE - 1F) * fogShare();
    }

    /** Tints a particle between the sky-derived mist and fog colours by
     *  fog share, with a small random multiplicative variation. */
    public static void tint(SingleQuadParticle p) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        float m = mist();
        float f = fog();
        // Same share as fogShare().
        float share = f / Math.max(0.001F, m + f);
        float t = level.getTimeOfDay(1F);
        float[] white = SkyLook.particleColor(t, false);
        float[] grey = SkyLook.particleColor(t, true);
        // A brightness factor in [0.92, 1.0).
        float v = 0.92F + level.random.nextFloat() * 0.08F;
        p.setColor(
                Mth.lerp(share, white[0], grey[0]) * v,
                Mth.lerp(share, white[1], grey[1]) * v,
                Mth.lerp(share, white[2], grey[2]) * v);
    }

    /** Horizontal drift speed, growing with wind speed. */
    public static float drift() {
        // Example: windSpeed 1 gives 0.043.
        return 0.008F + 0.035F * ClientWeather.windSpeed;
    }
}
