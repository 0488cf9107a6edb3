/*
 * Tests how view fog, fog colour and the Distant Horizons far-fog hook react to the weather,
 * inside a Host that reports Distant Horizons as loaded. Before each test the DH config is rebuilt
 * from 32, view fog is turned on at full strength, the camera returns to an open-air spot at y
 * 65.62 at midday, and fog is set with now, so every test starts from the same dense-fog state.
 * fog fires a render-fog event and checks near, far and cancellation, and colour checks the
 * computed fog colour.
 */
package com.calnerel.weatherdirector.client;

import static org.junit.jupiter.api.Assertions.*;

import com.calnerel.weatherdirector.WeatherDirectorMod;
import com.mojang.authlib.GameProfile;
import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.enums.rendering.EDhApiFogFalloff;
import com.seibel.distanthorizons.api.interfaces.config.IDhApiConfig;
import com.seibel.distanthorizons.api.methods.events.DhApiEventRegister;
import com.seibel.distanthorizons.api.methods.events.sharedParameterObjects.DhApiMutableFogRenderParam;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer.FogMode;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ViewportEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

class FogTest {
    @TempDir static Path dir;
    static Host host;
    static final Minecraft mc = Minecraft.getInstance();

    @BeforeAll static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of("distanthorizons", "3.3.0"), Dist.CLIENT);
        host.startServer();
    }

    @BeforeEach void fog() {
        DhApi.Delayed.configs = IDhApiConfig.of(32);
        ClientConfig.VIEW_FOG.set(true);
        ClientConfig.VIEW_FOG_STRENGTH.set(1.0);
        camera(mc.player, 65.62, FogType.NONE);
        mc.level.setDayTime(6000);
        host.command("wd set fog now", 4);
    }

    static void camera(Entity e, double y, FogType type) {
        mc.gameRenderer.getMainCamera().setup(e, new Vec3(0.5, y, 0.5), type);
    }

    /**
     * The mode is appended to each failure message so that terrain and sky mismatches can be told
     * apart.
     */
    static void fog(FogMode mode, float near, float far, boolean cancelled) {
        ViewportEvent.RenderFog f = host.renderFog(mode);
        assertEquals(near, f.getNearPlaneDistance(), 0.01, mode + " near");
        assertEquals(far, f.getFarPlaneDistance(), 0.01, mode + " far");
        assertEquals(cancelled, f.isCanceled());
    }

    static void colour(float r, float g, float b) {
        ViewportEvent.ComputeFogColor c = host.fogColor();
        assertArrayEquals(new float[] {r, g, b}, new float[] {c.getRed(), c.getGreen(), c.getBlue()}, 1e-4f);
    }

    @Test void hazeShortensAndTintsTheViewButNotInFluidsOrBlind() {
        // Dense fog shortens terrain fog to 6.5..130, and the event comes back cancelled.
        fog(FogMode.FOG_TERRAIN, 6.5f, 130f, true);
        // Sky fog far is the terrain far of 130 scaled by 192 / 307.2.
        fog(FogMode.FOG_SKY, 0f, 192f * 130f / 307.2f, true);
        colour(0.680939f, 0.762945f, 0.914229f);
        // At day time 18000 the same fog colour is much darker.
        mc.level.setDayTime(18000);
        colour(0.204141f, 0.229192f, 0.290134f);

        LocalPlayer blind = new LocalPlayer(new GameProfile(UUID.randomUUID(), "B"));
        blind.addEffect(new MobEffectInstance(MobEffects.BLINDNESS));
        LocalPlayer dark = new LocalPlayer(new GameProfile(UUID.randomUUID(), "D"));
        dark.addEffect(new MobEffectInstance(MobEffects.DARKNESS));
        // Underwater, blinded and darkened cameras each get the plain 172.8..192 range, not
        // cancelled, with a fixed colour, so weather fog is not applied to them.
        for (Runnable setup : new Runnable[] {() -> camera(mc.player, 65.62, FogType.WATER),
                () -> camera(blind, 65.62, FogType.NONE), () -> camera(dark, 65.62, FogType.NONE)}) {
            setup.run();
            fog(FogMode.FOG_TERRAIN, 172.8f, 192f, false);
            colour(0.62f, 0.76f, 1f);
        }
    }

    @Test void insideTheDeckFogsAndTints() {
        host.command("wd set heavy_rain now", 4);
        camera(mc.player, 189, FogType.NONE);
        host.tick(20);
        // Inside the deck, the inside weight closes 10% of its gap to 0.5 each tick, which gives
        // 0.5 × (1 - 0.9^20) after 20 ticks.
        float inside = 0.5f * (1f - (float) Math.pow(0.9, 20));
        assertEquals(inside, CloudLayer.inside(), 1e-5);
        // Fog end is 3 over a density of 0.083333336 × inside, and near starts at 5% of that end.
        float end = 3f / (0.083333336f * inside);
        fog(FogMode.FOG_TERRAIN, end * 0.05f, end, true);
        colour(0.700399f, 0.733298f, 0.799592f);
        // Sends the camera back down and ticks long enough for inside to fade before the next
        // test.
        camera(mc.player, 65.62, FogType.NONE);
        host.tick(200);
    }

    @Test void fogReachIsBoundByDistantHorizonsAndDrivesItsFarFog() {
        // With the config built from 32, DH far fog is the terrain range 6.5..130 divided by 512,
        // with linear falloff.
        DhApiMutableFogRenderParam dh = DhApiEventRegister.fireBeforeFog();
        assertEquals(EDhApiFogFalloff.LINEAR, dh.getFarFogFalloff());
        assertEquals(6.5f / 512, dh.getFarFogStartPercent(), 1e-5);
        assertEquals(130f / 512, dh.getFarFogEndPercent(), 1e-5);

        // At haze 0.4 terrain fog keeps the plain values, and DH switches to exponential-squared
        // over the whole 0..1 range.
        ClientWeather.hazeLevel = 0.4f;
        fog(FogMode.FOG_TERRAIN, 172.8f, 192f, false);
        dh = DhApiEventRegister.fireBeforeFog();
        assertEquals(EDhApiFogFalloff.EXPONENTIAL_SQUARED, dh.getFarFogFalloff());
        assertEquals(0f, dh.getFarFogStartPercent());
        assertEquals(1f, dh.getFarFogEndPercent());

        // Without a DH config, fog reach grows to 16.25..325 and the DH end percentage divides by
        // 2048.
        DhApi.Delayed.configs = null;
        fog(FogMode.FOG_TERRAIN, 16.25f, 325f, true);
        assertEquals(325f / 2048, DhApiEventRegister.fireBeforeFog().getFarFogEndPercent(), 1e-5);
    }

    @Test void viewFogSettings() {
        // Half strength doubles the distances, from 6.5..130 to 13..260.
        ClientConfig.VIEW_FOG_STRENGTH.set(0.5);
        fog(FogMode.FOG_TERRAIN, 13f, 260f, true);
        // With view fog off, terrain fog stays plain and DH still gets exponential-squared
        // falloff.
        ClientConfig.VIEW_FOG.set(false);
        fog(FogMode.FOG_TERRAIN, 172.8f, 192f, false);
        assertEquals(EDhApiFogFalloff.EXPONENTIAL_SQUARED, DhApiEventRegister.fireBeforeFog().getFarFogFalloff());
    }
}
