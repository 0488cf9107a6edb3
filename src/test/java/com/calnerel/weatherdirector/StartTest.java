/*
 * Checks what constructing the mod through Host registers: the sync payload to the client, the
 * client config spec and a config screen factory. It then checks that the weather state stays null
 * until the server starts, and that after the start the clock begins on clear weather and counts
 * down one per tick.
 */
package com.calnerel.weatherdirector;

import static org.junit.jupiter.api.Assertions.*;

import com.calnerel.weatherdirector.client.ClientConfig;
import com.calnerel.weatherdirector.net.WeatherSyncPayload;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class StartTest {
    @TempDir static Path dir;

    @Test
    void constructionRegistersEverythingAndServerEventsDriveTheDirector() throws Exception {
        Host host = new Host(WeatherDirectorMod.class, dir, Map.of(), Dist.CLIENT);
        // The payload is registered to the client under weather_director:sync, with version "1",
        // marked optional, and with the payload's own codec.
        PayloadRegistrar.Registration<?> r = PayloadRegistrar.TO_CLIENT.get(WeatherSyncPayload.TYPE.id());
        assertEquals("weather_director:sync", WeatherSyncPayload.TYPE.id().toString());
        assertEquals("1", r.version());
        assertTrue(r.optional());
        assertSame(WeatherSyncPayload.CODEC, r.codec());
        assertTrue(ClientConfig.SPEC.isLoaded());
        // The factory's screen is a ConfigurationScreen bound to the mod's own container.
        var screen = host.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(host.container, null);
        assertSame(host.container, ((ConfigurationScreen) screen).getContainer());

        // No weather state exists before the server has started.
        assertNull(WeatherDirector.state());
        host.startServer();
        List<String> status = host.command("wd", 2);
        assertEquals(1, status.size());
        assertTrue(status.get(0).startsWith("Weather clear, "), status.get(0));
        WeatherState s = WeatherDirector.state();
        assertEquals(s.windTarget, s.windAngle); // a fresh clock's wind starts on its target, at the kind's speed
        assertEquals(0.15f, s.windSpeed);
        long left = WeatherDirector.state().ticksLeft;
        host.tick(7);
        // Each tick lowers ticksLeft by one, so 7 ticks take away exactly 7.
        assertEquals(left - 7, WeatherDirector.state().ticksLeft);
    }
}
