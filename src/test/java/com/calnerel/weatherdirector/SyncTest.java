/*
 * Wraps the registered sync handler so that every payload reaching the client is recorded, then
 * counts payloads on join, respawn, dimension change, the periodic tick and each command. A second
 * test round-trips one payload through the codec.
 */
package com.calnerel.weatherdirector;

import static org.junit.jupiter.api.Assertions.*;

import com.calnerel.weatherdirector.net.WeatherSyncPayload;
import io.netty.buffer.Unpooled;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Host;

class SyncTest {
    @TempDir static Path dir;
    static Host host;
    static final List<WeatherSyncPayload> got = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @BeforeAll static void start() throws Exception {
        host = new Host(WeatherDirectorMod.class, dir, Map.of(), Dist.CLIENT);
        // The registration is swapped before the server starts, so the join payload is also
        // recorded. The new registration keeps the original version, optional flag and codec, and
        // its handler records each payload and then passes it on to the original handler.
        var r = (Registration<WeatherSyncPayload>) PayloadRegistrar.TO_CLIENT.get(WeatherSyncPayload.TYPE.id());
        IPayloadHandler<WeatherSyncPayload> counting = (p, c) -> { got.add(p); r.handler().handle(p, c); };
        PayloadRegistrar.TO_CLIENT.put(WeatherSyncPayload.TYPE.id(), new Registration<>(r.version(), r.optional(), r.codec(), counting));
        host.startServer();
    }

    /**
     * Number of payloads that reached the client while the given action ran.
     */
    int sent(Runnable r) {
        int before = got.size();
        r.run();
        return got.size() - before;
    }

    @Test void stateReachesOnlyTheClientPartOnEveryOccasion() {
        // Joining sends exactly one payload: kind CLEAR, season 4, cover 0.05 and no snap.
        assertEquals(1, got.size(), "join");
        WeatherSyncPayload join = got.get(0);
        assertEquals(WeatherKind.CLEAR.ordinal(), join.kind());
        assertEquals(4, join.season());
        assertEquals(0.05f, join.coverNow());
        assertFalse(join.snap());

        assertEquals(1, sent(() -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(host.player, false))));
        assertEquals(1, sent(() -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(host.player, Level.OVERWORLD, Level.NETHER))));
        // A respawn posted for vanillaPlayer sends nothing, while the same event for player sends
        // one.
        assertEquals(0, sent(() -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(host.vanillaPlayer, false))));
        // Within this count no payload goes out for 99 ticks, one goes out on the 100th tick, and
        // one more over the next 100 ticks.
        assertEquals(0, sent(() -> host.tick(99)));
        assertEquals(1, sent(() -> host.tick(1)));
        assertEquals(1, sent(() -> host.tick(100)));

        // Each command that changes the state sends one payload, and a refused unknown kind sends
        // none.
        assertEquals(1, sent(() -> host.command("wd set rain", 4)));
        assertEquals(WeatherKind.RAIN.ordinal(), last().kind());
        assertEquals(0.95f, last().cover());
        assertFalse(last().snap());
        assertEquals(0, sent(() -> host.command("wd set nosuch", 4)));
        assertEquals(1, sent(() -> host.command("wd wind 30", 4)));
        assertEquals(0.5f, last().windSpeed());
        // A "now" change sends two payloads. The second is marked snap and carries OVERCAST's
        // cover of 0.9 and gloom of 0.55, and the next periodic payload is no longer a snap.
        assertEquals(2, sent(() -> host.command("wd set overcast now", 4)), "begin and snap");
        WeatherSyncPayload snap = last();
        assertTrue(snap.snap());
        assertEquals(0.9f, snap.coverNow());
        assertEquals(0.55f, snap.gloom());
        assertEquals(1, sent(() -> host.tick(100)));
        assertFalse(last().snap(), "a snap goes out once");

        host.stopServer();
        // Once the server is stopped, a respawn sends nothing.
        assertEquals(0, sent(() -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(host.player, false))));
    }

    WeatherSyncPayload last() {
        return got.get(got.size() - 1);
    }

    @Test void payloadRoundTripsThroughItsCodec() {
        // Sets all eighteen components to distinct values, so a field the codec drops or swaps
        // would break equality. The codec must also read back every byte it wrote.
        WeatherSyncPayload p = new WeatherSyncPayload(9, 3, 240f, 480f, 90f, 0.41f, 0.9f, 0.55f, 0.45f, 0.3f, 0.7f,
                -2.5f, 0.8f, 12345.678, -9876.5, 0.35f, 1.5f, true);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        WeatherSyncPayload.CODEC.encode(buf, p);
        assertEquals(p, WeatherSyncPayload.CODEC.decode(buf));
        assertEquals(0, buf.readableBytes());
    }
}
