// Stand-in for Minecraft 1.21.1's BlockState: one state per block.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

/**
 * Tags are fixed here rather than loaded from data; isAir matches only Blocks.AIR, not cave or
 * void air.
 */
public class BlockState {
    private final Block block;
    private final boolean solid;
    private final boolean collides;
    private final boolean replaceable;
    private final FluidState fluid;
    private final Set<TagKey<Block>> tags;

    public BlockState(Block block, boolean solid, boolean collides, boolean replaceable, boolean fluid, Set<TagKey<Block>> tags) {
        this.block = block;
        this.solid = solid;
        this.collides = collides;
        this.replaceable = replaceable;
        this.fluid = new FluidState(!fluid);
        this.tags = tags;
    }

    public boolean isAir() { return block == Blocks.AIR; }
    public boolean is(TagKey<Block> tag) { return tags.contains(tag); }
    public boolean canBeReplaced() { return replaceable; }
    public FluidState getFluidState() { return fluid; }
    public boolean isSolid() { return solid; }
    public boolean blocksMotion() { return collides; }
}
