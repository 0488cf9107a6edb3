// Stand-in for Minecraft 1.21.1's RandomSource: a seedable random over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);
    float nextFloat();
    double nextDouble();
    double nextGaussian();
    long nextLong();

    static RandomSource create() { return create(new Random().nextLong()); }

    /**
     * Wraps java.util.Random, where Minecraft returns its own LegacyRandomSource.
     */
    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
            public double nextGaussian() { return r.nextGaussian(); }
            public long nextLong() { return r.nextLong(); }
        };
    }
}
