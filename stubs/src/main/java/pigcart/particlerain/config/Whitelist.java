// Stand-in for Particle Rain's whitelists (particlerain): biome and block lists of holders.
package pigcart.particlerain.config;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;

public class Whitelist {
    public static class BiomeList {
        public List<Holder<?>> entries = new ArrayList<>();

        public boolean contains(Holder<?> holder) { return entries.contains(holder); }
    }

    public static class BlockList {
        public List<Holder<?>> entries = new ArrayList<>();

        public boolean contains(Holder<?> holder) { return entries.contains(holder); }
    }
}
