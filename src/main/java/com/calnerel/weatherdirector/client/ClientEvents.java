/*
 * Connects the weather client to NeoForge events. init() registers the bus listeners: each client
 * tick advances ClientWeather and then WeatherSounds, logging out resets both, and the fog hooks
 * rewrite fog distance and colour. Both fog handlers return early unless ClientWeather.active()
 * holds and the camera is in plain air, so fluids, powder snow, blindness and darkness keep their
 * vanilla fog. registerConfigScreen exposes ClientConfig through NeoForge's generic configuration
 * screen, and addPacks offers a built-in wind resource pack for AmbientSounds.
 */
package com.calnerel.weatherdirector.client;

import com.calnerel.weatherdirector.Compat;
import com.calnerel.weatherdirector.WeatherDirectorMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.material.FogType;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;

public final class ClientEvents
{
    private ClientEvents()
    {
    }

    public static void registerConfigScreen(ModContainer container)
    {
        // ConfigurationScreen builds its page from the config specs the mod has registered, so no
        // custom screen class is needed.
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (mc, parent) -> new ConfigurationScreen(mc, parent));
    }

    public static void addPacks(AddPackFindersEvent event)
    {
        // Pack finders run for both resource and data pack types; only client resources get the
        // wind pack.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) return;
        if (Compat.on(Compat.AMBIENTSOUNDS))
        {
            // built-in wind pack for AmbientSounds, unless wind sound is switched off
            if (ClientConfig.SPEC.isLoaded() && !ClientConfig.WIND_SOUND.get()) return;
            // Position.TOP puts the pack above the others, so its files take precedence over packs
            // below it.
            event.addPackFinders(
                    ResourceLocation.fromNamespaceAndPath(WeatherDirectorMod.MOD_ID, "resourcepacks/ambientsounds_wind"),
                    PackType.CLIENT_RESOURCES, Component.literal("Weather Director: wind"),
                    PackSource.BUILT_IN, true, Pack.Position.TOP);
        }
    }

    public static void init()
    {
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) ->
        {
            // ClientWeather ticks first, so WeatherSounds sees values that are already updated for
            // this tick.
            ClientWeather.tick();
            WeatherSounds.tick();
        });
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> {
            // Clearing ClientWeather's received flag turns every weather effect off until the next
            // server sync.
            ClientWeather.reset();
            WeatherSounds.reset();
        });

        NeoForge.EVENT_BUS.addListener(ClientEvents::renderFog);
        NeoForge.EVENT_BUS.addListener(ClientEvents::fogColor);

        // The DhFog hook is registered only when Distant Horizons is present.
        if (Compat.on(Compat.DISTANT_HORIZONS)) DhFog.register();
    }

    /** Camera in plain air: not in a fluid or powder snow, not blinded or in darkness. */
    private static boolean plainAir(FogType type, Entity camera)
    {
        // FogType.NONE means the camera is not in water, lava or powder snow.
        if (type != FogType.NONE) return false;
        // A camera entity that is not living, including null, counts as plain air.
        return !(camera instanceof LivingEntity living)
                || (!living.hasEffect(MobEffects.BLINDNESS) && !living.hasEffect(MobEffects.DARKNESS));
    }

    private static void renderFog(ViewportEvent.RenderFog event)
    {
        Minecraft mc = Minecraft.getInstance();
        if (!ClientWeather.active(mc.level) || !plainAir(event.getType(), event.getCamera().getEntity())) return;

        // Without weather fog, the event is left alone and vanilla distances apply.
        if (ClientWeather.weatherFogUp())
        {
            float start = WeatherFog.start();
            float end = WeatherFog.end();
            if (event.getMode() == FogRenderer.FogMode.FOG_SKY)
            {
                // sky fog starts at the camera and shrinks with the weather fog's reach
                event.setNearPlaneDistance(0);
                // Example: with end 64 and a limit of 256, the far plane is cut to a quarter; when
                // end is at or beyond the limit, the vanilla far plane stays.
                event.setFarPlaneDistance(event.getFarPlaneDistance() * Math.min(1f, end / WeatherFog.limit()));
            }
            else
            {
                event.setNearPlaneDistance(start);
                event.setFarPlaneDistance(end);
            }
            // NeoForge applies the changed distances only when the event is cancelled.
            event.setCanceled(true);
        }
    }

    private static void fogColor(ViewportEvent.ComputeFogColor event)
    {
        Minecraft mc = Minecraft.getInstance();
        if (!ClientWeather.active(mc.level) || !plainAir(event.getCamera().getFluidInCamera(), event.getCamera().getEntity())) return;

        // Example: gloom 0.75 gives (0.6 / 0.6) = 1, so the grey amount is 0.75; gloom at or below
        // 0.15 gives none. Standing above the deck removes the grey in proportion.
        float grey = !ClientConfig.GREY_SKIES.get() ? 0f
                : Mth.clamp((ClientWeather.gloom - 0.15f) / 0.60f, 0f, 1f) * 0.75f * (1f - CloudLayer.above());
        if (grey > 0.001f)
        {
            // Luminance uses 0.30/0.59/0.11 weights, and the target grey is lifted slightly more
            // in blue, giving a cool overcast tint.
            float lum = event.getRed() * 0.30f + event.getGreen() * 0.59f + event.getBlue() * 0.11f;
            event.setRed(Mth.lerp(grey, event.getRed(), lum * 1.02f));
            event.setGreen(Mth.lerp(grey, event.getGreen(), lum * 1.03f));
            event.setBlue(Mth.lerp(grey, event.getBlue(), lum * 1.08f));
        }

        float sun = mc.level.getTimeOfDay((float) event.getPartialTick());
        float mist = GroundFog.mist();
        float fog = GroundFog.fog();
        // Ground fog colours the view less as SkyLook.day rises. Example: at day 0 with fog 0.5
        // and mist 1, nearFog = max(0.425, 0.45) = 0.45.
        float nearFog = (1f - SkyLook.day(sun)) * Math.max(fog * 0.85f, mist * 0.45f);
        if (nearFog > 0.002f)
        {
            // blend between mist and dense-fog colour by their share
            float share = fog / Math.max(0.001f, mist + fog);
            float[] mistColor = SkyLook.mistColor(sun);
            float[] denseFog = SkyLook.denseFogColor(sun);
            event.setRed(Mth.lerp(nearFog, event.getRed(), Mth.lerp(share, mistColor[0], denseFog[0])));
            event.setGreen(Mth.lerp(nearFog, event.getGreen(), Mth.lerp(share, mistColor[1], denseFog[1])));
            event.setBlue(Mth.lerp(nearFog, event.getBlue(), Mth.lerp(share, mistColor[2], denseFog[2])));
        }

        // Applied last, so being inside the cloud deck overrides the grey and ground-fog tints.
        float inside = CloudLayer.inside() * 0.85f;
        if (inside > 0.002f)
        {
            float[] denseColor = SkyLook.denseFogColor(mc.level.getTimeOfDay((float) event.getPartialTick()));
            event.setRed(Mth.lerp(inside, event.getRed(), denseColor[0]));
            event.setGreen(Mth.lerp(inside, event.getGreen(), denseColor[1]));
            event.setBlue(Mth.lerp(inside, event.getBlue(), denseColor[2]));
        }
    }
}
