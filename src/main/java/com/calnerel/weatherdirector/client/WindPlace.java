package com.calnerel.weatherdirector.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * What the wind has around you, measured in world space at regular intervals:
 * rays toward the sky count the roof, horizontal and slanted rays count the
 * walls and whether the walls they hit have sky behind them. Roof, walls and
 * sky light then decide how open, sheltered, indoor, inner or deep the spot is.
 */
public final class WindPlace {
    private WindPlace() {}

    /** Eased place weights, each moving toward its goal every tick. */
    public static float open = 1.0F;
    public static float sheltered = 0.0F;
    public static float indoor = 0.0F;
    public static float inner = 0.0F;
    public static float deep = 0.0F;

    /** Goals from the last probe. */
    private static float openGoal = 1.0F;
    private static float shelteredGoal = 0.0F;
    private static float indoorGoal = 0.0F;
    private static float innerGoal = 0.0F;
    /** Far below the surface of this column and dark to the sky. */
    private static float deepGoal = 0.0F;

    /** Raw values of the last probe. */
    static float roof = 0.0F;
    static float sides;
    static float exterior;
    static int sky;
    /** A point three blocks from the eye toward the open side, or null if there is none. */
    public static Vec3 from;

    private static int clock;


    /**
     * A probe runs every 10th tick, while the eased weights move every tick. With an ease of 0.08
     * a weight going from 0 toward 1 reads 0.08, then 0.1536.
     */
    public static void tick(Minecraft mc) {
        if (++clock % 10 == 0) {
            probe(mc);
        }
        float ease = 0.08F;
        open += (openGoal - open) * ease;
        sheltered += (shelteredGoal - sheltered) * ease;
        indoor += (indoorGoal - indoor) * ease;
        inner += (innerGoal - inner) * ease;
        deep += (deepGoal - deep) * ease;
    }

    private static final int SIDE_RAYS = 12;
    private static final int UP_RAYS = 8;
    private static final double SIDE_LEN = 12.0;
    private static final double ROOF_LEN = 24.0;

    private static void probe(Minecraft mc) {
        Level level = mc.level;
        Vec3 eye = mc.gameRenderer.getMainCamera().getPosition();

        int roofHits = 0;
        // Straight up, plus four rays pitched 70 degrees up on the cardinal yaws. Three hits out
        // of five give a roof of 0.6.
        Vec3[] up = {new Vec3(0, 1, 0), dir(0, 70), dir(90, 70), dir(180, 70), dir(270, 70)};
        for (Vec3 d : up) {
            if (cast(mc, eye, d, ROOF_LEN).getType() != HitResult.Type.MISS) {
                roofHits++;
            }
        }
        roof = roofHits / (float) up.length;

        int openRays = 0;
        int hits = 0;
        int ext = 0;
        Vec3 openSum = Vec3.ZERO;
        Vec3 extSum = Vec3.ZERO;
        for (int i = 0; i < SIDE_RAYS + UP_RAYS; i++) {
            // 12 level rays every 30 degrees, then 8 rays pitched 35 degrees up every 45 degrees,
            // starting at 22.5.
            Vec3 d = i < SIDE_RAYS
                    ? dir(i * 360.0 / SIDE_RAYS, 0)
                    : dir((i - SIDE_RAYS) * 360.0 / UP_RAYS + 22.5, 35); // the wrap, off the cardinals
            BlockHitResult h = cast(mc, eye, d, SIDE_LEN);
            if (h.getType() == HitResult.Type.MISS) {
                openRays++;
                openSum = openSum.add(d);
            } else {
                hits++;
                if (exteriorBehind(level, h.getBlockPos(), d)) {
                    ext++;
                    extSum = extSum.add(d);
                }
            }
        }
        // Fraction of all 20 rays that reach 12 blocks without a hit.
        sides = openRays / (float) (SIDE_RAYS + UP_RAYS);
        // With no hits at all every ray is open, so exterior counts as fully outside.
        exterior = hits == 0 ? 1.0F : ext / (float) hits;
        int skyLight = level.getBrightness(LightLayer.SKY, BlockPos.containing(eye));
        sky = skyLight;
        // 0 while at most 4 of the 20 rays are open, 1 from 11 open rays.
        float tight = smooth(sides, 0.2F, 0.55F);
        float outside = Math.max(smooth(exterior, 0.15F, 0.6F), smooth(skyLight, 8, 14));
        float covered = smooth(skyLight, 4, 11); // sky light is attenuated by the cover itself, across a wide band
        openGoal = (1.0F - roof) * covered;
        shelteredGoal = roof * tight * covered;
        indoorGoal = roof * (1.0F - tight) * outside;
        // The first three goals never sum past 1, because (1-roof) + roof*tight + roof*(1-tight)
        // is 1. Inner takes the remainder, so the four goals sum to 1.
        innerGoal = Math.max(0.0F, 1.0F - openGoal - shelteredGoal - indoorGoal);
        // How far the top of this column lies above the eye
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(eye.x), Mth.floor(eye.z));
        // With the surface 20 blocks above the eye and sky light 0, this gives 0.5 * 1 = 0.5.
        deepGoal = smooth((float) (surface - eye.y), 10, 30) * (1.0F - smooth(skyLight, 2, 8));
        // Prefer the open directions, else the walls with sky behind them
        Vec3 toward = openRays > 0 ? openSum : extSum;
        // Directions that cancel, such as two opposite open rays, leave a sum too short to
        // normalize, so there is no point.
        from = toward.lengthSqr() > 0.01 ? eye.add(toward.normalize().scale(3.0)) : null;
    }

    private static BlockHitResult cast(Minecraft mc, Vec3 from, Vec3 dir, double len) {
        return mc.level.clip(new ClipContext(from, from.add(dir.scale(len)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.player));
    }

    /** Whether the first air block within four steps past the hit block can see the sky. */
    private static boolean exteriorBehind(Level level, BlockPos hit, Vec3 d) {
        Vec3 c = Vec3.atCenterOf(hit);
        for (int i = 1; i <= 4; i++) {
            // Steps one block at a time along the ray from the hit block's center.
            BlockPos p = BlockPos.containing(c.add(d.scale(i)));
            if (level.getBlockState(p).isAir()) {
                return level.canSeeSky(p);
            }
        }
        // Four non-air blocks in a row count as no sky behind the wall.
        return false;
    }

    private static Vec3 dir(double yawDeg, double pitchUpDeg) {
        double y = Math.toRadians(yawDeg);
        double p = Math.toRadians(pitchUpDeg);
        // Unit vector; yaw 0 points to +x and yaw 90 to +z.
        return new Vec3(Math.cos(y) * Math.cos(p), Math.sin(p), Math.sin(y) * Math.cos(p));
    }

    static float smooth(float x, float from, float to) {
        // Smoothstep: 0 at or below from, 1 at or above to, and 0.5 halfway between. from and to
        // must differ.
        float u = Mth.clamp((x - from) / (to - from), 0.0F, 1.0F);
        return u * u * (3.0F - 2.0F * u);
    }
}
