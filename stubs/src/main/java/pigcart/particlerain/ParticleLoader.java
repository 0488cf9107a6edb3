// Stand-in for Particle Rain's particle loader (particlerain): the named particle definitions.
package pigcart.particlerain;

import java.util.LinkedHashMap;
import java.util.Map;
import pigcart.particlerain.config.ParticleData;

public final class ParticleLoader {
    /** Host/test may replace or refill. */
    public static Map<String, ParticleData> particles = new LinkedHashMap<>();

    static {
        particles.put("rain", new ParticleData(ParticleData.SpawnPos.SKY, 1.0f, 1.0f));
        particles.put("fog", new ParticleData(ParticleData.SpawnPos.WORLD, 0.0f, 0.5f));
        particles.put("vertical_fog", new ParticleData(ParticleData.SpawnPos.SURFACE, 0.0f, 0.5f));
    }

    private ParticleLoader() {}
}
