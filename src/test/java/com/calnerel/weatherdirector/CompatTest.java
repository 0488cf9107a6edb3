/*
 * Starts a Host that lists several optional mods with versions, and checks which of them Compat
 * turns on. It then checks that WeatherMixinPlugin applies or refuses each entry of the mixin
 * config to match. A second test checks that the season reported by the status line, which follows
 * the day count, reweights pickNext.
 */
package com.calnerel.weatherdirector;

import static org.junit.jupiter.api.Assertions.*;

import com.calnerel.weatherdirector.mixin.WeatherMixinPlugin;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class CompatTest {
    @TempDir static Path dir;
    static Host host;

    @BeforeAll
    static void start() throws Exception {
        // The asserts below show particlerain, distanthorizons and eclipticseasons on, and iris
        // and ambientsounds off even though they are listed. betterclouds is off because it is
        // absent from the list.
        host = new Host(WeatherDirectorMod.class, dir, Map.of("particlerain", "4.0.2", "iris", "1.9.0",
                "distanthorizons", "3.3.0-beta+x", "ambientsounds", "7.0", "eclipticseasons", "1.0"), Dist.CLIENT);
        host.startServer();
    }

    @Test
    void hooksOnlyWithinTheTestedRange() throws Exception {
        assertTrue(Compat.on("particlerain"));
        assertFalse(Compat.on("iris"));
        assertTrue(Compat.on("distanthorizons"));
        assertFalse(Compat.on("ambientsounds"));
        assertTrue(Compat.on("eclipticseasons"));
        assertFalse(Compat.on("betterclouds"));
        assertTrue(host.packs.isEmpty());

        JsonObject cfg;
        // Reads the packaged mixin config. Both its "mixins" and "client" lists are walked, and
        // each name is prefixed with the config's package.
        try (var in = getClass().getResourceAsStream("/weather_director.mixins.json")) {
            cfg = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = cfg.get("package").getAsString() + ".";
        assertEquals(WeatherMixinPlugin.class.getName(), cfg.get("plugin").getAsString());
        WeatherMixinPlugin plugin = new WeatherMixinPlugin();
        int n = 0;
        for (String list : new String[]{"mixins", "client"}) {
            for (JsonElement e : cfg.getAsJsonArray(list)) {
                String name = pkg + e.getAsString();
                // Loading without initializing checks that each listed mixin class exists, without
                // running its static code.
                Class.forName(name, false, getClass().getClassLoader());
                // Only Iris and BetterClouds compat mixins must be refused, matching the two mods
                // Compat reports off. Every other entry, compat.ParticleRain included, must apply.
                boolean off = e.getAsString().startsWith("compat.Iris") || e.getAsString().startsWith("compat.BetterClouds");
                assertEquals(!off, plugin.shouldApplyMixin("target", name), name);
                n++;
            }
        }
        // Counts every entry of both lists, so adding or removing a mixin changes this number.
        assertEquals(25, n);
    }

    @Test
    void seasonFollowsTheDayCountAndWeightsTheDraw() {
        ServerLevel ow = host.server.overworld();
        // CLEAR's next table gets FAIR and RAIN at weight 1 each. Spring zeroes RAIN and summer
        // zeroes FAIR, so each season leaves exactly one possible draw.
        WeatherDirector.config.kinds.put("CLEAR", new WeatherConfig.Kind(20, 60, "FAIR", 1, "RAIN", 1));
        WeatherDirector.config.seasons.get("SPRING").put("RAIN", 0.0);
        WeatherDirector.config.seasons.get("SUMMER").put("FAIR", 0.0);

        ow.setDayTime(0);
        assertTrue(host.command("wd", 2).get(0).endsWith("| season spring"));
        assertEquals(Set.of(WeatherKind.FAIR), draws(ow));
        // Eight days later (8 × 24000 ticks) the status line reports summer instead of spring.
        ow.setDayTime(8 * 24000);
        assertTrue(host.command("wd", 2).get(0).endsWith("| season summer"));
        assertEquals(Set.of(WeatherKind.RAIN), draws(ow));
    }

    /**
     * Twenty draws, collected into a set; a set with one element shows that only one kind can come
     * out.
     */
    static Set<WeatherKind> draws(ServerLevel ow) {
        return IntStream.range(0, 20).mapToObj(i -> WeatherDirector.pickNext(ow)).collect(Collectors.toSet());
    }
}
