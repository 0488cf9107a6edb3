// Stand-in for Minecraft 1.21.1's DeltaTracker: the partial tick, set by the host.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
