// Stand-in for Minecraft 1.21.1's Minecraft client: the one instance with its level, player, options,
// camera, particle count and sound manager; it renders nothing.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final SoundManager soundManager = new SoundManager();
    public float partialTick = 1f;
    public int fps = 60;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public SoundManager getSoundManager() { return soundManager; }
    public DeltaTracker getTimer() { return runsNormally -> partialTick; }
    public int getFps() { return fps; }
}
