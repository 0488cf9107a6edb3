/*
 * Stops and restarts the server around different contents of weather_director.json, then checks
 * both what the mod writes back and what it loads. The cases are a first start with no file, a
 * current file merged with the defaults, an older or unversioned file kept as .bak, and an
 * unreadable file that leaves the running config in place.
 */
package com.calnerel.weatherdirector;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class ConfigTest {
    @TempDir static Path dir;
    static Host host;
    static Path file;

    @BeforeAll
    static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of(), Dist.CLIENT);
        // The mod reads and writes its config at this path under the Host's directory.
        file = dir.resolve("config/weather_director.json");
        host.startServer();
    }

    /**
     * Replaces the file while the server is stopped (null deletes it), starts again, then returns
     * the file as the mod left it. Tests can therefore inspect what the mod rewrote.
     */
    static JsonObject restartWith(String json) throws Exception {
        host.stopServer();
        if (json == null) Files.deleteIfExists(file);
        else Files.writeString(file, json);
        host.startServer();
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void firstStartWritesTheDefaults() throws Exception {
        JsonObject json = restartWith(null);
        // Defaults carry configVersion 7, and their kinds are written in the order of
        // WeatherKind's enum constants.
        assertEquals(7, json.get("configVersion").getAsInt());
        assertEquals(Arrays.stream(WeatherKind.values()).map(Enum::name).toList(), List.copyOf(json.getAsJsonObject("kinds").keySet()));
        assertEquals(240, WeatherDirector.config.rampSeconds);
    }

    @Test
    void currentFileIsMergedWithTheDefaultsKeepingUserValues() throws Exception {
        // The user file sets rampSeconds, an empty dawnFogFrom, a RAIN kind whose next table holds
        // only CLEAR, and an extra kind HAIL that WeatherKind does not need to contain.
        restartWith("""
                {"configVersion": 7, "rampSeconds": 30, "dawnFogFrom": [],
                 "kinds": {"RAIN": {"minMinutes": 1, "maxMinutes": 2, "next": {"CLEAR": 1}},
                           "HAIL": {"minMinutes": 1, "maxMinutes": 2, "next": {}}}}""");
        WeatherConfig c = WeatherDirector.config;
        assertEquals(30, c.rampSeconds);
        // cloudRampSeconds is missing from the file, so it comes from the defaults.
        assertEquals(480, c.cloudRampSeconds);
        assertEquals(11, c.kinds.size());
        // RAIN's next table is kept as the user wrote it, with no default entries merged in. FAIR,
        // which the user left out, gets its default table.
        assertEquals(Map.of("CLEAR", 1.0), c.kinds.get("RAIN").next);
        assertEquals(2.0, c.kinds.get("FAIR").next.get("CLEAR"));
        assertTrue(c.kinds.containsKey("HAIL"));
        // The empty dawnFogFrom list is replaced by the default three kinds. look and
        // dawnFogChance are filled the same way.
        assertEquals(List.of("CLEAR", "FAIR", "CLOUDY"), c.dawnFogFrom);
        assertEquals(10, c.look.size());
        assertEquals(0.35, c.dawnFogChance.get("AUTUMN"));
    }

    @Test
    void olderFileIsKeptAsBakAndBrokenFileKeepsTheRunningConfig() throws Exception {
        // A file with configVersion 6 is copied to .bak on reload. The user's rampSeconds of 30 is
        // dropped for the default 240, and the file is rewritten at version 7.
        String old = "{\"configVersion\": 6, \"rampSeconds\": 30}";
        Files.writeString(file, old);
        assertEquals(List.of("Loaded weather_director.json"), host.command("wd reload", 2));
        assertEquals(old, Files.readString(dir.resolve("config/weather_director.json.bak")));
        assertEquals(240, WeatherDirector.config.rampSeconds);
        assertEquals(7, JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("configVersion").getAsInt());

        // A file with no configVersion is handled the same way: it goes to .bak and the defaults
        // are loaded.
        Files.writeString(file, "{\"rampSeconds\": 30}");
        host.command("wd reload", 2);
        assertEquals("{\"rampSeconds\": 30}", Files.readString(dir.resolve("config/weather_director.json.bak")));
        assertEquals(240, WeatherDirector.config.rampSeconds);

        WeatherConfig running = WeatherDirector.config;
        // Text that can't be parsed gives one reply ending "(kept the previous config)". The same
        // config object stays in use and the file is left as written.
        Files.writeString(file, "not json {");
        List<String> reply = host.command("wd reload", 2);
        assertEquals(1, reply.size());
        assertTrue(reply.get(0).startsWith("Could not read weather_director.json: "), reply.get(0));
        assertTrue(reply.get(0).endsWith(" (kept the previous config)"), reply.get(0));
        assertSame(running, WeatherDirector.config);
        assertEquals("not json {", Files.readString(file));
    }
}
