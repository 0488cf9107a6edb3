// Stand-in for Minecraft 1.21.1's MinecraftServer: an overworld and the nether, the players and the
// game rules; the world's saved data lives in the store it is given, so a restart loads it back.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();

    public MinecraftServer(Map<String, Map<String, CompoundTag>> worldStore, long seed) {
        for (ResourceKey<Level> key : new ResourceKey[]{Level.OVERWORLD, Level.NETHER}) {
            levels.put(key, new ServerLevel(this, key, seed, worldStore.computeIfAbsent(key.location().getPath(), k -> new LinkedHashMap<>())));
        }
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public GameRules getGameRules() { return gameRules; }

    /** Saves every level's data, as the game does when it stops. */
    public void saveAllChunks() {
        levels.values().forEach(l -> l.getDataStorage().save());
    }
}
