// Stand-in for the host: the mod loader and a single-player game (a client with its integrated server).
// It constructs the mod's @Mod class on a real mod bus and fires the events NeoForge and Minecraft fire;
// the launcher and the tests drive it. It applies no mixins and renders nothing.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Host implements CommandSource {
    public final Dist dist;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;
    /** The packs the mod added, client resources and server data. */
    public final List<Pack> packs = new ArrayList<>();
    /** The world's saved data, per dimension: it outlives a server, so a restart loads it back. */
    private final Map<String, Map<String, CompoundTag>> world = new HashMap<>();
    private final List<String> replies = new ArrayList<>();
    public MinecraftServer server;
    public CommandDispatcher<CommandSourceStack> dispatcher;
    /** A player with the client part, on this host's client, and one without it. */
    public ServerPlayer player;
    public ServerPlayer vanillaPlayer;

    /** Loads the mod: mods maps each mod the game was started with to its version. */
    public Host(Class<?> modClass, Path gameDir, Map<String, String> mods, Dist dist) throws ReflectiveOperationException {
        this.dist = dist;
        FMLPaths.loadAbsolutePaths(gameDir);
        LoadingModList.of(mods);
        container = new ModContainer(modClass.getAnnotation(Mod.class).value());
        modClass.getConstructor(IEventBus.class, Dist.class, ModContainer.class).newInstance(modBus, dist, container);
        container.loadConfigs(ModConfig.Type.values());
        modBus.post(new RegisterPayloadHandlersEvent());
        for (PackType type : PackType.values()) {
            if (type == PackType.CLIENT_RESOURCES && !dist.isClient()) continue;
            packs.addAll(modBus.post(new AddPackFindersEvent(type)).getPacks());
        }
    }

    /** Starts the integrated server; the client joins the overworld, and so does a player without the client part. */
    public void startServer() {
        server = new MinecraftServer(world, 1L);
        dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        if (dist.isClient()) {
            Minecraft mc = Minecraft.getInstance();
            mc.level = new ClientLevel(Level.OVERWORLD, 2L);
            mc.level.setDayTime(server.overworld().getDayTime());
            mc.player = new LocalPlayer(new GameProfile(UUID.randomUUID(), "Dev"));
            mc.gameRenderer.getMainCamera().setup(mc.player, new Vec3(0.5, Level.GROUND + 1.62, 0.5), FogType.NONE);
        }
        player = join("Dev", true);
        vanillaPlayer = join("Guest", false);
    }

    private ServerPlayer join(String name, boolean clientPart) {
        ServerLevel level = server.overworld();
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name));
        p.connection = new ServerGamePacketListenerImpl(clientPart ? Set.copyOf(PayloadRegistrar.TO_CLIENT.keySet()) : Set.of(),
                clientPart && dist.isClient());
        server.getPlayerList().placeNewPlayer(p);
        p.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, level.getRainLevel(1f)));
        p.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, level.getThunderLevel(1f)));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    /** Saves the world and stops the server. */
    public void stopServer() {
        server.saveAllChunks();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    /** The client leaves the world. */
    public void logout() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            for (ServerLevel level : server.getAllLevels()) {
                level.tickTime();
                NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
            }
            if (dist.isClient()) {
                Minecraft.getInstance().level.tickTime();
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }
        }
    }

    /** Runs a command (without its slash) through the dispatcher with that op level; gives each reply. */
    public List<String> command(String command, int opLevel) {
        replies.clear();
        try {
            dispatcher.execute(command, new CommandSourceStack(this, opLevel, "Dev", server));
        } catch (CommandSyntaxException e) {
            replies.add(e.getMessage());
        }
        return List.copyOf(replies);
    }

    @Override
    public void sendSystemMessage(Component message) {
        replies.add(message.getString());
    }

    public void gamerule(boolean weatherCycle) {
        server.getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(weatherCycle, server);
    }

    /** Fires the fog events at the camera, as a frame would, with a 12-chunk view and a day sky colour. */
    public ViewportEvent.RenderFog renderFog(FogRenderer.FogMode mode) {
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        float far = 192f;
        float near = mode == FogRenderer.FogMode.FOG_SKY ? 0f : far - 19.2f;
        return NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(mode, camera.getFluidInCamera(), camera, 1f, near, far));
    }

    public ViewportEvent.ComputeFogColor fogColor() {
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, 1f, 0.62f, 0.76f, 1.0f));
    }

    public String look() {
        StringBuilder s = new StringBuilder();
        for (FogRenderer.FogMode mode : FogRenderer.FogMode.values()) {
            ViewportEvent.RenderFog fog = renderFog(mode);
            s.append(String.format(Locale.ROOT, "fog %s: near %.1f far %.1f cancelled %b | ", mode, fog.getNearPlaneDistance(),
                    fog.getFarPlaneDistance(), fog.isCanceled()));
        }
        ViewportEvent.ComputeFogColor c = fogColor();
        return s.append(String.format(Locale.ROOT, "colour %.3f %.3f %.3f | client rain %.2f", c.getRed(), c.getGreen(),
                c.getBlue(), Minecraft.getInstance().level.getRainLevel(1f))).toString();
    }
}
