// Stand-in for Iris' main class (iris): the loaded shader pack's name, settable by the host.
package net.irisshaders.iris;

public final class Iris {
    private static volatile String shaderPack;

    private Iris() {}

    /** The loaded pack's name, or "(off)" when none. */
    public static String getCurrentPackName() { return shaderPack == null ? "(off)" : shaderPack; }

    /** Host/test hook: the pack in use; null turns shaders off. */
    public static void setShaderPack(String name) { shaderPack = name; }
}
