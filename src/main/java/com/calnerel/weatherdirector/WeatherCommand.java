/*
 * Registers the operator command tree under /weatherdirector and points /wd at the same tree.
 * Every subcommand works on the server's overworld, first checks WeatherDirector.controls and
 * answers through fail when it is false, then acts through WeatherDirector and replies with the
 * status line. Handlers return 1 on success and 0 on failure, as Brigadier expects.
 */
package com.calnerel.weatherdirector;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;

/** /weatherdirector (short form /wd): status, set, next, wind and reload. Needs op level 2. */
final class WeatherCommand {
    private WeatherCommand() {}

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // register returns the built root node, which the /wd literal redirects to, so every
        // subcommand parses the same way under both names; each literal carries its own permission
        // check.
        LiteralCommandNode<CommandSourceStack> root = dispatcher.register(Commands.literal("weatherdirector")
                .requires(s -> s.hasPermission(2))
                .executes(WeatherCommand::status)
                .then(Commands.literal("set")
                        .then(Commands.argument("kind", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(
                                        Arrays.stream(WeatherKind.values()).map(k -> k.name().toLowerCase(Locale.ROOT)), b))
                                .executes(c -> set(c, -1, false))
                                .then(Commands.literal("now").executes(c -> set(c, -1, true)))
                                .then(Commands.argument("minutes", DoubleArgumentType.doubleArg(0.05, 100000))
                                        .executes(c -> set(c, DoubleArgumentType.getDouble(c, "minutes"), false))
                                        .then(Commands.literal("now").executes(c ->
                                                set(c, DoubleArgumentType.getDouble(c, "minutes"), true))))))
                .then(Commands.literal("next").executes(c -> {
                    // next asks pickNext for the following kind and starts it with -1 minutes, the
                    // same value set passes when no minutes are given, and records who asked in
                    // the reason text.
                    ServerLevel ow = c.getSource().getServer().overworld();
                    if (!WeatherDirector.controls(ow)) return fail(c);
                    WeatherDirector.begin(ow, WeatherDirector.pickNext(ow), -1,
                            "/wd next by " + c.getSource().getTextName());
                    return status(c);
                }))
                .then(Commands.literal("wind")
                        .then(Commands.literal("auto").executes(c -> wind(c, -1)))
                        .then(Commands.argument("kmh", DoubleArgumentType.doubleArg(0, 120))
                                .executes(c -> wind(c, (float) (DoubleArgumentType.getDouble(c, "kmh") / 60.0)))))
                .then(Commands.literal("reload").executes(c -> {
                    if (!WeatherDirector.controls(c.getSource().getServer().overworld())) return fail(c);
                    String msg = WeatherDirector.reloadConfig();
                    // The true flag also logs the reload message to other operators and the
                    // console, unlike status replies.
                    c.getSource().sendSuccess(() -> Component.literal(msg), true);
                    return 1;
                })));
        // /wd is the short form: it shows the status on its own and redirects to the same tree
        dispatcher.register(Commands.literal("wd")
                .requires(s -> s.hasPermission(2))
                .executes(WeatherCommand::status)
                .redirect(root));
    }

    private static int set(CommandContext<CommandSourceStack> c, double minutes, boolean now) {
        ServerLevel ow = c.getSource().getServer().overworld();
        if (!WeatherDirector.controls(ow)) return fail(c);
        // An unknown word makes parse return null; the failure then lists every WeatherKind name
        // in lower case, matching the suggestions.
        WeatherKind kind = WeatherKind.parse(StringArgumentType.getString(c, "kind"));
        if (kind == null) {
            c.getSource().sendFailure(Component.literal("Unknown kind. Kinds: "
                    + Arrays.toString(WeatherKind.values()).toLowerCase(Locale.ROOT)));
            return 0;
        }
        WeatherDirector.begin(ow, kind, minutes,
                "/wd set by " + c.getSource().getTextName() + (now ? " (now)" : ""));
        // snap runs only after begin has been handed the new kind; without now, a private,
        // unlogged note about the gradual build-up is sent instead.
        if (now) WeatherDirector.snap(ow);
        else c.getSource().sendSuccess(() -> Component.literal(
                "Building up naturally (clouds ~8 min, rain once they are thick, fog/mist ~1.5 min). Add 'now' to skip."), false);
        return status(c);
    }

    /** holds the wind at the given speed; a negative speed hands it back to the automatic drift */
    private static int wind(CommandContext<CommandSourceStack> c, float speed) {
        ServerLevel ow = c.getSource().getServer().overworld();
        if (!WeatherDirector.controls(ow)) return fail(c);
        WeatherDirector.holdWind(ow, speed);
        return status(c);
    }

    private static int status(CommandContext<CommandSourceStack> c) {
        ServerLevel ow = c.getSource().getServer().overworld();
        WeatherState s = WeatherDirector.state();
        // state is checked for null before controls, so status also fails instead of throwing when
        // no state exists yet.
        if (s == null || !WeatherDirector.controls(ow)) return fail(c);
        // Thunder is shown relative to rain: thunder level 0.25 at rain level 0.5 prints 0.50, and
        // the 0.0001 floor stops a division by zero when it is dry. Wind prints windSpeed times
        // 60, the inverse of the division by 60 in the wind command, so 30 km/h is stored as 0.5.
        // The minutes left are ticksLeft divided by TICKS_PER_MINUTE.
        String msg = String.format(Locale.ROOT,
                "Weather %s, %.1f min left | clouds %.2f | rain %.2f -> %.2f | thunder %.2f -> %.2f | wind %d km/h%s from %s | season %s%s",
                s.kind.name().toLowerCase(Locale.ROOT),
                s.ticksLeft / (double) WeatherDirector.TICKS_PER_MINUTE,
                WeatherDirector.coverNow(),
                ow.getRainLevel(1f),
                s.kind.rain,
                ow.getThunderLevel(1f) / Math.max(0.0001f, ow.getRainLevel(1f)),
                s.kind.thunder,
                Math.round(s.windSpeed * 60),
                WeatherDirector.windHold() >= 0 ? " (held, /wd wind auto)" : "", compassFrom(s.windAngle),
                Seasons.current(ow).toLowerCase(Locale.ROOT),
                ow.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE) ? "" : " | PAUSED (doWeatherCycle false)");
        c.getSource().sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    /** the compass point the wind comes from, given the direction it blows toward */
    private static String compassFrom(float towardRadians) {
        String[] names = {"E", "SE", "S", "SW", "W", "NW", "N", "NE"};
        // Adding 180 degrees turns the direction the wind blows toward into the one it comes from;
        // each name then covers a 45 degree sector centred on a multiple of 45.
        double from = Math.toDegrees(towardRadians) + 180.0;
        // floorMod keeps the index in 0..7 for negative or over-360 angles: toward 0 rad gives 180
        // degrees, index 4, W; toward -45 degrees gives 135 degrees, index 3, SW.
        int i = (int) Math.floorMod(Math.round(from / 45.0), 8L);
        return names[i];
    }

    private static int fail(CommandContext<CommandSourceStack> c) {
        c.getSource().sendFailure(Component.literal("Weather Director is not running"));
        return 0;
    }
}
