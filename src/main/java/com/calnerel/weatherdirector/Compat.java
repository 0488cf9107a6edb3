package com.calnerel.weatherdirector;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.fml.loading.moddiscovery.ModFileInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** One-stop answer to "mod X is loaded and inside the range I tested against": every optional
 *  hook checks here first instead of linking a mod whose API may have moved. */
public final class Compat {
    private Compat() {}

    public static final String BETTER_CLOUDS = "betterclouds";
    public static final String PARTICLE_RAIN = "particlerain";
    public static final String DISTANT_HORIZONS = "distanthorizons";
    public static final String AMBIENTSOUNDS = "ambientsounds";
    public static final String IRIS = "iris";

    /** Tested version ranges: the lower bound is inclusive, the upper bound exclusive. */
    private static final Map<String, String[]> TESTED = Map.of(
            BETTER_CLOUDS, new String[]{"1.13.11", "2"},
            PARTICLE_RAIN, new String[]{"4.0.2", "5"},
            DISTANT_HORIZONS, new String[]{"3.3.0", "4"},
            AMBIENTSOUNDS, new String[]{"6.3.0", "7"},
            IRIS, new String[]{"1.8.14", "1.9"});

    private static final Logger LOG = LoggerFactory.getLogger("weather_director");
    private static final Map<String, Boolean> CACHE = new HashMap<>();

    /**
     * Synchronized because CACHE is a plain HashMap. Each id is checked, and logged, once per run;
     * later calls return the cached answer.
     */
    public static synchronized boolean on(String modId) {
        return CACHE.computeIfAbsent(modId, Compat::check);
    }

    private static boolean check(String modId) {
        LoadingModList list = LoadingModList.get();
        ModFileInfo file = list == null ? null : list.getModFileById(modId);
        if (file == null) return false; // absent: the optional hooks simply stay off
        // Only the first mod entry of the file supplies the version.
        String found = file.getMods().get(0).getVersion().toString();
        String[] range = TESTED.get(modId);
        if (range == null) return true; // present: no tested bounds to enforce
        ArtifactVersion v = plain(found);
        // The lower bound is inclusive and the upper exclusive: Iris 1.8.14 passes, but 1.9.0
        // fails.
        boolean ok = v.compareTo(plain(range[0])) >= 0 && v.compareTo(plain(range[1])) < 0;
        if (ok) LOG.info("Weather Director: {} {} found, hooks on", modId, found);
        else LOG.warn("Weather Director: {} {} is outside the tested range {} up to {}, its hooks stay OFF "
                + "(the weather still works, just without that mod's part)", modId, found, range[0], range[1]);
        return ok;
    }

    /** numeric-core part only: "4.0.2+demopatch" is still "4.0.2" */
    private static ArtifactVersion plain(String version) {
        // Everything from the first '+' or '-' is dropped, so "1.8.14-beta" compares as 1.8.14.
        return new DefaultArtifactVersion(version.split("[+\\-]", 2)[0]);
    }
}
