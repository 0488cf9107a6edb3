// Stand-in for Minecraft 1.21.1's Block: a block type with the few properties the block world needs.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState state;

    /** solid: opaque and collides; collides: blocks motion; replaceable: like air or grass; fluid: holds water. */
    public Block(boolean solid, boolean collides, boolean replaceable, boolean fluid, Set<TagKey<Block>> tags) {
        this.state = new BlockState(this, solid, collides, replaceable, fluid, tags);
    }

    public BlockState defaultBlockState() { return state; }
}
