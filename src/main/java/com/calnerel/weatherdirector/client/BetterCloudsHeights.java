package com.calnerel.weatherdirector.client;

import com.qendolin.betterclouds.BetterClouds;
import com.qendolin.betterclouds.config.Config;
import com.qendolin.betterclouds.config.ConfigManager;

/** Heights of the cloud deck as Better Clouds draws it. */
final class BetterCloudsHeights
{
    /**
     * Private constructor: the class only holds static helpers.
     */
    private BetterCloudsHeights()
    {
    }

    static boolean drawing()
    {
        return BetterClouds.isEnabled();
    }

    /** World Y range of the deck: [0] = bottom, [1] = top. Without a shape,
     *  a small default slab around the given height. */
    static float[] range(float base)
    {
        Config shape = CloudShape.shape(ConfigManager.instance());
        if (shape == null)
        {
            return new float[]{base - 1f, base + 5f};
        }
        // Example: yOffset 0, yRange 10, sizeY 4 gives bottom base + 2 and top base + 7.
        float thickness = shape.sizeY / 2f;
        return new float[]{
                base + shape.yOffset + shape.yRange * 0.2f,
                base + shape.yOffset + shape.yRange * 0.5f + thickness};
    }
}
