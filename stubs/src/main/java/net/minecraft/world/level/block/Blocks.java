// Stand-in for Minecraft 1.21.1's Blocks: the few blocks of the stand-in world.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;

/**
 * Only seven blocks, built from flags instead of Minecraft's registered block properties.
 */
public final class Blocks {
    public static final Block AIR = new Block(false, false, true, false, Set.of());
    public static final Block STONE = new Block(true, true, false, false, Set.of());
    public static final Block GRASS_BLOCK = new Block(true, true, false, false, Set.of());
    public static final Block SHORT_GRASS = new Block(false, false, true, false, Set.of());
    public static final Block WATER = new Block(false, false, true, true, Set.of());
    public static final Block OAK_LOG = new Block(true, true, false, false, Set.of(BlockTags.LOGS));
    public static final Block OAK_LEAVES = new Block(false, true, false, false, Set.of(BlockTags.LEAVES));

    private Blocks() {}
}
