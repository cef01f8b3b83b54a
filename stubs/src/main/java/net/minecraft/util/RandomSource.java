// Stand-in for the host (Minecraft): a seeded random source.
package net.minecraft.util;

import java.util.Random;

/**
 * Minecraft's RandomSource also offers fork, nextIntBetweenInclusive and triangle, which this stub
 * lacks.
 */
public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt() { return r.nextInt(); }
            public int nextInt(int bound) { return r.nextInt(bound); }
            public long nextLong() { return r.nextLong(); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
            public double nextGaussian() { return r.nextGaussian(); }
            public void setSeed(long seed) { r.setSeed(seed); }
        };
    }

    int nextInt();
    int nextInt(int bound);
    long nextLong();
    float nextFloat();
    double nextDouble();
    boolean nextBoolean();
    double nextGaussian();
    void setSeed(long seed);

}
