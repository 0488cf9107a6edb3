package com.calnerel.weatherdirector;

import java.util.Locale;

/** A kind, and the sky it asks for: how much rain, and how much of it is thunder. */
public enum WeatherKind {
    /**
     * Order matters: the ordinal is sent in the sync payload, indexes pickNext's weights and sets
     * its draw order.
     */
    CLEAR(0f, 0f),
    FAIR(0f, 0f),
    CLOUDY(0f, 0f),
    OVERCAST(0f, 0f),
    FOG(0f, 0f),
    MIST(0f, 0f),
    DRIZZLE(0.3f, 0f),
    RAIN(0.65f, 0f),
    HEAVY_RAIN(1.0f, 0.6f),
    THUNDERSTORM(1.0f, 1.0f);

    /** The level rain and thunder strength this kind asks for. */
    public final float rain;
    public final float thunder;

    WeatherKind(float rain, float thunder) {
        this.rain = rain;
        this.thunder = thunder;
    }

    /** Kinds that lift: when one ends, the kind it interrupted resumes. */
    public boolean lifts() {
        return this == FOG || this == MIST;
    }

    /**
     * DRIZZLE at 0.3 counts as wet; every kind without rain is dry.
     */
    public boolean wet() {
        return rain > 0.2f;
    }

    /** Null for anything else: one bad key must not take the others down with it. */
    public static WeatherKind parse(String name) {
        try {
            // Trims and case-folds, so " rain " parses as RAIN. An empty string gives null.
            return valueOf(name.trim().toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
