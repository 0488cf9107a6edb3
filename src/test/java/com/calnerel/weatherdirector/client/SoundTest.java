/*
 * Checks the wind sound pack the mod adds when the AmbientSounds library is reported as loaded,
 * the looping wind sounds and the WindPlace weights that follow the camera's surroundings, and how
 * WeatherSounds rescales rain and thunder. sound builds a minimal sound at a chosen x, and room
 * builds or clears a hollow stone box around the camera, then waits for the weights to settle.
 * Tests share the client level, so each test that builds a room clears it with air before
 * returning.
 */
package com.calnerel.weatherdirector.client;

import static org.junit.jupiter.api.Assertions.*;

import com.calnerel.weatherdirector.WeatherDirectorMod;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class SoundTest {
    @TempDir static Path dir;
    static Host host;
    /**
     * These five event names are what the pack's sounds.json must define, and they are also the
     * paths the playing loops must use.
     */
    static final Set<String> WIND = Set.of("wind.breeze_a", "wind.breeze_b", "wind.strong_a", "wind.strong_b", "wind.howl");

    @BeforeAll static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of("ambientsounds", "6.3.0"), Dist.CLIENT);
        host.startServer();
    }

    /**
     * The fixed seed 1 keeps the instance's random pick repeatable; y and z sit at the camera
     * spot, so x alone sets the distance.
     */
    static SoundInstance sound(String path, double at) {
        return new AbstractSoundInstance(ResourceLocation.withDefaultNamespace(path), SoundSource.WEATHER, RandomSource.create(1)) {
            { x = at; y = 65.62; z = 0.5; }
        };
    }

    /** A 5x4x5 hollow stone box around the camera, or air where it stood; then ticks until the place settles. */
    static void room(Block block) {
        // Only the shell is placed, walls at x or z ±2 with floor 64 and ceiling 67, leaving the 3
        // × 2 × 3 inside as it was.
        for (int x = -2; x <= 2; x++) for (int y = 64; y <= 67; y++) for (int z = -2; z <= 2; z++)
            if (Math.abs(x) == 2 || Math.abs(z) == 2 || y == 64 || y == 67)
                Minecraft.getInstance().level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
        host.tick(120);
    }

    @Test void windPackAdded() throws Exception {
        // Finds the pack by its id, then checks that it is always active, placed at the top and
        // has a pack.mcmeta on disk.
        Pack pack = host.packs.stream().filter(p -> p.id().equals("mod/weather_director:resourcepacks/ambientsounds_wind"))
                .findFirst().orElseThrow();
        assertTrue(pack.alwaysActive());
        assertEquals(Pack.Position.TOP, pack.position());
        assertTrue(Files.isRegularFile(pack.folder().resolve("pack.mcmeta")));
        Path assets = pack.folder().resolve("assets/weather_director");
        JsonObject sounds = JsonParser.parseString(Files.readString(assets.resolve("sounds.json"))).getAsJsonObject();
        assertEquals(WIND, sounds.keySet());
        // Each event's first sound must exist as an .ogg under the pack's sounds folder, with its
        // namespace prefix stripped.
        for (String e : WIND) {
            String name = sounds.getAsJsonObject(e).getAsJsonArray("sounds").get(0).getAsJsonObject().get("name").getAsString();
            assertTrue(Files.isRegularFile(assets.resolve("sounds/" + name.substring("weather_director:".length()) + ".ogg")), name);
        }
        // Server data gets no pack, and client resources get exactly one, only while WIND_SOUND is
        // on.
        assertTrue(host.modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA)).getPacks().isEmpty());
        ClientConfig.WIND_SOUND.set(false);
        assertTrue(host.modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES)).getPacks().isEmpty());
        ClientConfig.WIND_SOUND.set(true);
        assertEquals(1, host.modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES)).getPacks().size());
    }

    @Test void windLoopsPlayAndFollowThePlace() throws Exception {
        room(Blocks.AIR);
        // loops is private, so reflection is used to read the array of looping sounds.
        Field f = WeatherSounds.class.getDeclaredField("loops");
        f.setAccessible(true);
        Set<String> played = new TreeSet<>();
        for (SoundInstance l : (SoundInstance[]) f.get(null)) {
            assertTrue(Minecraft.getInstance().getSoundManager().isActive(l));
            assertEquals("weather_director", l.getLocation().getNamespace());
            played.add(l.getLocation().getPath());
        }
        assertEquals(WIND, played);
        // Open air gives open 1 and roof 0; in the stone box, roof is 1, sky, open and deep are 0,
        // and indoor and inner together hold the whole weight.
        assertEquals(1f, WindPlace.open, 1e-3);
        assertEquals(0f, WindPlace.roof);
        room(Blocks.STONE);
        assertEquals(1f, WindPlace.roof);
        assertEquals(0, WindPlace.sky);
        assertEquals(1f, WindPlace.indoor + WindPlace.inner, 1e-3);
        assertEquals(0f, WindPlace.open, 1e-3);
        assertEquals(0f, WindPlace.deep, 1e-3);
        room(Blocks.AIR);
    }

    @Test void rainAndThunderFollowThePlace() {
        host.command("wd set drizzle 30 now", 4);
        room(Blocks.AIR);
        // Drizzle's rain level of 0.3 gives rain sounds a volume scale of 0.4 in the open, or 1
        // with RAIN_FOLLOWS_STRENGTH off.
        assertEquals(0.3f, Minecraft.getInstance().level.getRainLevel(1f), 1e-6);
        SoundInstance rain = sound("weather.rain", 0.5), other = sound("block.stone.break", 0.5);
        float open = WeatherSounds.volumeScale(rain);
        assertEquals(0.4f, open, 1e-3);
        ClientConfig.RAIN_FOLLOWS_STRENGTH.set(false);
        assertEquals(1f, WeatherSounds.volumeScale(rain), 1e-3);
        ClientConfig.RAIN_FOLLOWS_STRENGTH.set(true);
        // Thunder 343 blocks away is delayed 20 ticks the first time it is asked about and 0 the
        // second time, so each instance is delayed once.
        SoundInstance bolt = sound("entity.lightning_bolt.thunder", 343.5);
        assertEquals(20, WeatherSounds.thunderDelay(bolt));
        assertEquals(0, WeatherSounds.thunderDelay(bolt));
        assertEquals(1f, WeatherSounds.pitchScale(bolt), 1e-3);
        // Sounds that are not weather sounds are untouched: volume scale 1, pitch 1, no delay.
        assertEquals(1f, WeatherSounds.volumeScale(other));
        assertEquals(1f, WeatherSounds.pitchScale(other));
        assertEquals(0, WeatherSounds.thunderDelay(other));
        ClientConfig.THUNDER_DELAY.set(false);
        // With THUNDER_DELAY off, even a new thunder instance gets no delay.
        assertEquals(0, WeatherSounds.thunderDelay(sound("entity.lightning_bolt.thunder", 343.5)));
        ClientConfig.THUNDER_DELAY.set(true);

        room(Blocks.STONE);
        float indoor = WeatherSounds.volumeScale(rain);
        assertTrue(indoor < open);
        // Indoors, rain volume is 0.4 × (0.5 × indoor + 0.3 × inner), and the enclosed thunder
        // drops to pitch 0.85.
        assertEquals(0.4f * (0.5f * WindPlace.indoor + 0.3f * WindPlace.inner), indoor, 1e-3);
        assertEquals(0.85f, WeatherSounds.pitchScale(bolt), 1e-3);
        room(Blocks.AIR);
    }
}
