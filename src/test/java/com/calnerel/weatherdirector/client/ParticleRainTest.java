/*
 * Checks how precipitation density, wind on falling drops and ground fog particles follow the
 * weather, with the Particle Rain library reported as loaded. tan rebuilds the expected drop tilt,
 * and hits samples GroundFog.ground 1000 times to measure how often a block gets fog. Both tests
 * share the client level, the camera and static settings such as fps and the particle count, and
 * they set these back after changing them.
 */
package com.calnerel.weatherdirector.client;

import static org.junit.jupiter.api.Assertions.*;

import com.calnerel.weatherdirector.WeatherDirectorMod;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pigcart.particlerain.ParticleLoader;
import pigcart.particlerain.ParticleSpawner;
import pigcart.particlerain.config.ParticleData;
import standin.Host;

class ParticleRainTest {
    @TempDir static Path dir;
    static Host host;
    static final Holder<Block> WATER = Holder.direct(Blocks.WATER), GRASS = Holder.direct(Blocks.GRASS_BLOCK);

    @BeforeAll static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of("particlerain", "4.0.2"), Dist.CLIENT);
        host.startServer();
    }

    static ClientLevel level() { return Minecraft.getInstance().level; }

    /**
     * The tilt is 3 degrees plus 25 per unit of wind, with wind capped at 1.2: wind 1 gives
     * tan(28°), and wind 2 is cut to 1.2, giving tan(33°).
     */
    static float tan(float wind) { return (float) Math.tan(Math.toRadians(3 + 25 * Math.min(wind, 1.2f))); }

    /**
     * Counts hits over 1000 calls, so 0 and 1000 mean never and always, and 200 means about one in
     * five.
     */
    static int hits(Holder<Block> block, boolean original) {
        int n = 0;
        for (int i = 0; i < 1000; i++) if (GroundFog.ground(block, original)) n++;
        return n;
    }

    @Test void drizzleDensityAndWindOnDrops() {
        host.command("wd set drizzle now", 4);
        // Drizzle's rain level of 0.3 scales precipitation to 0.366, while full rain gives 1.
        assertEquals(0.3f, level().getRainLevel(1f), 1e-6);
        assertEquals(0.366f, ClientWeather.precipitationScale(level()), 1e-3);
        host.command("wd set rain now", 4);
        assertEquals(1f, ClientWeather.precipitationScale(level()), 1e-6);
        host.command("wd set thunderstorm now", 4);
        host.tick(1);
        // w combines wind speed with the gust at partial tick 0 and is passed to tan for the
        // expected tilt.
        float w = ClientWeather.windSpeed * RainWind.gust(level(), 0f);
        assertEquals(1f, ClientWeather.windSpeed, 1e-6);
        // With a third argument of 0.4, speed is 1.76 × second argument × tilt, the second
        // argument capped at 1; at 0.05 and 0.01 a separate 0.03 + 0.3 × w form applies, scaled by
        // 0.5 and 0.2.
        assertEquals(1.76f * 0.9f * tan(w), RainWind.targetSpeed(level(), 0.9f, 0.4f), 1e-4);
        assertEquals(1.76f * tan(w), RainWind.targetSpeed(level(), 2f, 0.4f), 1e-4);
        assertEquals((0.03f + 0.3f * w) * 0.5f, RainWind.targetSpeed(level(), 0.1f, 0.05f), 1e-5);
        assertEquals((0.03f + 0.3f * w) * 0.2f, RainWind.targetSpeed(level(), 0.1f, 0.01f), 1e-5);
        // upwind is four times the speed at 0.9, and dirX, dirZ form the unit vector of windAngle.
        assertEquals(4 * 1.76f * 0.9f * tan(w), RainWind.upwind(level()), 1e-3);
        assertEquals(Math.cos(ClientWeather.windAngle), RainWind.dirX(), 1e-6);
        assertEquals(Math.sin(ClientWeather.windAngle), RainWind.dirZ(), 1e-6);
        // WIND_STRENGTH 2 pushes the wind into the 1.2 cap inside tan.
        ClientConfig.WIND_STRENGTH.set(2.0);
        host.tick(1);
        assertEquals(4 * 1.76f * 0.9f * tan(1.2f), RainWind.upwind(level()), 1e-3);
        ClientConfig.WIND_STRENGTH.set(1.0);
        // WIND_ON_RAIN off removes the wind term and leaves only the 0.03 base of the small form.
        ClientConfig.WIND_ON_RAIN.set(false);
        host.tick(1);
        assertEquals(0f, RainWind.targetSpeed(level(), 0.9f, 0.4f));
        assertEquals(0.03f * 0.5f, RainWind.targetSpeed(level(), 0.1f, 0.05f), 1e-6);
        ClientConfig.WIND_ON_RAIN.set(true);
    }

    @Test void groundFogFromMistAndFog() {
        host.command("wd set fog 30 now", 4);
        // fog 30 now gives mist 0 and fog 1; density at input 0 is 0.45, and a larger input such
        // as 0.9 is returned unchanged.
        assertEquals(0f, GroundFog.mist());
        assertEquals(1f, GroundFog.fog(), 1e-6);
        assertTrue(GroundFog.on());
        assertEquals(0.45f, GroundFog.density(0f), 1e-6);
        assertEquals(0.9f, GroundFog.density(0.9f));
        // At 15 fps the base density halves to 0.225.
        Minecraft.getInstance().fps = 15;
        assertEquals(0.225f, GroundFog.density(0f), 1e-6);
        Minecraft.getInstance().fps = 60;
        // With 6000 particles alive the base drops to 0, though an input of 0.1 still passes
        // through.
        ParticleSpawner.particleCount = 6000;
        assertEquals(0.1f, GroundFog.density(0.1f));
        assertEquals(0f, GroundFog.density(0f));
        ParticleSpawner.particleCount = 0;
        // Under fog, water never gets ground fog, and grass gets it on every call with original
        // true and on none with false.
        assertEquals(0, hits(WATER, true));
        assertEquals(0, hits(GRASS, false));
        assertEquals(1000, hits(GRASS, true));
        ClientConfig.GROUND_FOG.set(false);
        assertFalse(GroundFog.on());
        ClientConfig.GROUND_FOG.set(true);

        // Mist reverses this: water always gets it, and grass with original true gets it about 200
        // times in 1000.
        host.command("wd set mist 30 now", 4);
        assertEquals(1f, GroundFog.mist(), 1e-6);
        assertEquals(0.025f, GroundFog.density(0f), 1e-6);
        assertEquals(1000, hits(WATER, false));
        assertEquals(200, hits(GRASS, true), 40);

        host.command("wd set clear now", 4);
        assertFalse(GroundFog.on());

        // isFog checks against the entries currently in ParticleLoader.particles, so after the map
        // is replaced the new fog entry counts and the old one does not.
        ParticleData fog = ParticleLoader.particles.get("fog");
        assertTrue(GroundFog.isFog(fog));
        assertTrue(GroundFog.isFog(ParticleLoader.particles.get("vertical_fog")));
        assertFalse(GroundFog.isFog(ParticleLoader.particles.get("rain")));
        assertFalse(GroundFog.isFog(null));
        Map<String, ParticleData> reloaded = new LinkedHashMap<>(ParticleLoader.particles);
        ParticleData fresh = new ParticleData(ParticleData.SpawnPos.WORLD, 0f, 0.5f);
        reloaded.put("fog", fresh);
        ParticleLoader.particles = reloaded;
        assertTrue(GroundFog.isFog(fresh));
        assertFalse(GroundFog.isFog(fog));

        host.command("wd set fog 30 now", 4);
        // Camera at y 250, above the deck; after 100 ticks above has settled, and ground fog is
        // scaled by 1 - above.
        Minecraft.getInstance().gameRenderer.getMainCamera().setup(Minecraft.getInstance().player, new Vec3(0.5, 250, 0.5), FogType.NONE);
        host.tick(100);
        // fog cover 0.8 closes the deck to (0.8 - 0.6) / 0.3
        assertEquals(2f / 3, CloudLayer.above(), 1e-3);
        assertEquals(ClientWeather.fogLevel * (1 - CloudLayer.above()), GroundFog.fog(), 1e-6);
        assertEquals(1f / 3, GroundFog.fog(), 1e-3);
        // Puts the camera back at the ground spot for later tests.
        Minecraft.getInstance().gameRenderer.getMainCamera().setup(Minecraft.getInstance().player, new Vec3(0.5, 65.62, 0.5), FogType.NONE);
    }
}
