/*
 * Checks that every field of WeatherState survives a server stop and start, and how
 * WeatherState.save and WeatherState.load treat the optional resume fields and an unknown kind
 * name.
 */
package com.calnerel.weatherdirector;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

class SavedStateTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of(), Dist.DEDICATED_SERVER);
        host.startServer();
    }

    static void restart() {
        host.stopServer();
        host.startServer();
    }

    /**
     * Joins every field into one string, so a state before and after a restart can be compared in
     * a single assertion.
     */
    static String dump(WeatherState s) {
        return s.kind + " " + s.ticksLeft + " " + s.resumeKind + " " + s.resumeTicks + " " + s.windAngle + " "
                + s.windTarget + " " + s.windSpeed + " " + s.cloudX + " " + s.cloudZ;
    }

    @Test void clockSurvivesRestart() {
        restart();
        WeatherState s = WeatherDirector.state();
        s.kind = WeatherKind.FOG;
        s.ticksLeft = 5000;
        s.resumeKind = WeatherKind.RAIN;
        s.resumeTicks = 777;
        s.windAngle = 1.25f;
        s.windTarget = -2.5f;
        s.windSpeed = 0.4f;
        s.cloudX = 123.5;
        s.cloudZ = -45.25;
        // Twenty ticks count ticksLeft down from 5000 to 4980 and leave the resume fields alone.
        // The dump taken after those ticks must come back unchanged from the reloaded state.
        host.tick(20);
        String saved = dump(s);
        assertTrue(saved.startsWith("FOG 4980 RAIN 777 "), saved);
        restart();
        // The loaded state is a new object, not the one held before the stop.
        assertNotSame(s, WeatherDirector.state());
        assertEquals(saved, dump(WeatherDirector.state()));
    }

    @Test void resumeIsWrittenOnlyWhenSetAndUnknownKindLoadsClear() {
        WeatherState s = new WeatherState();
        s.kind = WeatherKind.DRIZZLE;
        s.ticksLeft = 42;
        s.resumeTicks = 9;
        s.windAngle = 0.5f;
        s.cloudZ = 7.5;
        // With resumeKind null, neither resume key is written, so the resumeTicks of 9 loads back
        // as 0. Fields that were never set load as 0.0.
        CompoundTag tag = s.save(new CompoundTag(), null);
        assertFalse(tag.contains("resumeKind") || tag.contains("resumeTicks"));
        assertEquals("DRIZZLE 42 null 0 0.5 0.0 0.0 0.0 7.5", dump(WeatherState.load(tag, null)));
        // A kind name that WeatherKind lacks loads as CLEAR.
        tag.putString("kind", "SLEET");
        assertEquals(WeatherKind.CLEAR, WeatherState.load(tag, null).kind);
    }
}
