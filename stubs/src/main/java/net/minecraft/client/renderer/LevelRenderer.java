// Stand-in for Minecraft 1.21.1's LevelRenderer: the sky pass, which fades the sun, moon and stars by the rain level.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

import org.joml.Matrix4f;

public class LevelRenderer {
    private ClientLevel level;

    /** Draws nothing here; the game fades the sun, moon and stars by 1 - rain level. */
    public void renderSky(Matrix4f frustumMatrix, Matrix4f projectionMatrix, float partialTick, Camera camera,
            boolean isFoggy, Runnable skyFogSetup) {
        if (level != null) {
            float sunAlpha = 1.0F - level.getRainLevel(partialTick);
        }
    }
}
