// Stand-in for Minecraft 1.21.1's SoundEngine: plays nothing aloud; it keeps which sounds are playing
// and which wait for a delayed start, and works out a sound's volume and pitch.
package net.minecraft.client.sounds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.util.Mth;

public class SoundEngine {
    private final Map<SoundInstance, ChannelAccess.ChannelHandle> instanceToChannel = new HashMap<>();
    private final Set<SoundInstance> playing = new HashSet<>();
    private final Map<SoundInstance, Integer> queuedSounds = new HashMap<>();

    public void play(SoundInstance sound) {
        if (calculateVolume(sound) > 0f || sound.canStartSilent()) playing.add(sound);
    }

    public void playDelayed(SoundInstance sound, int delay) { queuedSounds.put(sound, delay); }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound) && !(sound instanceof TickableSoundInstance t && t.isStopped());
    }

    /** Ticks the delayed sounds; each starts through play() once its delay has run out. */
    public void tick() {
        for (SoundInstance s : Set.copyOf(queuedSounds.keySet())) {
            int left = queuedSounds.merge(s, -1, Integer::sum);
            if (left <= 0) {
                queuedSounds.remove(s);
                play(s);
            }
        }
    }

    private float calculatePitch(SoundInstance sound) { return Mth.clamp(sound.getPitch(), 0.5f, 2.0f); }

    private float calculateVolume(SoundInstance sound) { return Mth.clamp(sound.getVolume(), 0f, 1f); }
}
