// Stand-in for Better Clouds' main class (betterclouds): whether its clouds are drawn this frame.
package com.qendolin.betterclouds;

public final class BetterClouds {
    private static boolean enabled = true;

    private BetterClouds() {}

    public static boolean isEnabled() { return enabled; }

    /** Host/test hook: whether Better Clouds draws its clouds this frame. */
    public static void setEnabled(boolean value) { enabled = value; }
}
