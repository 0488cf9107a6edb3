package com.calnerel.weatherdirector;

import java.lang.reflect.Method;

import net.minecraft.world.level.Level;
import net.neoforged.fml.ModList;

/** Reads the Ecliptic Seasons API without linking it: the two methods (getInstance, then
 *  getSeason(Level)) are looked up once by reflection and cached. Anything that goes wrong
 *  logs a warning and answers <i>NONE</i> from then on: weather without the season coupling
 *  instead of a crash. */
final class Seasons {
    /**
     * This is set before the lookup, so a failed lookup is never retried.
     */
    private static boolean looked;
    private static Method getInstance;
    private static Method getSeason;

    /** the season name Season.name() would return, or "NONE" without the mod / on any trouble */
    static String current(Level level) {
        if (!looked) {
            looked = true;
            if (ModList.get().isLoaded("eclipticseasons")) {
                try {
                    Class<?> api = Class.forName("com.teamtea.eclipticseasons.api.EclipticSeasonsApi");
                    getInstance = api.getMethod("getInstance");
                    getSeason = api.getMethod("getSeason", Level.class);
                } catch (ReflectiveOperationException e) {
                    WeatherDirectorMod.LOG.warn("Ecliptic Seasons API not found, weather ignores seasons", e);
                }
            }
        }
        // Null here means the mod is absent, the lookup failed, or an earlier read failed.
        if (getSeason == null) return "NONE";
        try {
            // getInstance is static, hence the null receiver. A return value that is not an enum
            // throws ClassCastException, which is caught below like any other failure.
            return ((Enum<?>) getSeason.invoke(getInstance.invoke(null), level)).name();
        } catch (ReflectiveOperationException | RuntimeException e) {
            WeatherDirectorMod.LOG.warn("Reading the season failed, weather ignores seasons from now on", e);
            getSeason = null; // one warning, then stay quiet
            return "NONE";
        }
    }
}
