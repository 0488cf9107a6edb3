// Stand-in for Minecraft 1.21.1's GameRules: the weather cycle rule.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * set ignores the server, unlike Minecraft, which also fires the rule's change callback.
 */
public class GameRules {
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = new Key<>("doWeatherCycle");
    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    public BooleanValue getRule(Key<BooleanValue> key) { return rules.computeIfAbsent(key, k -> new BooleanValue(true)); }
    public boolean getBoolean(Key<BooleanValue> key) { return getRule(key).get(); }

    public record Key<T>(String id) {}

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) { this.value = value; }

        public boolean get() { return value; }
        public void set(boolean value, MinecraftServer server) { this.value = value; }
    }
}
