/*
 * Drives the director's clock on a dedicated server. It covers the countdown and the draw of the
 * next kind, how the overworld's vanilla rain data follows the kind, the gamerule that freezes the
 * clock while clouds keep moving, the weights in pickNext, fog or mist at dawn, and mist after
 * rain, each of which resumes the interrupted kind afterwards. Each test starts from default
 * config with the gamerule on.
 */
package com.calnerel.weatherdirector;

import static com.calnerel.weatherdirector.WeatherKind.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ServerLevelData;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WeatherClockTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of(), Dist.DEDICATED_SERVER);
        host.startServer();
    }

    @BeforeEach void reset() {
        WeatherDirector.config = WeatherConfig.defaults();
        // Turns the gamerule back on, because the clock test turns it off and leaves it off.
        host.gamerule(true);
    }

    static ServerLevel ow() { return host.server.overworld(); }
    static WeatherState s() { return WeatherDirector.state(); }
    static WeatherConfig cfg() { return WeatherDirector.config; }

    @Test @Order(1) void clockCountsDownDrawsNextAndHoldsVanilla() {
        ServerLevelData nether = host.server.getLevel(Level.NETHER).getLevelData();
        long left = s().ticksLeft;
        host.tick(7);
        assertEquals(left - 7, s().ticksLeft);
        // The nether's rainTime stays 0; only the overworld's level data is driven.
        assertEquals(0, nether.rainTime);

        // 0.05 minutes is 60 ticks, so the 60th tick ends OVERCAST and draws the next kind.
        host.command("wd set overcast 0.05", 4);
        assertEquals(60, s().ticksLeft);
        host.tick(59);
        assertEquals(OVERCAST, s().kind);
        host.tick(1);
        assertEquals(CLOUDY, s().kind); // the seeded draw, from CLOUDY 1.5, DRIZZLE 1.5, RAIN 1.5
        assertEquals(35129, s().ticksLeft); // 10 + 0.9637 * (30 - 10) minutes

        ServerLevelData d = ow().getLevelData();
        host.command("wd set overcast 2", 4);
        // Overcast for 2 minutes writes rainTime as 2400 ticks left plus 6000, and does not set
        // raining. Rain sets raining only, and a thunderstorm sets both flags.
        assertEquals(2400 + 6000, d.rainTime);
        assertFalse(d.raining);
        host.command("wd set rain 2", 4);
        assertTrue(d.raining);
        assertFalse(d.thundering);
        host.command("wd set thunderstorm 2", 4);
        assertTrue(d.raining && d.thundering);
        // Aligns game time to a multiple of 20 and zeroes rainTime. Twenty ticks later rainTime
        // has been rewritten to ticksLeft + 6000, which shows the vanilla data being refreshed on
        // that 20-tick beat.
        host.tick((int) (20 - ow().getGameTime() % 20));
        d.rainTime = 0;
        host.tick(20);
        assertEquals(s().ticksLeft + 6000, d.rainTime);

        // With the gamerule off, ticksLeft stays the same. Cover still eases by 1/9600 per tick
        // (480 s × 20), and the clouds still drift.
        host.gamerule(false);
        left = s().ticksLeft;
        float cover = WeatherDirector.coverNow();
        double x = s().cloudX;
        host.tick(20);
        assertEquals(left, s().ticksLeft);
        assertEquals(cover + 20 / 9600f, WeatherDirector.coverNow(), 1e-5);
        assertNotEquals(x, s().cloudX);
        assertFalse(nether.raining);
    }

    static Set<WeatherKind> draws(int n) {
        Set<WeatherKind> out = EnumSet.noneOf(WeatherKind.class);
        for (int i = 0; i < n; i++) out.add(WeatherDirector.pickNext(ow()));
        return out;
    }

    @Test void pickNextWeights() {
        Map<String, WeatherConfig.Kind> kinds = cfg().kinds;
        s().kind = CLEAR;
        // The negative weight and the unknown name SLEET are ignored, leaving RAIN as the only
        // draw. A season factor of 0 for RAIN then leaves FOG alone.
        kinds.put("CLEAR", new WeatherConfig.Kind(1, 1, "RAIN", 1, "FOG", -5, "SLEET", 9));
        assertEquals(Set.of(RAIN), draws(50));
        kinds.put("CLEAR", new WeatherConfig.Kind(1, 1, "RAIN", 1, "FOG", 1));
        cfg().seasons.put("NONE", Map.of("RAIN", 0.0));
        assertEquals(Set.of(FOG), draws(50));
        // A season factor of 9 turns RAIN 1 against FOG 1 into 9 against 1, so about 900 of 1000
        // draws should be RAIN.
        cfg().seasons.put("NONE", Map.of("RAIN", 9.0));
        int rain = 0;
        for (int i = 0; i < 1000; i++) if (WeatherDirector.pickNext(ow()) == RAIN) rain++;
        assertTrue(rain > 860 && rain < 940, "RAIN drawn " + rain + " of 1000");
        kinds.put("CLEAR", new WeatherConfig.Kind(1, 1, "RAIN", 0));
        // These draws show the outcomes when nothing has weight. CLEAR with only a zero weight
        // draws FAIR, CLEAR with an empty table or no entry draws CLEAR, and RAIN with only a zero
        // weight draws CLEAR.
        assertEquals(FAIR, WeatherDirector.pickNext(ow()));
        kinds.put("CLEAR", new WeatherConfig.Kind(1, 1));
        assertEquals(CLEAR, WeatherDirector.pickNext(ow()));
        kinds.remove("CLEAR");
        assertEquals(CLEAR, WeatherDirector.pickNext(ow()));
        s().kind = RAIN;
        kinds.put("RAIN", new WeatherConfig.Kind(1, 1, "FOG", 0));
        assertEquals(CLEAR, WeatherDirector.pickNext(ow()));
    }

    /**
     * Puts the day time two ticks short of the next day and ticks twice, so the director sees dawn
     * pass.
     */
    static void crossDawn() {
        ow().setDayTime(22998);
        host.tick(2);
    }

    @Test void dawnLaysFogOrMistAndFogLiftsBack() {
        cfg().dawnFogChance.put("NONE", 1.0);
        // Ten minutes of CLEAR is 12000 ticks. When dawn fog takes over, the 11999 ticks still
        // left are kept as resumeTicks, and when the fog ends they are restored together with
        // CLEAR and the same wind heading.
        WeatherDirector.begin(ow(), CLEAR, 10, "test");
        float heading = s().windTarget;
        crossDawn();
        assertEquals(FOG, s().kind);
        assertEquals(CLEAR, s().resumeKind);
        assertEquals(11999, s().resumeTicks);
        s().ticksLeft = 1;
        host.tick(1);
        assertEquals(CLEAR, s().kind);
        assertEquals(11999, s().ticksLeft);
        assertNull(s().resumeKind);
        assertEquals(heading, s().windTarget);

        WeatherDirector.begin(ow(), OVERCAST, 10, "test");
        crossDawn();
        // OVERCAST is left alone at dawn even with a fog chance of 1, because it is not in the
        // default dawnFogFrom list.
        assertEquals(OVERCAST, s().kind);

        cfg().dawnFogChance.put("NONE", 0.0);
        cfg().dawnMistChance.put("NONE", 1.0);
        WeatherDirector.begin(ow(), FAIR, 10, "test");
        // A jump from 17999 straight to the next day also counts as passing dawn, and with the fog
        // chance at 0 and the mist chance at 1 it lays MIST.
        ow().setDayTime(17999);
        host.tick(1);
        ow().setDayTime(24000);
        host.tick(1);
        assertEquals(MIST, s().kind);
        assertEquals(FAIR, s().resumeKind);

        WeatherDirector.begin(ow(), CLEAR, 10, "test");
        ow().setDayTime(22998);
        host.tick(1);
        // After the restart, passing dawn on the first tick lays no fog even with a chance of 1.
        // The pre-dawn time seen before the stop is not carried across the restart.
        host.stopServer();
        host.startServer();
        cfg().dawnFogChance.put("NONE", 1.0);
        ow().setDayTime(22999);
        host.tick(1);
        assertEquals(CLEAR, s().kind);
    }

    @Test void wetToDryIsFollowedByMistThatResumesTheDraw() {
        cfg().afterRainMistChance = 1.0;
        // RAIN leads to DRIZZLE and DRIZZLE to FAIR, each lasting 1 minute except FAIR at 2
        // minutes. This chain makes the wet-to-dry change fall on a known tick.
        cfg().kinds.put("RAIN", new WeatherConfig.Kind(1, 1, "DRIZZLE", 1));
        cfg().kinds.put("DRIZZLE", new WeatherConfig.Kind(1, 1, "FAIR", 1));
        cfg().kinds.put("FAIR", new WeatherConfig.Kind(2, 2, "CLEAR", 1));
        // 0.05 minutes is 60 ticks, after which RAIN gives way to DRIZZLE.
        WeatherDirector.begin(ow(), RAIN, 0.05, "test");
        host.tick(60);
        assertEquals(DRIZZLE, s().kind);
        s().ticksLeft = 1;
        host.tick(1);
        // With afterRainMistChance at 1, MIST comes before the drawn FAIR. FAIR's 2 minutes (2400
        // ticks) wait in the resume fields and are restored in full when the mist ends.
        assertEquals(MIST, s().kind);
        assertEquals(FAIR, s().resumeKind);
        assertEquals(2400, s().resumeTicks);
        s().ticksLeft = 1;
        host.tick(1);
        assertEquals(FAIR, s().kind);
        assertEquals(2400, s().ticksLeft);
    }
}
