/*
 * Runs a dedicated-server Host and checks how values ease toward their targets. WeatherHooks.step
 * moves rain and thunder in steps every ten ticks, cloud cover gates how much rain is allowed, and
 * wind speed and heading ease each tick and move the cloud offsets.
 */
package com.calnerel.weatherdirector;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

class RampTest {
    @TempDir static Path dir;
    static Host host;
    static ServerLevel ow;

    @BeforeAll static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of(), Dist.DEDICATED_SERVER);
        host.startServer();
        ow = host.server.overworld();
    }

    @BeforeEach void reset() {
        // Every test edits config fields, so each one starts from fresh defaults.
        WeatherDirector.config = WeatherConfig.defaults();
    }

    static float rad(double deg) { return (float) Math.toRadians(deg); }

    @Test void rainAndThunderStepEveryTenTicksTowardTheKind() {
        // With rampSeconds 5 a full 0 to 1 ramp takes 100 ticks, in steps of 0.1 made only when
        // game time is a multiple of ten. After 30 ticks both values are at 0.3. Rain makes 10
        // moves to reach 1.0, and thunder stops at its own target of 0.6.
        WeatherDirector.config.rampSeconds = 5;
        host.command("wd set heavy_rain now", 4);
        float rain = 0, thunder = 0;
        int moves = 0;
        for (int i = 0; i < 130; i++) {
            host.tick(1);
            // Takes the current value and whether it is thunder, and returns the next value. The
            // result equals the input on ticks where no step is due.
            float r = WeatherHooks.step(ow, rain, false);
            if (r != rain) {
                moves++;
                assertEquals(0, ow.getGameTime() % 10);
            }
            rain = r;
            thunder = WeatherHooks.step(ow, thunder, true);
            if (i == 29) {
                assertEquals(0.3f, rain, 1e-6);
                assertEquals(0.3f, thunder, 1e-6);
            }
        }
        assertEquals(10, moves);
        assertEquals(1f, rain);
        assertEquals(0.6f, thunder);
    }

    @Test void rainIsGatedByCover() {
        WeatherConfig c = WeatherDirector.config;
        c.rampSeconds = 1;
        c.cloudRampSeconds = 10;
        // Advances game time to a multiple of ten ((10 - t % 10) % 10 is 0 when already there), so
        // that each step call below falls on a step tick.
        host.tick((int) ((10 - ow.getGameTime() % 10) % 10));
        host.command("wd set cloudy now", 4);
        host.command("wd set rain", 4);
        // CLOUDY's cover of 0.66 gives a rain gate of 0, so step returns 0 even from 0.2.
        assertEquals(0.66f, WeatherDirector.coverNow());
        assertEquals(0f, WeatherDirector.rainGate());
        assertEquals(0f, WeatherHooks.step(ow, 0.2f, false));

        host.tick(30);
        // With cloudRampSeconds 10, cover moves 0.005 per tick toward RAIN's 0.95, so after 30
        // ticks it is at 0.81. The gate is then 0.06 / 0.17, and step from 0 lands on the gated
        // target 0.65 × 0.06 / 0.17 ≈ 0.229. That is within the 0.5 a single step can cover when
        // rampSeconds is 1.
        assertEquals(0.81f, WeatherDirector.coverNow(), 1e-4);
        assertEquals(0.06 / 0.17, WeatherDirector.rainGate(), 1e-4);
        assertEquals(0.65 * 0.06 / 0.17, WeatherHooks.step(ow, 0f, false), 1e-4);

        host.tick(30);
        assertEquals(0.95f, WeatherDirector.coverNow());
        assertEquals(1f, WeatherDirector.rainGate());
        // Once the gate is fully open a step from 0 is capped at 0.5, while a step from 0.4
        // reaches the full 0.65. Thunder is stepped from 0.4 down to RAIN's thunder target of 0.
        assertEquals(0.5f, WeatherHooks.step(ow, 0f, false));
        assertEquals(0.65f, WeatherHooks.step(ow, 0.4f, false));
        assertEquals(0f, WeatherHooks.step(ow, 0.4f, true));
    }

    @Test void windEasesTurnsTheShortWayAndDrivesClouds() {
        WeatherDirector.config.rampSeconds = 5;
        // 1200 degrees per minute over 1200 ticks gives 1 degree per tick.
        WeatherDirector.config.windTurnDegreesPerMinute = 1200;
        host.command("wd set clear", 4);
        WeatherState s = WeatherDirector.state();
        host.command("wd wind 60", 4);
        // A held 60 km/h gives a speed of 1.0 that does not ease while time passes.
        assertEquals(1f, s.windSpeed);
        host.tick(10);
        assertEquals(1f, s.windSpeed);

        // After "auto" the speed eases by 1 / (5 s × 20) = 0.01 per tick toward CLEAR's 0.15. The
        // heading turns 1 degree per tick from 0 toward 90.
        host.command("wd wind auto", 4);
        s.windAngle = 0;
        s.windTarget = rad(90);
        s.cloudX = s.cloudZ = 0;
        host.tick(1);
        assertEquals(0.99f, s.windSpeed, 1e-6);
        assertEquals(rad(1), s.windAngle, 1e-6);
        // Cloud drift per tick uses the already-eased speed and angle: (0.4 + 4.1 × 0.99) / 20
        // blocks, split by cos and sin of the 1 degree heading.
        double v = (0.4 + 4.1 * 0.99) / 20;
        assertEquals(Math.cos(rad(1)) * v, s.cloudX, 1e-6);
        assertEquals(Math.sin(rad(1)) * v, s.cloudZ, 1e-6);
        host.tick(100);
        // After 101 ticks both the speed and the heading have settled on their targets.
        assertEquals(0.15f, s.windSpeed, 1e-6);
        assertEquals(rad(90), s.windAngle, 1e-6);

        // From 170 to -170 degrees the short way crosses 180 and is 20 degrees long. The first
        // tick gives 171, and after 30 more ticks the heading sits on -170.
        s.windAngle = rad(170);
        s.windTarget = rad(-170);
        host.tick(1);
        assertEquals(rad(171), s.windAngle, 1e-5);
        host.tick(30);
        assertEquals(rad(-170), s.windAngle, 1e-5);
    }
}
