// Stand-in for Minecraft 1.21.1's Camera: where the view is, who holds it and what fluid it is in.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private boolean initialized;
    private Vec3 position = Vec3.ZERO;
    private Entity entity;
    private FogType fluid = FogType.NONE;

    /** The host places the camera. */
    public void setup(Entity entity, Vec3 position, FogType fluid) {
        this.entity = entity;
        this.position = position;
        this.fluid = fluid;
        this.initialized = true;
    }

    public boolean isInitialized() { return initialized; }
    public Vec3 getPosition() { return position; }
    public BlockPos getBlockPosition() { return BlockPos.containing(position); }
    public Entity getEntity() { return entity; }
    public FogType getFluidInCamera() { return fluid; }
}
