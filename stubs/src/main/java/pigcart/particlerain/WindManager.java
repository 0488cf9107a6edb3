// Stand-in for Particle Rain's wind manager (particlerain): mixin targets, doing nothing here.
package pigcart.particlerain;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import pigcart.particlerain.config.ParticleData;

public final class WindManager {
    private WindManager() {}

    public static void applySpawnWind(Particle particle, ParticleData data, ClientLevel level) {}

    public static void applyWind(Particle particle, ParticleData data, ClientLevel level) {}
}
