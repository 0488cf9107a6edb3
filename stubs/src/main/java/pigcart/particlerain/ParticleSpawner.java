// Stand-in for Particle Rain's particle spawner (particlerain): the live particle count.
package pigcart.particlerain;

public final class ParticleSpawner {
    public static int particleCount;

    private ParticleSpawner() {}
}
