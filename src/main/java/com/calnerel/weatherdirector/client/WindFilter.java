package com.calnerel.weatherdirector.client;

import com.calnerel.weatherdirector.WeatherDirectorMod;
import com.calnerel.weatherdirector.mixin.client.ChannelAccessor;
import com.calnerel.weatherdirector.mixin.client.SoundEngineAccessor;
import com.calnerel.weatherdirector.mixin.client.SoundManagerAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundManager;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.EXTEfx;

/**
 * Mutes high notes on wind sources in enclosed spaces, OpenAL Effects Extension
 * direct filter.
 */
final class WindFilter {
    private WindFilter() {}

    /**
     * One lowpass filter per slot, created on first use and again once a restarted sound engine no
     * longer knows it, with 0 meaning not generated yet. The slot must be 0 to 7 or the array
     * index throws.
     */
    private static final int[] ids = new int[8];
    /**
     * Written in set, which runs through the channel handle, and read in apply and working.
     */
    private static volatile boolean disabled;
    /**
     * The EFX capability is checked once, on the first set call that gets past the disabled test.
     */
    private static boolean checked;

    /**
     * Returns false only when the sound has no live channel, so the caller asks again later.
     * Otherwise it returns true, even while filtering is disabled.
     */
    static boolean apply(SoundInstance sound, int slot, float hf) {
        if (disabled) {
            return true; // treated as done, the direct-gain backstop carries it
        }
        SoundManager sounds = Minecraft.getInstance().getSoundManager();
        // The instance-to-channel map belongs to the sound engine.
        ChannelAccess.ChannelHandle handle = ((SoundEngineAccessor) ((SoundManagerAccessor) sounds).weatherDirector$soundEngine())
                .weatherDirector$instanceToChannel().get(sound);
        if (handle == null) {
            // No live channel for this sound: ask again later.
            return false;
        }
        // set runs inside the handle's execute, so its failures switch the filter off and never
        // change the true returned here.
        handle.execute(channel -> set(((ChannelAccessor) channel).weatherDirector$source(), slot, hf));
        return true;
    }

    /** Attaches the slot's lowpass filter, with the given high-frequency gain, to the source. */
    private static void set(int source, int slot, float hf) {
        if (disabled) {
            return;
        }
        try {
            if (!checked) {
                checked = true;
                if (!AL.getCapabilities().ALC_EXT_EFX) {
                    disabled = true;
                    WeatherDirectorMod.LOG.info("Weather Director: no OpenAL EFX, indoor wind is quieter but not muffled");
                    return;
                }
            }
            // Clears any earlier error, so the check after alSourcei sees only errors from these
            // calls.
            AL10.alGetError();
            if (ids[slot] == 0 || !EXTEfx.alIsFilter(ids[slot])) {
                ids[slot] = EXTEfx.alGenFilters();
                EXTEfx.alFilteri(ids[slot], EXTEfx.AL_FILTER_TYPE, EXTEfx.AL_FILTER_LOWPASS);
                EXTEfx.alFilterf(ids[slot], EXTEfx.AL_LOWPASS_GAIN, 1.0F);
            }
            // hf is clamped to 0..1, for example 1.3 becomes 1 and -0.2 becomes 0.
            EXTEfx.alFilterf(ids[slot], EXTEfx.AL_LOWPASS_GAINHF, Math.max(0.0F, Math.min(1.0F, hf)));
            AL10.alSourcei(source, EXTEfx.AL_DIRECT_FILTER, ids[slot]);
            int error = AL10.alGetError();
            if (error != AL10.AL_NO_ERROR) {
                disabled = true;
                WeatherDirectorMod.LOG.warn("Weather Director: OpenAL error {} on the wind filter, indoor wind is quieter but not muffled", error);
            }
        } catch (Throwable t) {
            // A missing or odd context must never reach sound playback
            disabled = true;
            WeatherDirectorMod.LOG.warn("Weather Director: wind filter off ({}), indoor wind is quieter but not muffled", t.toString());
        }
    }

    /**
     * True only once slot 0's filter exists and nothing has disabled filtering.
     */
    static boolean working() {
        return !disabled && ids[0] != 0;
    }
}
