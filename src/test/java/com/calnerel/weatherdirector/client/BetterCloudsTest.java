/*
 * Exercises the client's handling of the Better Clouds library, inside a client-side Host that
 * reports that library as loaded. All tests share one server started once, the Minecraft options
 * object and the static ClientConfig switches, so every switch a test turns off is turned back on
 * before it returns. The tests cover three things: cloud rendering being forced back to fancy,
 * CloudShape choosing a reshaped config per weather bucket, and the cover, drift and deck heights
 * reported by ClientWeather and CloudLayer.
 */
package com.calnerel.weatherdirector.client;

import static org.junit.jupiter.api.Assertions.*;

import com.calnerel.weatherdirector.WeatherDirectorMod;
import com.qendolin.betterclouds.config.Config;
import com.qendolin.betterclouds.config.ConfigManager;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class BetterCloudsTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of("betterclouds", "1.13.11"), Dist.CLIENT);
        host.startServer();
    }

    /**
     * Clouds are switched off while logged out, and starting the server is expected to put them
     * back to FANCY with exactly one options save; a later weather change does the same once more.
     */
    @Test void cloudsTurnedBackOnWithinFirstMinute() {
        Options o = Minecraft.getInstance().options;
        host.stopServer();
        host.logout();
        o.cloudStatus().set(CloudStatus.OFF);
        int saves = o.saves;
        host.startServer();
        assertEquals(CloudStatus.FANCY, o.cloudStatus().get());
        assertEquals(saves + 1, o.saves);
        o.cloudStatus().set(CloudStatus.OFF);
        host.command("wd set rain now", 4);
        assertEquals(CloudStatus.FANCY, o.cloudStatus().get());
        assertEquals(saves + 2, o.saves);
        // With KEEP_CLOUDS_ON off, the weather change must leave OFF in place and add no save, so
        // the count stays at saves + 2.
        ClientConfig.KEEP_CLOUDS_ON.set(false);
        o.cloudStatus().set(CloudStatus.OFF);
        host.command("wd set rain now", 4);
        ClientConfig.KEEP_CLOUDS_ON.set(true);
        assertEquals(CloudStatus.OFF, o.cloudStatus().get());
        assertEquals(saves + 2, o.saves);
        // Puts clouds back on so that later tests start with clouds drawn.
        o.cloudStatus().set(CloudStatus.FANCY);
    }

    @Test void shapeFollowsGloomBuckets() {
        Config c = ConfigManager.instance();
        host.command("wd set clear now", 4);
        // While clear, shape returns the very same Config, even with gloom forced to 0.45, so the
        // copies follow weather buckets and not raw gloom.
        assertSame(c, CloudShape.shape(c));
        ClientWeather.gloom = 0.45f;
        assertSame(c, CloudShape.shape(c));
        host.command("wd set rain now", 4);
        Config rain = CloudShape.shape(c);
        assertNotSame(c, rain);
        assertEquals(-18f, rain.yOffset, 1e-4);
        assertEquals(32f * 1.35f, rain.yRange, 1e-4);
        // The rain copy must not write into the caller's Config, whose yOffset is still 0.
        assertEquals(0f, c.yOffset);
        ClientWeather.gloom = 0.72f;
        // Changing gloom within the rain bucket must return the same rain copy, not a new object.
        assertSame(rain, CloudShape.shape(c));
        host.command("wd set thunderstorm now", 4);
        Config storm = CloudShape.shape(c);
        assertNotSame(rain, storm);
        assertEquals(-36f, storm.yOffset, 1e-4);
        assertEquals(32f * 1.7f, storm.yRange, 1e-4);
        // With either SHAPE_CLOUDS or CONTROL_CLOUDS off, shape hands back its input; each switch
        // is restored straight after.
        ClientConfig.SHAPE_CLOUDS.set(false);
        assertSame(c, CloudShape.shape(c));
        ClientConfig.SHAPE_CLOUDS.set(true);
        ClientConfig.CONTROL_CLOUDS.set(false);
        assertSame(c, CloudShape.shape(c));
        ClientConfig.CONTROL_CLOUDS.set(true);
    }

    @Test void coverDriftAndDeckFollowTheWeather() {
        host.command("wd set thunderstorm 30 now", 4);
        assertEquals(1f, ClientWeather.cover, 1e-6);
        double x = ClientWeather.cloudX(1f), z = ClientWeather.cloudZ(1f);
        host.tick(20);
        double dx = ClientWeather.cloudX(1f) - x, dz = ClientWeather.cloudZ(1f) - z, a = ClientWeather.windAngle;
        // The drift is split along and across windAngle; the cross-wind part must be zero, so
        // clouds move only along the wind direction.
        assertEquals(0, dx * Math.sin(a) - dz * Math.cos(a), 1e-3);
        // 20 ticks at (0.4 + 4.1 * wind 1) / 20, plus up to one tick of easing toward the server's position
        assertEquals(4.6, dx * Math.cos(a) + dz * Math.sin(a), 0.1);
        // Partial-tick positions are linear, so 0.5 must give the midpoint of the positions at 0
        // and 1.
        assertEquals((ClientWeather.cloudX(0f) + ClientWeather.cloudX(1f)) / 2, ClientWeather.cloudX(0.5f), 1e-9);
        // storm bucket 4 on the default Config (0, 32, 16): 192 - 36 + 54.4 * 0.2 .. 192 - 36 + 27.2 + 8, minus 5
        assertEquals(161.88f, CloudLayer.bottom(), 1e-3);
        assertEquals(186.2f, CloudLayer.top(), 1e-3);
        host.command("wd set clear now", 4);
        // One tick after the change to clear, the deck already reads 193.4 to 211.
        host.tick(1);
        assertEquals(193.4f, CloudLayer.bottom(), 1e-3);
        assertEquals(211f, CloudLayer.top(), 1e-3);
    }
}
