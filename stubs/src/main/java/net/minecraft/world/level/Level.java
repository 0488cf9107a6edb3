// Stand-in for Minecraft 1.21.1's Level: rain and thunder levels, clocks, and a small block world
// (blocks placed over flat ground: grass at y 63, stone below, air above).
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft, the minimum build height is -64 in every dimension, including the nether;
 * hasChunk is always true; getHeight ignores the heightmap type and counts blocks that block
 * motion or hold fluid; block light is always 0; tickTime advances day time without checking
 * doDaylightCycle; and clip samples about eight points per block of ray length, ignores the
 * context's block and fluid modes, and reports the sampled point as the hit rather than the point
 * on the block face.
 */
public abstract class Level {
    private static final ResourceLocation DIMENSION = ResourceLocation.withDefaultNamespace("dimension");
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    /** The first free y above the flat ground. */
    public static final int GROUND = 64;

    public final RandomSource random;
    protected float oRainLevel;
    protected float rainLevel;
    protected float oThunderLevel;
    protected float thunderLevel;
    private final ResourceKey<Level> dimension;
    private long gameTime;
    private long dayTime;
    private final Map<BlockPos, BlockState> placed = new HashMap<>();
    private final Map<Long, Integer> columnTop = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, long seed) {
        this.dimension = dimension;
        this.random = RandomSource.create(seed);
    }

    public ResourceKey<Level> dimension() { return dimension; }

    public float getRainLevel(float partialTick) { return Mth.lerp(partialTick, oRainLevel, rainLevel); }
    public float getThunderLevel(float partialTick) { return Mth.lerp(partialTick, oThunderLevel, thunderLevel) * getRainLevel(partialTick); }
    public boolean isRaining() { return getRainLevel(1f) > 0.2f; }

    public void setRainLevel(float level) {
        float f = Mth.clamp(level, 0f, 1f);
        oRainLevel = f;
        rainLevel = f;
    }

    public void setThunderLevel(float level) {
        float f = Mth.clamp(level, 0f, 1f);
        oThunderLevel = f;
        thunderLevel = f;
    }

    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }

    /** The host's clock: day and game time advance one a tick. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    // ---- the block world ----

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = placed.get(new BlockPos(pos.getX(), pos.getY(), pos.getZ()));
        if (s != null) return s;
        if (pos.getY() >= GROUND || pos.getY() < getMinBuildHeight()) return Blocks.AIR.defaultBlockState();
        return (pos.getY() == GROUND - 1 ? Blocks.GRASS_BLOCK : Blocks.STONE).defaultBlockState();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        placed.put(pos.immutable(), state);
        columnTop.merge(column(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        return true;
    }

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }

    public int getMinBuildHeight() { return -64; }
    public boolean hasChunk(int chunkX, int chunkZ) { return true; }

    /** The first free y above the highest block of the column that the heightmap counts. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = Math.max(GROUND - 1, columnTop.getOrDefault(column(x, z), 0)); y >= getMinBuildHeight(); y--) {
            BlockState s = getBlockState(p.set(x, y, z));
            if (s.blocksMotion() || !s.getFluidState().isEmpty()) return y + 1;
        }
        return getMinBuildHeight();
    }

    public boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }

    /** Sky light: 15 where the sky is seen, one less for each step through non-opaque blocks from there. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer != LightLayer.SKY || getBlockState(pos).isSolid()) return 0;
        Map<BlockPos, Integer> seen = new HashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.put(pos.immutable(), 0);
        queue.add(pos.immutable());
        while (!queue.isEmpty()) {
            BlockPos p = queue.poll();
            int d = seen.get(p);
            if (canSeeSky(p)) return 15 - d;
            if (d >= 14) continue;
            for (BlockPos n : new BlockPos[]{p.offset(1, 0, 0), p.offset(-1, 0, 0), p.offset(0, 1, 0),
                    p.offset(0, -1, 0), p.offset(0, 0, 1), p.offset(0, 0, -1)}) {
                if (!seen.containsKey(n) && !getBlockState(n).isSolid()) {
                    seen.put(n, d + 1);
                    queue.add(n);
                }
            }
        }
        return 0;
    }

    /** Steps along the ray; the first block with a collision shape is hit, else a miss. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 ray = context.getTo().subtract(from);
        int steps = (int) Math.ceil(ray.length() * 8);
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(ray.scale(i / (double) Math.max(1, steps)));
            BlockPos p = BlockPos.containing(at);
            if (getBlockState(p).blocksMotion()) return new BlockHitResult(at, p, false);
        }
        return new BlockHitResult(context.getTo(), BlockPos.containing(context.getTo()), true);
    }
}
