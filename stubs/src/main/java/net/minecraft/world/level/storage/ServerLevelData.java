// Stand-in for Minecraft 1.21.1's ServerLevelData: vanilla's weather flags and timers.
package net.minecraft.world.level.storage;

public class ServerLevelData {
    public int clearWeatherTime;
    public int rainTime;
    public int thunderTime;
    public boolean raining;
    public boolean thundering;

    public boolean isRaining() { return raining; }
}
