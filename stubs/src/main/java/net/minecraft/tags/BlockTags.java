// Stand-in for Minecraft 1.21.1's BlockTags: the two tags the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LEAVES = new TagKey<>(ResourceLocation.withDefaultNamespace("leaves"));
    public static final TagKey<Block> LOGS = new TagKey<>(ResourceLocation.withDefaultNamespace("logs"));

    private BlockTags() {}
}
