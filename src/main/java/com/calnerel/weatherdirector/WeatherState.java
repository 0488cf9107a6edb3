package com.calnerel.weatherdirector;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** The clock: what this world is doing, and when it stops doing it. One overworld clock. */
public final class WeatherState extends SavedData {
    static final String NAME = "weather_director";

    /**
     * CLEAR with ticksLeft 0 is what serverStarted treats as a fresh clock.
     */
    WeatherKind kind = WeatherKind.CLEAR;
    /** Ticks left in the current spell. */
    long ticksLeft = 0;
    /** The kind a shorter spell (fog, mist) was laid over; it continues when that spell ends. */
    WeatherKind resumeKind = null;
    /**
     * Meaningful only while resumeKind is non-null.
     */
    long resumeTicks = 0;

    /** The wind. The heading it has, and the heading it's turning toward. */
    float windAngle = 0f;
    float windTarget = 0f;
    /** Wind strength, easing toward what the current kind wants. */
    float windSpeed = 0f;
    /** The shared cloud deck's scroll, advanced on the server and sent to clients. */
    double cloudX = 0.0;
    double cloudZ = 0.0;

    static final SavedData.Factory<WeatherState> FACTORY =
            new SavedData.Factory<>(WeatherState::new, WeatherState::load);

    /**
     * Missing keys read as 0 or the empty string. An unknown kind leaves CLEAR, and a missing
     * resumeKind parses to null.
     */
    static WeatherState load(CompoundTag tag, HolderLookup.Provider registries) {
        WeatherState s = new WeatherState();
        WeatherKind k = WeatherKind.parse(tag.getString("kind"));
        if (k != null) s.kind = k;
        s.ticksLeft = tag.getLong("ticksLeft");
        s.resumeKind = WeatherKind.parse(tag.getString("resumeKind"));
        s.resumeTicks = tag.getLong("resumeTicks");
        s.windAngle = tag.getFloat("windAngle");
        s.windTarget = tag.getFloat("windTarget");
        s.windSpeed = tag.getFloat("windSpeed");
        s.cloudX = tag.getDouble("cloudX");
        s.cloudZ = tag.getDouble("cloudZ");
        return s;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putString("kind", kind.name());
        tag.putLong("ticksLeft", ticksLeft);
        tag.putFloat("windAngle", windAngle);
        tag.putFloat("windTarget", windTarget);
        tag.putFloat("windSpeed", windSpeed);
        tag.putDouble("cloudX", cloudX);
        tag.putDouble("cloudZ", cloudZ);
        // Resume fields are written only when set, so load gets null and 0 back.
        if (resumeKind != null) {
            tag.putString("resumeKind", resumeKind.name());
            tag.putLong("resumeTicks", resumeTicks);
        }
        return tag;
    }
}
