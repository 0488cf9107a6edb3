/*
 * Checks how ClientWeather takes in WeatherSyncPayload packets sent to the player and moves its
 * cover, gloom, fog and haze toward them over ticks. Tests run in method-name order: the first
 * starts from the freshly joined clear state and ends logged in again with clear weather, and the
 * second builds on that state. send fills the payload fields these tests never vary with the same
 * values on every call, and clientTick posts one client tick event directly, which advances the
 * client without ticking the server.
 */
package com.calnerel.weatherdirector.client;

import static org.junit.jupiter.api.Assertions.*;

import com.calnerel.weatherdirector.WeatherDirectorMod;
import com.calnerel.weatherdirector.WeatherKind;
import com.calnerel.weatherdirector.net.WeatherSyncPayload;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

@TestMethodOrder(MethodOrderer.MethodName.class)
class ClientWeatherTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of(), Dist.CLIENT);
        host.startServer();
    }

    /**
     * Arguments go to the payload in constructor order, and the fields not exposed here stay
     * constant, which keeps payloads comparable between calls.
     */
    static void send(int kind, float cloudRamp, float fogRamp, float coverNow, float cover, float gloom, float haze, float fog, boolean snap) {
        PacketDistributor.sendToPlayer(host.player, new WeatherSyncPayload(kind, 4, 240, cloudRamp, fogRamp, coverNow, cover,
                gloom, haze, 0, fog, 0, 0, 0, 0, 0, 1, snap));
    }

    static void clientTick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    @Test void firstPayloadJumpsLaterOnesRampAndLogoutResets() {
        assertTrue(ClientWeather.active());
        assertEquals(WeatherKind.CLEAR, ClientWeather.kind);
        assertEquals(0.05f, ClientWeather.cover);

        // Without now, the kind switches at once, but cover keeps the clear value and fog starts
        // at zero.
        host.command("wd set fog", 4);
        assertEquals(WeatherKind.FOG, ClientWeather.kind);
        assertEquals(0.05f, ClientWeather.cover);
        assertEquals(0f, ClientWeather.fogLevel);
        host.tick(10);
        // After 10 ticks, fog and haze have gained 10/1800 and gloom 10/9600, so they climb
        // linearly at 1/1800 and 1/9600 per tick.
        assertEquals(10 / 1800f, ClientWeather.fogLevel, 1e-6);
        assertEquals(10 / 1800f, ClientWeather.hazeLevel, 1e-6);
        assertEquals(10 / 9600f, ClientWeather.gloom, 1e-6);

        // With now, every level jumps straight to its target.
        host.command("wd set fog now", 4);
        assertEquals(0.8f, ClientWeather.cover);
        assertEquals(0.5f, ClientWeather.gloom);
        assertEquals(1f, ClientWeather.fogLevel);
        assertEquals(1f, ClientWeather.hazeLevel);

        host.logout();
        assertFalse(ClientWeather.active());
        // While logged out, ticking leaves the last values frozen, with fog still at 1.
        host.tick(5);
        assertEquals(1f, ClientWeather.fogLevel);
        // The first payload after logout snaps fog and gloom to the clear targets instead of
        // ramping down from the old fog values.
        host.command("wd set clear", 4);
        assertTrue(ClientWeather.active());
        assertEquals(0f, ClientWeather.fogLevel);
        assertEquals(0f, ClientWeather.gloom);
        assertEquals(0.8f, ClientWeather.cover, 1e-3, "jumps to the server's current cover, not its target");

        // active(level) is false for a nether client level and for the server's overworld, and
        // true for the client's own level.
        assertFalse(ClientWeather.active(new ClientLevel(Level.NETHER, 3L)));
        assertFalse(ClientWeather.active(host.server.overworld()));
        assertTrue(ClientWeather.active(Minecraft.getInstance().level));
    }

    @Test void rampRatesAndPayloadRules() {
        // The first payload snaps to a known state; the second has fog ramp 0, which is lifted to
        // 20 ticks, so fog gains 1/20 = 0.05 in one tick.
        send(0, 480, 90, 0.1f, 0.1f, 0f, 0f, 0f, true);
        send(0, 10, 0, 0.9f, 0.9f, 1f, 0f, 1f, false);
        clientTick();
        assertEquals(0.1f + 0.01f, ClientWeather.cover, 1e-6, "cover chases the current cover at twice the cloud rate");
        assertEquals(0.005f, ClientWeather.gloom, 1e-6);
        assertEquals(0.05f, ClientWeather.fogLevel, 1e-6, "ramps are at least 20 ticks");

        // Snapped at current cover 0.2 with target 0.9, two ticks leave cover at 0.205, the
        // current cover's own pace.
        send(0, 10, 90, 0.2f, 0.9f, 0f, 0f, 0f, true);
        clientTick();
        clientTick();
        assertEquals(0.2f + 0.005f, ClientWeather.cover, 1e-6, "the current cover itself moves at the cloud rate");

        // At rain with current cover 0.835 and haze target 1, haze reads 0.5.
        send(WeatherKind.RAIN.ordinal(), 480, 90, 0.835f, 0.95f, 0.7f, 1f, 0f, true);
        assertEquals(0.5f, ClientWeather.hazeLevel, 1e-5, "wet haze builds only past cover 0.75");
        // Kind 99 has no WeatherKind and falls back to CLEAR instead of failing.
        send(99, 480, 90, 0.1f, 0.1f, 0f, 0f, 0f, true);
        assertEquals(WeatherKind.CLEAR, ClientWeather.kind);
    }
}
