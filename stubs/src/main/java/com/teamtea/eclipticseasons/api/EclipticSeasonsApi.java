// Stand-in for Ecliptic Seasons' API (eclipticseasons): the season worked out from the level's day count.
package com.teamtea.eclipticseasons.api;

import net.minecraft.world.level.Level;

public class EclipticSeasonsApi {
    public static final int DAYS_PER_SEASON = 8;
    private static final EclipticSeasonsApi INSTANCE = new EclipticSeasonsApi();

    public static EclipticSeasonsApi getInstance() { return INSTANCE; }

    public Season getSeason(Level level) {
        long day = level.getDayTime() / 24000L;
        return Season.values()[(int) Math.floorMod(day / DAYS_PER_SEASON, 4L)];
    }
}
