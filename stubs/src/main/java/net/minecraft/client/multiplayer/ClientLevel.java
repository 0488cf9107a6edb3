// Stand-in for Minecraft 1.21.1's ClientLevel: the client's copy of a dimension.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final DimensionSpecialEffects effects;

    public ClientLevel(ResourceKey<Level> dimension, long seed) {
        super(dimension, seed);
        effects = new DimensionSpecialEffects(dimension == OVERWORLD ? 192f : Float.NaN);
    }

    public DimensionSpecialEffects effects() { return effects; }

    /** The sun's place in the day, 0..1 from noon, as the game derives it from the day time. */
    public float getTimeOfDay(float partialTick) {
        double d = (getDayTime() / 24000.0 - 0.25) % 1.0;
        if (d < 0) d += 1.0;
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0f;
    }

}
