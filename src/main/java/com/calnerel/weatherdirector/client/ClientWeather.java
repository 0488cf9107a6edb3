/*
 * Holds the weather state the server last sent and eases the visible values toward it. accept()
 * stores the targets; the first payload after a reset, or one marked snap, also sets the current
 * values directly. tick() then moves each value by at most a fixed step, so a full 0..1 change
 * takes the ramp time in ticks. Other client classes read the public static fields, and active()
 * gates effects on a received state in the overworld. Cloud drift is advanced locally from the
 * wind and pulled toward the server position; cloudX/cloudZ interpolate it for rendering.
 */
package com.calnerel.weatherdirector.client;

import com.calnerel.weatherdirector.Compat;
import com.calnerel.weatherdirector.WeatherDirectorMod;
import com.calnerel.weatherdirector.WeatherKind;
import com.calnerel.weatherdirector.net.WeatherSyncPayload;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

/** The server's weather state, ramped smoothly so nothing pops. */
public final class ClientWeather
{
    private ClientWeather()
    {
    }

    /**
     * False until the first payload arrives; while false, tick() does nothing and active() is
     * false. reset() clears it again.
     */
    private static boolean received;

    public static WeatherKind kind = WeatherKind.CLEAR;
    /**
     * Season value used until the server sends one.
     */
    public static int season = 4;

    /**
     * Ramp lengths are in ticks at 20 per second; for example, 20 * 240 is four minutes.
     */
    private static float rampTicks = 20 * 240f;
    private static float cloudRampTicks = 20 * 480f;
    /**
     * A negative value means the server sent no current cover, so cover heads straight for
     * coverTarget.
     */
    private static float serverCover = -1f;

    private static float fogRampTicks = 20 * 90f;

    private static float coverTarget;
    private static float gloomTarget;
    private static float hazeTarget;
    private static float mistTarget;
    private static float fogTarget;
    public static float cover;
    public static float gloom;
    public static float hazeLevel;
    public static float mistLevel;
    public static float fogLevel;

    private static float windAngleServer;
    private static float windSpeedServer;
    public static float windAngle;
    public static float windSpeed;
    public static float rainWindScale = 1f;

    /** Sky light at the camera, eased: 0 = no sky, 1 = open sky. */
    public static float skyExposure = 1f;

    // cloud drift position: the server's, advanced locally, and the smoothed one that follows it
    private static double serverCloudX;
    private static double serverCloudZ;
    private static double cloudX;
    private static double cloudZ;
    private static double prevCloudX;
    private static double prevCloudZ;
    private static float cloudSpeed;

    public static void accept(WeatherSyncPayload payload)
    {
        ensureClouds();
        WeatherKind[] kinds = WeatherKind.values();
        // An index outside the enum falls back to CLEAR instead of throwing.
        kind = (payload.kind() >= 0 && payload.kind() < kinds.length) ? kinds[payload.kind()] : WeatherKind.CLEAR;
        season = payload.season();
        // The 20-tick floor keeps the per-tick rate at or below 1/20 and prevents division by zero
        // when the server sends 0 seconds.
        rampTicks = Math.max(20, payload.rampSeconds() * 20f);
        cloudRampTicks = Math.max(20, payload.cloudRampSeconds() * 20f);
        serverCover = payload.coverNow();
        coverTarget = payload.cover();
        gloomTarget = payload.gloom();
        hazeTarget = payload.haze();
        mistTarget = payload.mist();

        fogTarget = payload.fog();
        fogRampTicks = Math.max(20, payload.fogRampSeconds() * 20f);

        windAngleServer = payload.windAngle();
        windSpeedServer = payload.windSpeed();
        cloudSpeed = payload.cloudSpeed();
        rainWindScale = payload.rainWindScale();
        serverCloudX = payload.cloudX();
        serverCloudZ = payload.cloudZ();

        // On the first payload, or a snap, values jump to the new state without ramping.
        if (!received || payload.snap())
        {
            cover = serverCover >= 0 ? serverCover : coverTarget;
            gloom = gloomTarget;
            // in wet weather, haze only builds once the cover passes 0.75
            hazeLevel = kind.wet() ? hazeTarget * Mth.clamp((cover - 0.75f) / 0.17f, 0f, 1f) : hazeTarget;
            mistLevel = mistTarget;
            fogLevel = fogTarget;
            windAngle = windAngleServer;
            windSpeed = windSpeedServer;
            cloudX = prevCloudX = serverCloudX;
            cloudZ = prevCloudZ = serverCloudZ;
            received = true;
        }
    }

    /**
     * Wall-clock milliseconds of the first payload since the last reset, or -1 if none has arrived
     * yet.
     */
    private static long joinedAt = -1;

    /** With Better Clouds, during the first minute after joining, turns clouds
     *  from Off back to Fancy and saves the options. */
    private static void ensureClouds()
    {
        if (!Compat.on(Compat.BETTER_CLOUDS) || !ClientConfig.KEEP_CLOUDS_ON.get()
                || !ClientConfig.CONTROL_CLOUDS.get()) return;
        long now = System.currentTimeMillis();
        if (joinedAt < 0) joinedAt = now;
        // After 60 seconds the option is no longer touched, so a later manual Off stays.
        if (now - joinedAt > 60_000) return;
        Options clouds = Minecraft.getInstance().options;
        if (clouds.cloudStatus().get() == CloudStatus.OFF)
        {
            clouds.cloudStatus().set(CloudStatus.FANCY);
            // Saving writes the change to the options file, so it also holds on the next start.
            clouds.save();
            WeatherDirectorMod.LOG.info("Turned clouds back on (Distant Horizons switches them off; weather needs them)");
        }
    }

    public static void reset()
    {
        joinedAt = -1;
        received = false;
    }

    public static void tick()
    {
        if (!received) return;

        float cloudRate = 1f / cloudRampTicks;
        float rate = 1f / rampTicks;
        float targetNow = serverCover >= 0 ? serverCover : coverTarget;
        // Cover may move at twice the cloud rate, so it can catch up with serverCover, which moves
        // at the single rate. Example: cloudRampTicks 9600 allows 1/4800 per tick.
        cover += Mth.clamp(targetNow - cover, -cloudRate * 2f, cloudRate * 2f);
        // serverCover is advanced locally between payloads, so cover keeps following it toward
        // coverTarget.
        if (serverCover >= 0) serverCover += Mth.clamp(coverTarget - serverCover, -cloudRate, cloudRate);
        gloom += Mth.clamp(gloomTarget - gloom, -cloudRate, cloudRate);
        float fogRate = 1f / fogRampTicks;
        // The haze goal is recomputed from the eased cover each tick, so haze grows as the deck
        // thickens.
        float hazeGoal = kind.wet() ? hazeTarget * Mth.clamp((cover - 0.75f) / 0.17f, 0f, 1f) : hazeTarget;
        hazeLevel += Mth.clamp(hazeGoal - hazeLevel, -fogRate, fogRate);
        mistLevel += Mth.clamp(mistTarget - mistLevel, -fogRate, fogRate);
        fogLevel += Mth.clamp(fogTarget - fogLevel, -fogRate, fogRate);
        // CloudLayer and GroundLevel tick after the levels have been updated.
        CloudLayer.tick();
        GroundLevel.tick();

        // Debug line every 100 game ticks, five seconds.
        if (Minecraft.getInstance().level != null && Minecraft.getInstance().level.getGameTime() % 100 == 0)
        {
            Minecraft mcDebug = Minecraft.getInstance();
            WeatherDirectorMod.LOG.debug("client weather {}: fps {} particles {} | cover {} gloom {} haze {} mist {} fog {} | sky {} above {} inside {} | layer {}..{} cam y {}",
                    kind, mcDebug.getFps(), mcDebug.particleEngine.countParticles(),
                    cover, gloom, hazeLevel, mistLevel, fogLevel,
                    skyExposure, CloudLayer.above(), CloudLayer.inside(),
                    CloudLayer.bottom(), CloudLayer.top(),
                    Math.round(mcDebug.gameRenderer.getMainCamera().getPosition().y));
        }

        // Moves 5% of the remaining gap each tick, easing exponentially rather than at a fixed
        // rate.
        windSpeed += (windSpeedServer - windSpeed) * 0.05f;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null && mc.gameRenderer.getMainCamera().isInitialized())
        {
            int sky = mc.level.getBrightness(LightLayer.SKY,
                    mc.gameRenderer.getMainCamera().getBlockPosition());
            // Sky light 8 or less maps to 0 and 15 maps to 1; for example, 12 gives 4/7 ≈ 0.57.
            // Exposure then eases 5% toward it per tick.
            skyExposure += (Mth.clamp((sky - 8) / 7f, 0f, 1f) - skyExposure) * 0.05f;
        }

        // Angles are radians. The difference is wrapped in degrees to -180..180 so the wind turns
        // the short way; for example, from 350° to 10° the difference is +20°, not -340°.
        windAngle += Mth.wrapDegrees((windAngleServer - windAngle) * (180f / (float) Math.PI)) * (Mth.PI / 180f) * 0.05f;

        double driftX = Mth.cos(windAngle) * cloudSpeed;
        double driftZ = Mth.sin(windAngle) * cloudSpeed;
        serverCloudX += driftX;
        serverCloudZ += driftZ;
        // The previous position is saved before advancing, so cloudX/cloudZ can interpolate within
        // the tick.
        prevCloudX = cloudX;
        prevCloudZ = cloudZ;
        // Adds this tick's drift plus 5% of the gap to the server position, so corrections ease in
        // without jumps.
        cloudX += driftX + (serverCloudX - cloudX) * 0.05;
        cloudZ += driftZ + (serverCloudZ - cloudZ) * 0.05;
    }

    /** Weather effects only apply in the overworld, once the server has sent its state. */
    public static boolean active(Level level)
    {
        // False for a null level as well, since instanceof fails on null.
        return received && level instanceof ClientLevel && level.dimension() == Level.OVERWORLD;
    }

    public static boolean active()
    {
        return active(Minecraft.getInstance().level);
    }

    public static double cloudX(float partialTick)
    {
        return Mth.lerp(partialTick, prevCloudX, cloudX);
    }

    public static double cloudZ(float partialTick)
    {
        return Mth.lerp(partialTick, prevCloudZ, cloudZ);
    }

    /** How much the camera is out under the sky, less when above the cloud deck. */
    private static float outside()
    {
        return skyExposure * (1f - CloudLayer.above());
    }

    public static float haze()
    {
        return hazeLevel * outside();
    }

    public static boolean weatherFogUp()
    {
        return WeatherFog.active();
    }

    /** Rain level scaled to reach full at 0.65, curved so drizzle stays light. */
    public static float precipitationScale(Level level)
    {
        // Example: rain level 0.325 gives 0.5^1.3 ≈ 0.41; 0.65 or more gives 1.
        return (float) Math.pow(Mth.clamp(level.getRainLevel(1f) / 0.65f, 0f, 1f), 1.3);
    }
}
