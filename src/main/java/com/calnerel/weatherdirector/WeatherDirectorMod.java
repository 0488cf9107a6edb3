/*
 * Wires the mod into NeoForge. It registers the client-bound weather sync payload on the mod bus
 * and forwards server start and stop, command registration, overworld post-ticks, and player join,
 * respawn and dimension changes to WeatherDirector. On a client it also registers the client
 * config, its screen and the resource packs.
 */
package com.calnerel.weatherdirector;

import com.calnerel.weatherdirector.client.ClientConfig;
import com.calnerel.weatherdirector.client.ClientEvents;
import com.calnerel.weatherdirector.client.ClientWeather;
import com.calnerel.weatherdirector.net.WeatherSyncPayload;
import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

@Mod(WeatherDirectorMod.MOD_ID)
public class WeatherDirectorMod {
    public static final String MOD_ID = "weather_director";
    public static final Logger LOG = LogUtils.getLogger();

    public WeatherDirectorMod(IEventBus modBus, Dist dist, ModContainer container) {
        modBus.addListener(WeatherDirectorMod::registerPayloads);

        // Server
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent e) -> WeatherDirector.serverStarted(e.getServer()));
        // Clearing the director's state here makes controls() false, so any tick before the next
        // server start does nothing.
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> WeatherDirector.serverStopped());
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> WeatherCommand.register(e.getDispatcher()));
        NeoForge.EVENT_BUS.addListener((LevelTickEvent.Post e) -> {
            // Other levels never reach the director, since it keeps a single overworld clock.
            if (e.getLevel() instanceof ServerLevel level && level.dimension() == Level.OVERWORLD) {
                WeatherDirector.tick(level);
            }
        });
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            if (e.getEntity() instanceof ServerPlayer player) {
                // The channel check is the one sync uses, so a missing client part means this
                // player gets no payloads and keeps the vanilla sky.
                LOG.info("{} joined: weather client part {}", player.getGameProfile().getName(),
                        WeatherDirector.hasClientPart(player) ? "present" : "missing (vanilla skies for this player)");
                WeatherDirector.sync(player);
            }
        });
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerRespawnEvent e) -> syncTo(e.getEntity()));
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerChangedDimensionEvent e) -> syncTo(e.getEntity()));

        //Client
        if (dist.isClient()) {
            container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
            ClientEvents.registerConfigScreen(container);
            ClientEvents.init();
            modBus.addListener(ClientEvents::addPacks);
        }
    }

    /**
     * Only ServerPlayer instances get a sync; client-side player objects seen by these events are
     * ignored.
     */
    private static void syncTo(Player player) {
        if (player instanceof ServerPlayer sp) WeatherDirector.sync(sp);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent e) {
        // optional() lets players without the client part still connect. enqueueWork runs
        // ClientWeather.accept on the client's main thread instead of the network thread.
        e.registrar("1").optional().playToClient(WeatherSyncPayload.TYPE, WeatherSyncPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientWeather.accept(payload)));
    }
}
