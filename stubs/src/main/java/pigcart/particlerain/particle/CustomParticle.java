// Stand-in for Particle Rain's base particle (particlerain): the fields and methods its mixins touch.
package pigcart.particlerain.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import pigcart.particlerain.config.ParticleData;

/**
 * Keeps the particle's definition from the constructor, while tick and both quad renderers do
 * nothing here.
 */
public abstract class CustomParticle extends SingleQuadParticle {
    float baseSize;
    float distance;
    ParticleData data;

    public CustomParticle(ClientLevel level, double x, double y, double z, ParticleData data) {
        super(level, x, y, z);
        this.data = data;
    }

    public void tick() {}

    public void renderWorldVelocityQuad(VertexConsumer buffer, Camera camera, float tickPercent) {}

    public void renderRelativeVelocityQuad(VertexConsumer buffer, Camera camera, float tickPercent) {}
}
