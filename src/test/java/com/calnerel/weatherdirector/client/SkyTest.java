/*
 * Tests SkyLook's sky colour, gloom, sun, stars and sunrise changes, CloudLayer's weights for a
 * camera near or above the cloud deck, and GroundLevel's estimate of the fog surface. The helpers
 * move the main camera to a height over the fixed spot 0.5, 0.5, compare SkyLook.sky per channel,
 * and fill a column of blocks. Tests share the client level and camera, so any test that moves the
 * camera puts it back at 65.62 and ticks until the weights fade.
 */
package com.calnerel.weatherdirector.client;

import static org.junit.jupiter.api.Assertions.*;

import com.calnerel.weatherdirector.WeatherDirectorMod;
import com.calnerel.weatherdirector.net.WeatherSyncPayload;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

class SkyTest {
    @TempDir static Path dir;
    static Host host;
    static final Minecraft mc = Minecraft.getInstance();

    @BeforeAll static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of(), Dist.CLIENT);
        host.startServer();
    }

    static void camera(double y) {
        mc.gameRenderer.getMainCamera().setup(mc.player, new Vec3(0.5, y, 0.5), FogType.NONE);
    }

    static void sky(Vec3 c, double r, double g, double b) {
        Vec3 s = SkyLook.sky(mc.level, c, 1f);
        assertArrayEquals(new double[] {r, g, b}, new double[] {s.x, s.y, s.z}, 1e-5);
    }

    @Test void skyGreysTintsAndHidesTheSun() {
        host.command("wd set overcast now", 4);
        ClientLevel level = mc.level, nether = new ClientLevel(Level.NETHER, 3L);
        float rain = level.getRainLevel(1f);
        // Overcast brings no rain, so the rain level stays 0 while gloom is raised.
        assertEquals(0f, rain);
        // The results match the larger of the weather value and the given one: 0.1 rises to 0.55
        // or 0.33, and 0.8 stays 0.8; the nether level is left as it is.
        assertEquals(0.55f, SkyLook.gloom(level, 0.1f), 1e-6);
        assertEquals(0.33f, SkyLook.lightGloom(level, 0.1f), 1e-6);
        assertEquals(0.8f, SkyLook.gloom(level, 0.8f));
        assertEquals(0.1f, SkyLook.gloom(nether, 0.1f));
        assertEquals(0.2f / 0.3f * 0.55f, SkyLook.sunHidden(level, rain), 1e-5);
        assertEquals(0f, SkyLook.sunHidden(nether, rain));
        Vec3 blue = new Vec3(0.4, 0.6, 1.0);
        sky(blue, 0.49784, 0.60076, 0.81536);
        // sunrise keeps the colour and scales alpha by 1 - 0.385 × 0.9; null is passed through as
        // null.
        assertArrayEquals(new float[] {1f, 0.5f, 0.2f, 0.8f * (1f - 0.385f * 0.9f)},
                SkyLook.sunrise(new float[] {1f, 0.5f, 0.2f, 0.8f}), 1e-5f);
        assertNull(SkyLook.sunrise(null));

        // GREY_SKIES off returns each input unchanged, sky colour included.
        ClientConfig.GREY_SKIES.set(false);
        assertEquals(0.1f, SkyLook.gloom(level, 0.1f));
        assertEquals(0.1f, SkyLook.lightGloom(level, 0.1f));
        assertEquals(rain, SkyLook.sunHidden(level, rain), 1e-6);
        sky(blue, 0.4, 0.6, 1.0);
        ClientConfig.GREY_SKIES.set(true);

        // This payload tints the sky slightly, raises stars from 0.5 to 0.85 and shifts the
        // sunrise colour, and all three go back to the inputs when SEASONAL_SKY is off.
        PacketDistributor.sendToPlayer(host.player, new WeatherSyncPayload(3, 3, 240, 480, 90, 0.5f, 0.5f, 0f, 0f, 0f, 0f,
                0, 0, 0, 0, 0, 1, true));
        sky(blue, 0.411748, 0.598308, 0.994308);
        assertEquals(0.85f, SkyLook.stars(level, 0.5f), 1e-6);
        assertEquals(1f, SkyLook.stars(level, 0.8f));
        assertArrayEquals(new float[] {0.96f, 0.43f, 0.236f, 0.8f}, SkyLook.sunrise(new float[] {1f, 0.5f, 0.2f, 0.8f}), 1e-5f);
        ClientConfig.SEASONAL_SKY.set(false);
        assertEquals(0.5f, SkyLook.stars(level, 0.5f));
        sky(blue, 0.4, 0.6, 1.0);
        ClientConfig.SEASONAL_SKY.set(true);
    }

    @Test void cloudDeckWeightsFadeRainAboveIt() {
        host.command("wd set overcast now", 4);
        camera(65.62);
        host.tick(1);
        // At ground level both weights are 0.
        assertEquals(0f, CloudLayer.inside());
        assertEquals(0f, CloudLayer.above());
        camera(189);
        host.tick(1);
        // At y 189, inside the deck, inside gains 0.025 in one tick; at y 200, above it, above
        // becomes 0.1 and inside drops 10% to 0.0225.
        assertEquals(0.025f, CloudLayer.inside(), 1e-5);
        assertEquals(0f, CloudLayer.above());
        camera(200);
        host.tick(1);
        assertEquals(0.1f, CloudLayer.above(), 1e-5);
        assertEquals(0.1f, CloudLayer.aboveRain(), 1e-5);
        assertEquals(0.0225f, CloudLayer.inside(), 1e-5);
        host.tick(9);
        // After ten ticks above, rain and gloom seen from there are left at 0.9^10 of their value.
        float left = (float) Math.pow(0.9, 10);
        assertEquals(0.8f * left, CloudLayer.visibleRain(0.8f), 1e-5);
        assertEquals(0.55f * left, SkyLook.gloom(mc.level, 0f), 1e-5);
        // Back to the ground, ticking until the weights settle for the next test.
        camera(65.62);
        host.tick(200);
    }

    /**
     * Flag 3 makes setBlock update neighbours and send the change to clients.
     */
    static void fill(int x, int z, int from, int to, Block block) {
        for (int y = from; y <= to; y++) mc.level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    @Test void fogSurfaceIsTheMedianGroundUnderCanopies() {
        host.command("wd set fog now", 4);
        camera(65.62);
        host.tick(10);
        // On flat ground the fog top reads 73, nine above the ground height of 64 used in the last
        // assertion.
        assertEquals(73f, GroundLevel.fogTop());
        // Stands a tree of 2 logs and 3 leaves every 8 blocks on a 7 × 7 grid except the centre;
        // sampling must see through them to the ground.
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) {
            if (dx == 0 && dz == 0) continue;
            fill(dx * 8, dz * 8, 64, 65, Blocks.OAK_LOG);
            fill(dx * 8, dz * 8, 66, 68, Blocks.OAK_LEAVES);
        }
        host.tick(10);
        assertEquals(73f, GroundLevel.fogTop(), "through leaves and logs to the ground");
        // Clears 24 grid columns down to y 40; with 24 of the 49 samples low, the median is still
        // ground.
        for (int i = 0; i < 24; i++) fill(i % 7 * 8 - 24, i / 7 * 8 - 24, 40, 68, Blocks.AIR);
        host.tick(10);
        assertEquals(73f, GroundLevel.fogTop(), "24 pits of 49 samples");
        // A 25th pit makes the median a pit sample, but the fog top moves only a quarter of the
        // 24-block drop.
        fill(8, 0, 40, 68, Blocks.AIR);
        host.tick(10);
        assertEquals(64f - 24f * 0.25f + 9f, GroundLevel.fogTop(), "25 pits: the median eases a quarter of the way down");
    }
}
