// Stand-in for Minecraft 1.21.1's ParticleEngine: the live particle count, set by the host.
package net.minecraft.client.particle;

public class ParticleEngine {
    public int count;

    public String countParticles() { return String.valueOf(count); }
}
