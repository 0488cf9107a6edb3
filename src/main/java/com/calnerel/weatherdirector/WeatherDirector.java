package com.calnerel.weatherdirector;

import com.calnerel.weatherdirector.net.WeatherSyncPayload;

import java.util.Map;

import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.Mth;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Drives the overworld's weather from one saved clock. All state is static and only live between
 * serverStarted and serverStopped; while state is null, controls() is false and sync does nothing.
 */
public final class WeatherDirector {
    static final int TICKS_PER_MINUTE = 20 * 60;
    /** the rain and thunder ramp only moves every this many ticks */
    static final int STEP_TICKS = 10;
    /** re-push the client part this often (and once on join) */
    static final int SYNC_TICKS = 100;

    /**
     * reloadConfig replaces this only when a load succeeds, so a bad file leaves the running
     * config in place.
     */
    static WeatherConfig config = WeatherConfig.defaults();
    private static WeatherState state;

    /**
     * -1 means no tick has been seen yet, so the first tick after a start can never count as dawn.
     */
    private static long lastTimeOfDay = -1;
    /**
     * Refreshed from Seasons on every sync before the payload is built; "NONE" maps to season
     * index 4.
     */
    private static String lastSeason = "NONE";

    private WeatherDirector() {}

    // -------------------------------------------------------------------------
    // lifecycle
    // -------------------------------------------------------------------------

    static String reloadConfig() {
        // Returns a message for the caller to show. Any exception keeps the previous config rather
        // than falling back to defaults.
        try {
            config = WeatherConfig.load();
            return "Loaded " + WeatherConfig.path().getFileName();
        } catch (Exception e) {
            WeatherDirectorMod.LOG.error("Could not read {}, keeping the previous config", WeatherConfig.path(), e);
            return "Could not read " + WeatherConfig.path().getFileName() + ": " + e.getMessage()
                    + " (kept the previous config)";
        }
    }

    static void serverStarted(MinecraftServer server) {
        reloadConfig();
        ServerLevel overworld = server.overworld();
        state = overworld.getDataStorage().computeIfAbsent(WeatherState.FACTORY, WeatherState.NAME);
        // All three at exactly zero is taken as wind that was never set. It is read before begin
        // below draws a target, so a fresh state counts too.
        boolean noWind = state.windSpeed == 0 && state.windAngle == 0 && state.windTarget == 0;
        // ticksLeft <= 0 marks a fresh or empty saved state. It starts a spell that matches
        // whether vanilla is raining right now.
        if (state.ticksLeft <= 0) {
            begin(overworld, overworld.isRaining() ? WeatherKind.RAIN : WeatherKind.CLEAR, -1.0, "first start");
        }
        // The heading starts on its target, so there is no sweep on load.
        if (noWind) {
            state.windAngle = state.windTarget = newWindTarget(overworld);
            state.windSpeed = config.look(state.kind).wind;
        }
        // Cover arrives at the kind's amount at once instead of easing up from -1 in tickCover.
        cover = config.look(state.kind).cover;
        overworld.setRainLevel(state.kind.rain);
        overworld.setThunderLevel(state.kind.thunder);
        syncFlags(overworld);
        WeatherDirectorMod.LOG.info("Weather: {} for {} more minutes", state.kind, state.ticksLeft / TICKS_PER_MINUTE);
    }

    /**
     * Clears the clock and the held wind so nothing runs between worlds. lastTimeOfDay -1 stops
     * a dawn being detected across the restart.
     */
    static void serverStopped() {
        state = null;
        cover = -1;
        lastTimeOfDay = -1;
        windHold = -1;
    }

    static boolean controls(ServerLevel level) {
        return state != null && level.dimension() == Level.OVERWORLD;
    }

    /** One overworld tick: clock, drift, and resync. */
    static void tick(ServerLevel overworld) {
        if (!controls(overworld)) return;

        // Dawn is the tick the clock crosses dawnTime (or wraps past midnight), not every tick
        // before it.
        long timeOfDay = overworld.getDayTime() % 24000L;
        // The wrap case catches a clock that skips past dawnTime and midnight in one step. With
        // dawnTime 23500, last 23400 and now 100, that is dawn.
        boolean dawn = lastTimeOfDay >= 0 && lastTimeOfDay < config.dawnTime
                && (timeOfDay >= config.dawnTime || timeOfDay < lastTimeOfDay);
        // Updated even while the weather cycle is paused, so resuming it doesn't fire a stale
        // dawn.
        lastTimeOfDay = timeOfDay;

        // A paused weather cycle also freezes our clock.
        if (overworld.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE)) {
            if (dawn) dawnFog(overworld);
            if (--state.ticksLeft <= 0) {
                // A lifting kind with something to resume hands back to it. Otherwise the table
                // picks the next kind.
                if (state.kind.lifts() && state.resumeKind != null) {
                    // The fog lifted; resume what it interrupted.
                    WeatherKind resume = state.resumeKind;
                    // The stored ticks become minutes so begin reproduces them: 2400 ticks gives
                    // 2.0 minutes, which gives 2400 ticks. The "fog lifted" text is matched in
                    // begin to keep the wind heading.
                    begin(overworld, resume, Math.max(1, state.resumeTicks) / (double) TICKS_PER_MINUTE, "fog lifted");
                } else {
                    WeatherKind before = state.kind;
                    WeatherKind next = pickNext(overworld);
                    begin(overworld, next, -1, "season " + Seasons.current(overworld));
                    // Only a wet kind ending in a dry one can be followed by mist. The mist then
                    // resumes the newly picked kind.
                    if (before.wet() && !next.wet() && overworld.random.nextDouble() < config.afterRainMistChance) {
                        interrupt(overworld, WeatherKind.MIST, "after rain");
                    }
                }
            }
        }
        // Wind and cover keep moving even while the weather cycle is paused.
        tickWind();
        tickCover();

        // Once a second the vanilla flags are re-asserted and the clock is marked for saving.
        if (overworld.getGameTime() % 20 == 0) {
            syncFlags(overworld);
            state.setDirty();
        }
        if (overworld.getGameTime() % SYNC_TICKS == 0) sync(overworld.getServer());
    }

    /** The shared cloud blanket eases toward each kind's amount. */
    private static void tickCover() {
        // Rate per tick is 1 over the ramp in ticks: cloudRampSeconds 30 gives 1/600, so a full 0
        // to 1 change takes 30 s. The floor of 1 s avoids a huge or infinite rate.
        float target = config.look(state.kind).cover;
        if (cover < 0) cover = target; // first load: arrive, don't crawl up from nothing
        float rate = (float) (1.0 / (Math.max(1.0, config.cloudRampSeconds) * 20.0));
        cover += Mth.clamp(target - cover, -rate, rate);
    }

    // -------------------------------------------------------------------------
    // wind
    // -------------------------------------------------------------------------
    //
    // The wind is driven by the server and only rendered by the client. windTarget is where the
    // wind wants to blow; windSpeed eases to the speed the current kind wants; windAngle turns
    // toward the target at most windTurnDegreesPerMinute, so a weather change sweeps the wind
    // round instead of snapping it, and the clouds turn with it.

    private static float windHold = -1;
    /** The next sync must snap, not ease: the client only knows the heading it was just sent. */
    private static boolean snapNext;

    /** The held wind speed, or -1 while the wind is free. */
    static float windHold() {
        return windHold;
    }

    /** Force a wind speed (0..1), or -1 to free it. */
    static void holdWind(ServerLevel overworld, float speed) {
        // A held speed applies at once rather than easing. With -1, tickWind eases back to the
        // kind's wind.
        windHold = speed;
        if (speed >= 0) state.windSpeed = speed;
        sync(overworld.getServer());
    }

    private static void tickWind() {
        float speedTarget = windHold >= 0 ? windHold : config.look(state.kind).wind;
        float rate = (float) (1.0 / (Math.max(1.0, config.rampSeconds) * 20.0));
        state.windSpeed += Mth.clamp(speedTarget - state.windSpeed, -rate, rate);

        // Radians per tick: 90 degrees a minute gives (pi/2)/1200, about 0.0013 rad per tick.
        float maxTurn = (float) Math.toRadians(config.windTurnDegreesPerMinute) / TICKS_PER_MINUTE;
        // The difference is wrapped to -180..180 degrees so the wind turns the short way: from 350
        // to 10 degrees it turns +20, not -340.
        state.windAngle += Mth.clamp(
                Mth.wrapDegrees((float) Math.toDegrees(state.windTarget - state.windAngle)) * Mth.DEG_TO_RAD,
                -maxTurn, maxTurn);
        // Keep the accumulator bounded: nothing needs the absolute heading, only the direction.
        state.windAngle = (float) Math.IEEEremainder(state.windAngle, Math.PI * 2);

        // The cloud scroll is advanced here at the speed the wind is blowing and aimed where it
        // blows.
        float speed = cloudSpeed();
        state.cloudX += Mth.cos(state.windAngle) * speed;
        state.cloudZ += Mth.sin(state.windAngle) * speed;
    }

    /** Cloud scroll per tick at the current wind speed. */
    static float cloudSpeed() {
        // Linear in windSpeed between the drift bounds, divided by 20 for per tick. With min 2,
        // max 12 and speed 0.5: (2 + 10 * 0.5) / 20 = 0.35.
        return (float) ((config.cloudDriftMin
                + (config.cloudDriftMax - config.cloudDriftMin) * state.windSpeed) / 20.0);
    }

    /** A bearing centred on the prevailing direction, spread by the config's gaussian deviate. */
    private static float newWindTarget(ServerLevel overworld) {
        // Radians, unbounded. tickWind only uses the wrapped difference from the current heading.
        double prevailing = Math.toRadians(config.prevailingWindTowardDegrees);
        return (float) (prevailing
                + overworld.random.nextGaussian() * Math.toRadians(config.windVariationDegrees));
    }

    /**
     * Argument order must match WeatherSyncPayload's constructor. cover is the eased current value
     * and look.cover is its target.
     */
    static WeatherSyncPayload payload() {
        WeatherConfig.Look look = config.look(state.kind);
        return new WeatherSyncPayload(
                state.kind.ordinal(), seasonIndex(lastSeason),
                (float) config.rampSeconds, (float) config.cloudRampSeconds,
                (float) config.fogRampSeconds, cover, look.cover, look.gloom,
                look.haze, look.mist, look.fog,
                state.windAngle, state.windSpeed, state.cloudX, state.cloudZ, cloudSpeed(),
                (float) config.rainWindScale, snapNext);
    }

    /** Push the current weather to every player. */
    static void sync(MinecraftServer server) {
        if (state == null) return;
        lastSeason = Seasons.current(server.overworld());
        WeatherSyncPayload syncPayload = payload();
        // Only the broadcast clears snapNext, so the snap reaches every player once. A
        // single-player sync sends it as it stands.
        snapNext = false;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) send(player, syncPayload);
    }

    /**
     * Jump straight to the current kind's end state: cover, rain, thunder and wind, without
     * ramping.
     */
    static void snap(ServerLevel overworld) {
        WeatherConfig.Look look = config.look(state.kind);
        cover = look.cover;
        boolean wasRaining = overworld.isRaining();
        // Rain and thunder get their gated end values here, so a wet kind under too little cover
        // snaps to no rain.
        overworld.setRainLevel(state.kind.rain * rainGate());
        overworld.setThunderLevel(state.kind.thunder * rainGate());
        syncFlags(overworld);

        PlayerList players = overworld.getServer().getPlayerList();
        // The start and stop event goes out only when the raining flag actually flipped. The two
        // level events always go out.
        if (wasRaining != overworld.isRaining()) {
            players.broadcastAll(new ClientboundGameEventPacket(
                    overworld.isRaining() ? ClientboundGameEventPacket.START_RAINING
                            : ClientboundGameEventPacket.STOP_RAINING, 0.0F), overworld.dimension());
        }
        players.broadcastAll(new ClientboundGameEventPacket(ClientboundGameEventPacket.RAIN_LEVEL_CHANGE,
                overworld.getRainLevel(1.0F)), overworld.dimension());
        players.broadcastAll(new ClientboundGameEventPacket(ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE,
                state.kind.thunder * rainGate()), overworld.dimension());

        // Wind too, so it doesn't ramp up behind the snap.
        state.windSpeed = look.wind;
        // The heading jumps to its target, and snapNext tells clients to jump with it instead of
        // easing from their old heading.
        state.windAngle = state.windTarget;
        snapNext = true;

        sync(overworld.getServer());
    }

    /** Whether this player has the client part installed. */
    static boolean hasClientPart(ServerPlayer player) {
        // The channel is registered as optional, so a player without the client part lacks it.
        return player.connection.hasChannel(WeatherSyncPayload.TYPE);
    }

    /** Push the current weather to one player. */
    static void sync(ServerPlayer player) {
        if (state == null) return;
        lastSeason = Seasons.current(player.server.overworld());
        send(player, payload());
    }

    private static void send(ServerPlayer player, WeatherSyncPayload p) {
        if (player.connection.hasChannel(WeatherSyncPayload.TYPE)) {
            PacketDistributor.sendToPlayer(player, p);
        }
    }

    /**
     * Any other season name, including the initial "NONE", maps to 4.
     */
    private static int seasonIndex(String season) {
        return switch (season) {
            case "SPRING" -> 0;
            case "SUMMER" -> 1;
            case "AUTUMN" -> 2;
            case "WINTER" -> 3;
            default -> 4;
        };
    }

    // -------------------------------------------------------------------------
    // dawn
    // -------------------------------------------------------------------------

    private static void dawnFog(ServerLevel overworld) {
        // Kind names are compared exactly against name(), so entries must be upper case; unlike
        // parse, there is no trimming or case-folding.
        if (!config.dawnFogFrom.contains(state.kind.name())) return;
        String season = Seasons.current(overworld);
        // Fog is rolled first; mist only if the fog didn't come.
        if (overworld.random.nextDouble() < config.dawnFogChance.getOrDefault(season, 0.0)) {
            interrupt(overworld, WeatherKind.FOG, "dawn, season " + season);
        } else if (overworld.random.nextDouble() < config.dawnMistChance.getOrDefault(season, 0.0)) {
            interrupt(overworld, WeatherKind.MIST, "dawn, season " + season);
        }
    }

    /** Lay a shorter spell of this kind over the current one, to be followed by it. */
    private static void interrupt(ServerLevel overworld, WeatherKind kind, String why) {
        // begin clears the resume fields, so the interrupted kind and its remaining ticks are
        // captured first and written back after.
        WeatherKind interrupted = state.kind;
        long left = state.ticksLeft;
        begin(overworld, kind, -1, why);
        state.resumeKind = interrupted;
        state.resumeTicks = left;
    }

    // -------------------------------------------------------------------------
    // kinds and the ramp
    // -------------------------------------------------------------------------

    /** The shared cloud cover, easing toward the current kind's amount; -1 until first set. */
    private static float cover = -1;

    /** The current cloud cover. */
    static float coverNow() {
        return cover;
    }

    /**
     * How much rain the cover allows: 0 below rainStartCover, rising to 1 at rainFullCover, so
     * precipitation follows the clouds in and out.
     */
    static float rainGate() {
        // The span floor of 0.01 avoids dividing by zero when both thresholds are equal. With
        // start 0.6, full 0.8 and cover 0.7, the gate is 0.5.
        double span = Math.max(0.01, config.rainFullCover - config.rainStartCover);
        return (float) Mth.clamp((cover - config.rainStartCover) / span, 0.0, 1.0);
    }

    /**
     * Ease a rain or thunder level toward the current kind's target, gated by the cover. It only
     * moves every {@link #STEP_TICKS} ticks and holds in between.
     */
    static float step(ServerLevel level, float prev, boolean thunder) {
        if (level.getGameTime() % STEP_TICKS != 0) return prev;

        float target = (thunder ? state.kind.thunder : state.kind.rain) * rainGate();
        // The step is scaled by STEP_TICKS so the per-second rate still matches rampSeconds: 60 s
        // gives 10/1200 per step.
        float delta = (float) (STEP_TICKS / (Math.max(1.0, config.rampSeconds) * 20.0));
        // Moves toward the target and stops on it, never overshooting.
        return prev < target ? Math.min(target, prev + delta) : Math.max(target, prev - delta);
    }

    /**
     * Start a kind. {@code minutes < 0} draws a duration from the kind's configured range
     * (10..20 minutes when the kind has none).
     */
    static void begin(ServerLevel overworld, WeatherKind kind, double minutes, String why) {
        // The old kind is kept for the wind check and the log. Resume fields are cleared below,
        // and interrupt restores them.
        WeatherKind old = state.kind;
        if (minutes < 0) {
            WeatherConfig.Kind k = config.kind(kind);
            double min = k != null ? k.minMinutes : 10.0;
            // A max below min collapses the range to min.
            double max = k != null ? Math.max(k.minMinutes, k.maxMinutes) : 20.0;
            minutes = min + overworld.random.nextDouble() * (max - min);
        }
        state.kind = kind;
        state.resumeKind = null;
        state.resumeTicks = 0;
        // At least one tick: a zero-length spell would loop in tick() without ever yielding.
        state.ticksLeft = Math.max(1L, Math.round(minutes * TICKS_PER_MINUTE));

        // A new kind gets a new wind heading, which the wind then turns toward. Fog and mist,
        // and the kind returning after fog lifts, keep the current heading.
        if (!kind.lifts() && !(old.lifts() && why.equals("fog lifted"))) {
            float target = newWindTarget(overworld);
            // Thunderstorms swing the heading a further gaussian spread of 45 degrees.
            if (kind == WeatherKind.THUNDERSTORM) {
                target += (float) (overworld.random.nextGaussian() * Math.toRadians(45));
            }
            state.windTarget = target;
        }

        state.setDirty();
        syncFlags(overworld);
        sync(overworld.getServer());
        WeatherDirectorMod.LOG.info("Weather {} -> {} for {} min ({})", old, kind, Math.round(minutes), why);
    }

    /** Roll the next kind from the current kind's table, weighted by the current season. */
    static WeatherKind pickNext(ServerLevel overworld) {
        WeatherConfig.Kind current = config.kind(state.kind);
        // A missing table or an empty next list always gives CLEAR.
        if (current == null || current.next.isEmpty()) return WeatherKind.CLEAR;
        Map<WeatherKind, Double> season = config.seasonFactors(Seasons.current(overworld));
        // Several config keys can parse to the same kind (casing, whitespace): their weights are
        // summed before the draw so such a kind doesn't get two chances.
        double total = 0;
        double[] weights = new double[WeatherKind.values().length];
        for (var e : current.next.entrySet()) {
            WeatherKind k = WeatherKind.parse(e.getKey());
            if (k == null) continue; // unknown kinds are skipped
            // Negative weights count as 0. A kind with no season factor keeps its weight
            // unchanged.
            double w = Math.max(0.0, e.getValue()) * season.getOrDefault(k, 1.0);
            weights[k.ordinal()] += w;
            total += w;
        }
        // With no usable weight, the kind still changes: CLEAR becomes FAIR, anything else becomes
        // CLEAR.
        if (total <= 0) return state.kind == WeatherKind.CLEAR ? WeatherKind.FAIR : WeatherKind.CLEAR;
        double r = overworld.random.nextDouble() * total;
        // Walks in enum order. With CLEAR 1 and RAIN 3 (total 4) and r = 2.5, CLEAR leaves 1.5,
        // then RAIN takes it to -1.5 and is returned.
        for (WeatherKind k : WeatherKind.values()) {
            r -= weights[k.ordinal()];
            if (weights[k.ordinal()] > 0 && r <= 0) return k;
        }
        // Reached only if rounding leaves r just above 0.
        return WeatherKind.CLEAR;
    }

    // -------------------------------------------------------------------------
    // the sky itself
    // -------------------------------------------------------------------------

    private static void syncFlags(ServerLevel overworld) {
        // Keep vanilla's own weather countdown from firing: its timer always outlasts ours.
        int hold = (int) Math.min(Integer.MAX_VALUE - 1, state.ticksLeft + 20 * 300);
        // The vanilla timers outlast ours: ticksLeft 12000 gives 18000, capped below
        // Integer.MAX_VALUE. DRIZZLE counts as raining; only THUNDERSTORM sets thundering.
        overworld.setWeatherParameters(0, hold, state.kind.wet(), state.kind == WeatherKind.THUNDERSTORM);
    }

    static WeatherState state() {
        return state;
    }

}
