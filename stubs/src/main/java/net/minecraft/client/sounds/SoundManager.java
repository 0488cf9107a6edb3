// Stand-in for Minecraft 1.21.1's SoundManager: hands sounds to its engine.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final SoundEngine soundEngine = new SoundEngine();

    public void play(SoundInstance sound) { soundEngine.play(sound); }
    public boolean isActive(SoundInstance sound) { return soundEngine.isActive(sound); }
}
