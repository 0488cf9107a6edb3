/*
 * Checks the values ShaderWeather exposes to Iris shader packs, with a Host that reports Iris as
 * loaded. uniforms gathers all twelve values, both cloud offset components included, into one
 * array, so a test can compare them all against zeros at once. Tests that select a pack rely on
 * the after-each hook to switch shaders off again.
 */
package com.calnerel.weatherdirector.client;

import static org.junit.jupiter.api.Assertions.*;

import com.calnerel.weatherdirector.WeatherDirectorMod;
import com.calnerel.weatherdirector.net.WeatherSyncPayload;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.irisshaders.iris.Iris;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector2f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class IrisTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of("iris", "1.8.14"), Dist.CLIENT);
        host.startServer();
    }

    @AfterEach void shadersOff() { Iris.setShaderPack(null); }

    static float[] uniforms() {
        Vector2f o = ShaderWeather.cloudOffset();
        return new float[] {ShaderWeather.active(), ShaderWeather.cover(), ShaderWeather.gloom(), ShaderWeather.lightGloom(),
                ShaderWeather.fogEnd(), ShaderWeather.groundFog(), ShaderWeather.mist(), ShaderWeather.fogTop(),
                ShaderWeather.cloudBottom(), ShaderWeather.cloudTop(), o.x, o.y};
    }

    @Test void uniformsFollowTheWeather() {
        Iris.setShaderPack("Brasshaven 2.1");
        // Logged out, every uniform reads zero.
        host.logout();
        assertArrayEquals(new float[12], uniforms());
        host.command("wd set overcast now", 4);
        host.tick(1);
        assertEquals(1f, ShaderWeather.active());
        assertEquals(0.9f, ShaderWeather.cover(), 1e-6);
        assertEquals(0.55f, ShaderWeather.gloom(), 1e-6);
        assertEquals(0.33f, ShaderWeather.lightGloom(), 1e-6);
        assertEquals(186f, ShaderWeather.cloudBottom());
        assertEquals(192f, ShaderWeather.cloudTop());
        // A cover pushed past 1 is clamped to 1 in the uniform.
        ClientWeather.cover = 1.3f;
        assertEquals(1f, ShaderWeather.cover());
        // CONTROL_CLOUDS off zeroes active and cover but keeps gloom, while SHADER_WEATHER off
        // zeroes all twelve values; each switch is restored.
        ClientConfig.CONTROL_CLOUDS.set(false);
        assertEquals(0f, ShaderWeather.active());
        assertEquals(0f, ShaderWeather.cover());
        assertEquals(0.55f, ShaderWeather.gloom(), 1e-6);
        ClientConfig.CONTROL_CLOUDS.set(true);
        ClientConfig.SHADER_WEATHER.set(false);
        assertArrayEquals(new float[12], uniforms());
        ClientConfig.SHADER_WEATHER.set(true);
    }

    @Test void packDecidesWhoDrawsTheDeck() {
        host.command("wd set rain now", 4);
        host.tick(1);
        // With shaders off, the mod's clouds count as drawn, yet cloudBottom stays 0, so deck
        // heights reach the shader only for a pack whose name matches.
        assertTrue(ShaderWeather.ourCloudsDrawn());
        assertEquals(0f, ShaderWeather.cloudBottom());
        Iris.setShaderPack("Other");
        assertFalse(ShaderWeather.ourCloudsDrawn());
        assertEquals(0f, ShaderWeather.cloudBottom());
        assertEquals(0f, ShaderWeather.cloudTop());
        // A name in upper case with a version suffix still matches the configured entry, and then
        // the heights equal CloudLayer's.
        Iris.setShaderPack("BRASSHAVEN v3");
        assertTrue(ShaderWeather.ourCloudsDrawn());
        assertEquals(CloudLayer.bottom(), ShaderWeather.cloudBottom());
        assertEquals(CloudLayer.top(), ShaderWeather.cloudTop());
        // A list holding only an empty string matches no pack here; the list is put back
        // afterwards.
        ClientConfig.SHADER_DECK_PACKS.set(List.of(""));
        assertFalse(ShaderWeather.ourCloudsDrawn());
        ClientConfig.SHADER_DECK_PACKS.set(List.of("Brasshaven"));
    }

    @Test void cloudOffsetWraps() {
        // The large coordinates -100.0 and 72000.5 are expected to come back as 35900 and 0.5, so
        // the offset is wrapped into a bounded range before it reaches the shader.
        PacketDistributor.sendToPlayer(host.player, new WeatherSyncPayload(7, 4, 240, 480, 90, 0.9f, 0.95f, 0.7f, 0, 0, 0,
                1f, 0.5f, -100.0, 72000.5, 0.1f, 1f, true));
        Vector2f o = ShaderWeather.cloudOffset();
        assertEquals(35900f, o.x, 1e-3);
        assertEquals(0.5f, o.y, 1e-3);
    }
}
