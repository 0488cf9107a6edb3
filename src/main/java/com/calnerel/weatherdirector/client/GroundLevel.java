package com.calnerel.weatherdirector.client;

import com.calnerel.weatherdirector.WeatherDirectorMod;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Auto-detects the fog surface: samples a grid around the camera and
 * takes the median of the surface heights found below
 * {@code MOTION_BLOCKING}. No config, and the median shrugs off
 * one-off pits and overhangs.
 */
public final class GroundLevel {

    private static final int R = 3; // 7×7 grid
    private static final int STEP = 8; // 49 samples, 8 blocks apart
    /**
     * A reused buffer: only the first n entries are valid for the current sample.
     */
    private static final int[] HEIGHTS = new int[(2 * R + 1) * (2 * R + 1)];

    /** Smoothed median surface y; NaN until first sample. */
    private static float ground = Float.NaN;
    private static final BlockPos.MutableBlockPos POS = new BlockPos.MutableBlockPos();

    private GroundLevel() {
    }

    /** Runs every 10 game ticks. */
    static void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || !mc.gameRenderer.getMainCamera().isInitialized()
                || level.getGameTime() % 10 != 0) {
            return;
        }

        BlockPos cam = mc.gameRenderer.getMainCamera().getBlockPosition();
        int n = 0;
        int min = level.getMinBuildHeight();
        for (int dx = -R; dx <= R; dx++) {
            for (int dz = -R; dz <= R; dz++) {
                int x = cam.getX() + dx * STEP;
                int z = cam.getZ() + dz * STEP;
                // Chunk coordinates are block coordinates shifted right by 4.
                if (!level.hasChunk(x >> 4, z >> 4)) {
                    continue; // don't force-load terrain we don't need
                }
                // MOTION_BLOCKING tops out on leaves, so a forest canopy
                // would lift the median. Step down through air, leaves,
                // logs and replaceable blocks until something else
                // (or a fluid) answers.
                int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
                // The heightmap gives the first free y above the top block, so the scan starts on
                // that block itself.
                POS.set(x, y - 1, z);
                // Cap the descent at 24 blocks.
                for (int k = 0;
                        k < 24 && POS.getY() > min
                        && soft(level.getBlockState(POS));
                        k++) {
                    POS.move(0, -1, 0);
                }
                // A column that reaches the minimum build height is dropped. A column stopped by
                // the 24-step cap still counts, even on a soft block.
                if (POS.getY() > min) { // min = void, no surface here
                    // Plus 1 gives the y a player stands at, on top of the block.
                    HEIGHTS[n++] = POS.getY() + 1; // standing surface
                }
            }
        }
        if (n == 0) {
            // Logged only on ticks that are multiples of 1200, so at most once a minute.
            if (level.getGameTime() % 1200L == 0) {
                WeatherDirectorMod.LOG.info(
                        "Weather Director: ground fog, no loaded surface around {}", cam);
            }
            return;
        }

        Arrays.sort(HEIGHTS, 0, n);
        // For even n this takes the upper middle value. Example: n 4 picks sorted index 2.
        float median = HEIGHTS[n / 2];
        if (Float.isNaN(ground)) {
            WeatherDirectorMod.LOG.info("Weather Director: ground fog lies at y {} ({} samples)",
                    median, n);
        }
        // The first sample is taken as-is; later ones move the value 25% toward the new median
        // every 10 ticks.
        ground = Float.isNaN(ground) ? median : ground + (median - ground) * 0.25f;
    }

    /** Fluids stop the descent; air, leaves, logs and replaceable blocks
     *  are passed through. */
    private static boolean soft(BlockState state) {
        if (!state.getFluidState().isEmpty()) {
            return false;
        }
        return state.isAir() || state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS)
                || state.canBeReplaced();
    }

    /** NaN until first sample. 4 blocks above ground, plus up to 5 more with fog level. */
    public static float fogTop() {
        if (Float.isNaN(ground)) {
            return Float.NaN;
        }
        // Example: ground 64 with fogLevel 1 gives 73.
        return ground + 4f + 5f * ClientWeather.fogLevel;
    }
}
