// Stand-in for Minecraft 1.21.1's Particle: velocity, gravity, colour and removal.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected float gravity;
    protected float rCol = 1f;
    protected float gCol = 1f;
    protected float bCol = 1f;
    private boolean removed;

    /**
     * Unlike Minecraft, this sets no previous position, bounding box or random lifetime.
     */
    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setColor(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    public void remove() { removed = true; }
}
