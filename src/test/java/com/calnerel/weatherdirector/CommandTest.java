/*
 * Runs the wd and weatherdirector commands on a Host that starts the mod on the client side, then
 * checks the reply lines together with WeatherDirector's state and the rain and thunder levels of
 * the overworld and of the client level. All tests share one server and one weather clock, so each
 * test first sets the weather it needs. The stop test restarts the server in a finally block, so
 * any test that runs after it still finds a running server.
 */
package com.calnerel.weatherdirector;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class CommandTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        // No optional mods are listed, so the status line's season part reads "none".
        host = new Host(WeatherDirectorMod.class, dir, Map.of(), Dist.CLIENT);
        host.startServer();
    }

    /**
     * Returns only the final reply line. Some commands print a note before the status line (for
     * example "wd set rain" prints "Building up naturally"), and the status line is always last.
     */
    static String last(String command) {
        List<String> r = host.command(command, 2);
        return r.get(r.size() - 1);
    }

    @Test
    void statusAndSet() {
        ServerLevel ow = host.server.overworld();
        host.command("wd set clear now", 2);
        // The status line has the kind, minutes left, clouds, rain "now -> target", and season.
        // After "clear now" the clouds read 0.05 and the rain reads 0.00 on both sides.
        assertTrue(last("weatherdirector").matches("Weather clear, [\\d.]+ min left \\| clouds 0\\.05 \\| rain 0\\.00 -> 0\\.00 .* \\| season none"),
                last("wd"));

        // Without "now" the kind switches to RAIN at once, but the rain level is still 0. The
        // reply gets an extra first line.
        List<String> r = host.command("wd set rain", 2);
        assertTrue(r.get(0).startsWith("Building up naturally"), r.get(0));
        assertTrue(r.get(1).startsWith("Weather rain, "), r.get(1));
        assertEquals(WeatherKind.RAIN, WeatherDirector.state().kind);
        assertEquals(0f, ow.getRainLevel(1f));

        // Minutes convert to ticks: 7.5 min × 60 s × 20 ticks = 9000.
        assertTrue(last("wd set drizzle 7.5").startsWith("Weather drizzle, 7.5 min left"));
        assertEquals(9000, WeatherDirector.state().ticksLeft);

        // With "now" the only reply is the status line. The rain jumps straight to RAIN's 0.65,
        // cover to 0.95 and wind speed to 0.5, and the client level reports the same rain level.
        assertEquals(1, host.command("wd set rain now", 2).size());
        assertEquals(WeatherKind.RAIN, WeatherDirector.state().kind);
        assertEquals(0.65f, ow.getRainLevel(1f), 1e-6);
        assertEquals(0f, ow.getThunderLevel(1f));
        assertEquals(0.95f, WeatherDirector.coverNow(), 1e-6);
        assertEquals(0.5f, WeatherDirector.state().windSpeed, 1e-6);
        assertTrue(ow.getLevelData().isRaining());
        assertEquals(0.65f, Minecraft.getInstance().level.getRainLevel(1f), 1e-6);

        // An unknown kind, a duration that is too low and one that is too high are each refused.
        // After all three, kind and ticksLeft must still be the same.
        long left = WeatherDirector.state().ticksLeft;
        assertTrue(last("wd set hail").startsWith("Unknown kind. Kinds: [clear, fair,"));
        assertTrue(last("wd set fog 0.01").startsWith("Number too low"));
        assertTrue(last("wd set fog 200000").startsWith("Number too high"));
        assertEquals(WeatherKind.RAIN, WeatherDirector.state().kind);
        assertEquals(left, WeatherDirector.state().ticksLeft);
    }

    @Test
    void nextWindReloadAndPermission() {
        host.command("wd set rain", 2);
        assertTrue(last("wd next").startsWith("Weather "));
        // The drawn kind must be one of the keys in RAIN's next table in the config.
        assertTrue(WeatherDirector.config.kinds.get("RAIN").next.containsKey(WeatherDirector.state().kind.name()));

        // A held wind of 30 km/h gives a windHold of 0.5 and the same current speed. "auto" clears
        // the hold, and windHold then reports -1.
        assertTrue(last("wd wind 30").contains("| wind 30 km/h (held, /wd wind auto) from "));
        assertEquals(0.5f, WeatherDirector.windHold());
        assertEquals(0.5f, WeatherDirector.state().windSpeed);
        assertFalse(last("wd wind auto").contains("(held"));
        assertEquals(-1f, WeatherDirector.windHold());

        assertEquals(List.of("Loaded weather_director.json"), host.command("wd reload", 2));

        WeatherKind kind = WeatherDirector.state().kind;
        // At permission levels 0 and 1 both command roots are unknown, and the refused "set fog"
        // leaves the kind unchanged.
        for (int op = 0; op < 2; op++) {
            assertEquals(List.of("Unknown command or argument: wd"), host.command("wd set fog", op));
            assertEquals(List.of("Unknown command or argument: weatherdirector"), host.command("weatherdirector", op));
        }
        assertEquals(kind, WeatherDirector.state().kind);
    }

    @Test
    void everySubcommandRefusesWhileStopped() {
        // While the server is stopped, every subcommand form, including those with a duration and
        // "now", gets the same single refusal line.
        host.stopServer();
        try {
            for (String c : List.of("wd", "weatherdirector", "wd set rain", "wd set rain now", "wd set rain 5 now", "wd next",
                    "wd wind 30", "wd wind auto", "wd reload")) {
                assertEquals(List.of("Weather Director is not running"), host.command(c, 2), c);
            }
        } finally {
            host.startServer();
        }
    }
}
