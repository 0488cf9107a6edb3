// Stand-in for Minecraft 1.21.1's ServerLevel: a dimension on the server with its saved data,
// game rules and vanilla's weather flags and timers; it runs no vanilla weather cycle.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ServerLevelData;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    /**
     * Each level keeps its own; in Minecraft other dimensions read the overworld's weather through
     * a derived view that ignores these setters.
     */
    private final ServerLevelData levelData = new ServerLevelData();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, Map<String, CompoundTag> store) {
        super(dimension, seed);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(store);
    }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public GameRules getGameRules() { return server.getGameRules(); }
    public ServerLevelData getLevelData() { return levelData; }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        levelData.clearWeatherTime = clearTime;
        levelData.rainTime = weatherTime;
        levelData.thunderTime = weatherTime;
        levelData.raining = raining;
        levelData.thundering = thundering;
    }
}
