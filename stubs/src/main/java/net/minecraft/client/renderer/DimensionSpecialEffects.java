// Stand-in for Minecraft 1.21.1's DimensionSpecialEffects: the cloud height and the sunrise band.
package net.minecraft.client.renderer;

public class DimensionSpecialEffects {
    private final float cloudLevel;

    public DimensionSpecialEffects(float cloudLevel) { this.cloudLevel = cloudLevel; }

    /** 192 in the overworld; NaN where there is no deck. */
    public float getCloudHeight() { return cloudLevel; }

    /** The stand-in draws no sunrise band. */
    public float[] getSunriseColor(float timeOfDay, float partialTicks) { return null; }
}
