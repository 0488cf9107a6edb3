/*
 * Holds every tunable as public fields that Gson reads from and writes to one JSON file, and
 * builds the shipped defaults. load writes the defaults on first start, moves a file with a
 * missing or lower configVersion to .bak and writes fresh defaults, and otherwise parses the file
 * and copies in any top-level map entry it lacks. The accessors at the end translate between the
 * file's string keys and WeatherKind values.
 */
package com.calnerel.weatherdirector;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

/** The one file: config/weather_director.json. Created with the defaults on first start;
 *  loading adds what is missing from the defaults, so hand-edits survive. */
public final class WeatherConfig {
    /** Files with an older configVersion are replaced with the defaults (the old one is kept as .bak). */
    public static final int CURRENT_VERSION = 7;

    /**
     * The initializer stamps the current version into the defaults written to disk, so a freshly
     * written file passes the version check in load on the next start.
     */
    public int configVersion = CURRENT_VERSION;

    // --- how a kind is reached ---
    public double rampSeconds = 240;
    public double cloudRampSeconds = 480;
    public double rainStartCover = 0.75;
    public double rainFullCover = 0.92;
    public double fogRampSeconds = 90;

    // --- dawn fog and mist ---
    public int dawnTime = 23000;
    /**
     * Both chance maps are keyed by season name, with NONE as the entry used when no season mod
     * answers.
     */
    public Map<String, Double> dawnFogChance = new LinkedHashMap<>();
    public Map<String, Double> dawnMistChance = new LinkedHashMap<>();
    public List<String> dawnFogFrom = new ArrayList<>();
    public double afterRainMistChance = 0.35;

    // --- how long every kind stays and where it goes next ---
    public Map<String, Kind> kinds = new LinkedHashMap<>();

    // --- how each kind looks ---
    public Map<String, Look> look = new LinkedHashMap<>();

    // --- wind ---
    public double prevailingWindTowardDegrees = 340;
    public double windVariationDegrees = 60;
    public double windTurnDegreesPerMinute = 25;
    public double cloudDriftMin = 0.4;
    public double cloudDriftMax = 4.5;
    public double rainWindScale = 1.0;

    // --- seasons: factor per kind ---
    public Map<String, Map<String, Double>> seasons = new LinkedHashMap<>();

    /**
     * Pairs one kind's stay length in minutes with weighted successors; the weights are relative,
     * so CLEAR's FAIR 3 and CLOUDY 0.5 give FAIR six times the weight of CLOUDY.
     */
    public static final class Kind {
        public double minMinutes;
        public double maxMinutes;
        public Map<String, Double> next = new LinkedHashMap<>(); // target -> relative weight

        /**
         * Gson creates instances through this no-argument constructor.
         */
        Kind() {}

        /**
         * pairs must alternate a String kind name and a Number weight; an odd count throws
         * ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException.
         */
        Kind(double min, double max, Object... pairs) {
            this.minMinutes = min;
            this.maxMinutes = max;
            for (int i = 0; i < pairs.length; i += 2) {
                next.put((String) pairs[i], ((Number) pairs[i + 1]).doubleValue());
            }
        }
    }

    public static final class Look {
        public float cover, gloom, haze, mist, fog, wind;

        Look() {}

        /**
         * Takes doubles so the defaults read plainly, and narrows each to the float fields.
         */
        Look(double cover, double gloom, double haze, double mist, double fog, double wind) {
            this.cover = (float) cover;
            this.gloom = (float) gloom;
            this.haze = (float) haze;
            this.mist = (float) mist;
            this.fog = (float) fog;
            this.wind = (float) wind;
        }
    }

    /** the shipped default values */
    static WeatherConfig defaults() {
        WeatherConfig c = new WeatherConfig();
        // Keys must be the exact WeatherKind names, because kind(k) and look(k) look them up with
        // k.name().
        c.kinds.put("CLEAR", new Kind(20, 60, "FAIR", 3, "CLOUDY", 0.5));
        c.kinds.put("FAIR", new Kind(15, 45, "CLEAR", 2, "CLOUDY", 2));
        c.kinds.put("CLOUDY", new Kind(10, 30, "FAIR", 1.5, "OVERCAST", 2, "THUNDERSTORM", 0.3));
        c.kinds.put("OVERCAST", new Kind(10, 30, "CLOUDY", 1.5, "DRIZZLE", 1.5, "RAIN", 1.5));
        c.kinds.put("FOG", new Kind(8, 16, "FAIR", 2, "CLEAR", 1, "CLOUDY", 1, "OVERCAST", 0.7));
        c.kinds.put("MIST", new Kind(6, 14, "FAIR", 2, "CLEAR", 2, "CLOUDY", 1));
        c.kinds.put("DRIZZLE", new Kind(5, 15, "OVERCAST", 1.5, "RAIN", 1.5));
        c.kinds.put("RAIN", new Kind(8, 20, "DRIZZLE", 1.5, "HEAVY_RAIN", 1, "OVERCAST", 1, "THUNDERSTORM", 0.5));
        c.kinds.put("HEAVY_RAIN", new Kind(4, 10, "RAIN", 2, "THUNDERSTORM", 1));
        c.kinds.put("THUNDERSTORM", new Kind(4, 10, "HEAVY_RAIN", 1.5, "RAIN", 1, "CLOUDY", 1));

        c.look.put("CLEAR", new Look(0.05, 0.0, 0.0, 0.0, 0.0, 0.15));
        c.look.put("FAIR", new Look(0.50, 0.0, 0.0, 0.0, 0.0, 0.25));
        c.look.put("CLOUDY", new Look(0.66, 0.15, 0.0, 0.0, 0.0, 0.35));
        c.look.put("OVERCAST", new Look(0.90, 0.55, 0.0, 0.0, 0.0, 0.35));
        c.look.put("FOG", new Look(0.80, 0.50, 1.0, 0.0, 1.0, 0.05));
        c.look.put("MIST", new Look(0.30, 0.05, 0.0, 1.0, 0.0, 0.08));
        c.look.put("DRIZZLE", new Look(0.92, 0.60, 0.0, 0.0, 0.0, 0.30));
        c.look.put("RAIN", new Look(0.95, 0.70, 0.0, 0.0, 0.0, 0.50));
        c.look.put("HEAVY_RAIN", new Look(1.00, 0.85, 0.0, 0.0, 0.0, 0.80));
        c.look.put("THUNDERSTORM", new Look(1.00, 1.00, 0.45, 0.0, 0.0, 1.00));

        // one factor per WeatherKind, in declaration order
        c.seasons.put("SPRING", factors(1.0, 1.3, 1.1, 0.8, 1.0, 1.0, 1.4, 1.3, 0.8, 0.6));
        c.seasons.put("SUMMER", factors(1.6, 1.3, 1.0, 0.6, 1.0, 1.0, 0.5, 0.7, 1.0, 2.0));
        c.seasons.put("AUTUMN", factors(1.1, 1.2, 1.1, 1.1, 1.0, 1.0, 1.4, 1.3, 1.0, 0.4));
        c.seasons.put("WINTER", factors(1.5, 1.0, 1.0, 1.2, 1.0, 1.0, 0.6, 1.2, 0.8, 0.05));

        // dawn fog and mist chances per season; NONE applies without a season mod
        c.dawnFogChance.put("SPRING", 0.08);
        c.dawnFogChance.put("SUMMER", 0.03);
        c.dawnFogChance.put("AUTUMN", 0.35);
        c.dawnFogChance.put("WINTER", 0.30);
        c.dawnFogChance.put("NONE", 0.10);
        c.dawnMistChance.put("SPRING", 0.45);
        c.dawnMistChance.put("SUMMER", 0.30);
        c.dawnMistChance.put("AUTUMN", 0.45);
        c.dawnMistChance.put("WINTER", 0.20);
        c.dawnMistChance.put("NONE", 0.25);
        c.dawnFogFrom.addAll(List.of("CLEAR", "FAIR", "CLOUDY"));
        return c;
    }

    /**
     * Positional: v[i] is stored under the name of WeatherKind.values()[i], so values must follow
     * declaration order; a shorter array throws and surplus values are ignored.
     */
    private static Map<String, Double> factors(double... v) {
        Map<String, Double> m = new LinkedHashMap<>();
        WeatherKind[] k = WeatherKind.values();
        for (int i = 0; i < k.length; i++) m.put(k[i].name(), v[i]);
        return m;
    }

    static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve("weather_director.json");
    }

    /** load, creating the defaults on first start; merges new keys in, preserves user values */
    static WeatherConfig load() throws IOException {
        Path p = path();
        if (!Files.exists(p)) {
            WeatherConfig d = defaults();
            Files.writeString(p, GSON.toJson(d));
            return d;
        }
        JsonObject json = JsonParser.parseString(Files.readString(p)).getAsJsonObject();
        // Only a missing or lower version triggers the reset; a higher one is read normally. Any
        // earlier .bak is overwritten.
        if (!json.has("configVersion") || json.get("configVersion").getAsInt() < CURRENT_VERSION) {
            // older file: keep it as .bak and start over from the defaults
            Files.move(p, p.resolveSibling(p.getFileName() + ".bak"),
                    StandardCopyOption.REPLACE_EXISTING);
            WeatherConfig d = defaults();
            Files.writeString(p, GSON.toJson(d));
            WeatherDirectorMod.LOG.warn("{} was from an older version: replaced with the defaults (old file kept as .bak)", p);
            return d;
        }
        // Gson builds through the implicit no-argument constructor, so a field absent from the
        // file keeps its initializer value.
        WeatherConfig c = GSON.fromJson(json, WeatherConfig.class);
        WeatherConfig d = defaults();
        // Merging happens per top-level key only: a kind missing from the file is added whole, but
        // a kind or season already present is left as written, even with missing inner entries.
        d.kinds.forEach(c.kinds::putIfAbsent);
        d.look.forEach(c.look::putIfAbsent);
        d.seasons.forEach(c.seasons::putIfAbsent);
        d.dawnFogChance.forEach(c.dawnFogChance::putIfAbsent);
        d.dawnMistChance.forEach(c.dawnMistChance::putIfAbsent);
        // An empty fog-from list is refilled with the default kinds.
        if (c.dawnFogFrom.isEmpty()) c.dawnFogFrom.addAll(d.dawnFogFrom);
        for (String k : c.kinds.keySet()) {
            // Unknown kind names only cause a warning; they stay in the map, unreachable through
            // kind(k).
            if (WeatherKind.parse(k) == null) {
                WeatherDirectorMod.LOG.warn("Unknown weather kind '{}' in {}", k, p);
            }
        }
        return c;
    }

    /**
     * Pretty printing keeps the written file readable for hand edits.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** the look falls back to a neutral one when the file has none for the kind */
    Look look(WeatherKind k) {
        Look l = look.get(k.name());
        // A fresh neutral Look is built on each call when the kind has no entry.
        return l != null ? l : new Look(0.5, 0, 0, 0, 0, 0.30);
    }

    /**
     * Returns null for a kind without an entry; after load, every kind present in the defaults has
     * one.
     */
    Kind kind(WeatherKind k) { return kinds.get(k.name()); }

    /**
     * An unknown season yields an empty map, and unparseable keys are skipped, so callers must
     * treat a kind absent from the result as having no factor.
     */
    Map<WeatherKind, Double> seasonFactors(String season) {
        Map<WeatherKind, Double> out = new EnumMap<>(WeatherKind.class);
        Map<String, Double> m = seasons.get(season);
        if (m != null) {
            m.forEach((k, v) -> {
                WeatherKind w = WeatherKind.parse(k);
                if (w != null) out.put(w, v);
            });
        }
        return out;
    }
}
