/*
 * Carries the weather state from one side of the connection to the other as a fixed-layout binary
 * payload. The codec writes every record component in declaration order, and the reader rebuilds
 * the record from the same order. The payload is 71 bytes: two bytes, thirteen floats, two doubles
 * and one boolean byte.
 */
package com.calnerel.weatherdirector.net;

import com.calnerel.weatherdirector.WeatherDirectorMod;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * The weather state synced as a custom payload: weather kind, season, ramp
 * times, cover/gloom/haze/mist/fog values, wind angle and speed, cloud drift
 * and a snap flag.
 */
public record WeatherSyncPayload(
        int kind, int season, float rampSeconds, float cloudRampSeconds,
        float fogRampSeconds, float coverNow, float cover, float gloom, float haze, float mist,
        float fog, float windAngle, float windSpeed, double cloudX, double cloudZ,
        float cloudSpeed, float rainWindScale, boolean snap) implements CustomPacketPayload {

    /**
     * The payload id is the mod namespace with path "sync". Both sides must register the same id
     * for the payload to be matched.
     */
    public static final Type<WeatherSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(WeatherDirectorMod.MOD_ID, "sync"));

    public static final StreamCodec<FriendlyByteBuf, WeatherSyncPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                // writeByte keeps only the low 8 bits, and readByte returns a signed value. So
                // kind 200 arrives as -56, and only values from -128 to 127 survive unchanged.
                buf.writeByte(p.kind);
                buf.writeByte(p.season);
                buf.writeFloat(p.rampSeconds);
                buf.writeFloat(p.cloudRampSeconds);
                buf.writeFloat(p.fogRampSeconds);
                buf.writeFloat(p.coverNow);
                buf.writeFloat(p.cover);
                buf.writeFloat(p.gloom);
                buf.writeFloat(p.haze);
                buf.writeFloat(p.mist);
                buf.writeFloat(p.fog);
                buf.writeFloat(p.windAngle);
                buf.writeFloat(p.windSpeed);
                // Cloud offsets are sent as doubles, not floats, so that large positions keep
                // their precision.
                buf.writeDouble(p.cloudX);
                buf.writeDouble(p.cloudZ);
                buf.writeFloat(p.cloudSpeed);
                buf.writeFloat(p.rainWindScale);
                buf.writeBoolean(p.snap);
            },
            buf -> new WeatherSyncPayload(
                    buf.readByte(), buf.readByte(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                    buf.readFloat(), buf.readDouble(), buf.readDouble(), buf.readFloat(),
                    buf.readFloat(), buf.readBoolean()));

    /**
     * Returning TYPE lets the networking layer find this payload's id and codec.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
