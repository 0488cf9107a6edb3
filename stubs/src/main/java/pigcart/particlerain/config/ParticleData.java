// Stand-in for Particle Rain's particle definition (particlerain): the fields and nested types the mod uses.
package pigcart.particlerain.config;

import java.util.ArrayList;
import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Holds a particle definition's spawn position, gravity and wind strength, and the constructor
 * starts its biome, block and precipitation lists empty.
 */
public class ParticleData {
    public Whitelist.BiomeList biomeList;
    public Whitelist.BlockList blockList;
    public ArrayList<Precipitation> precipitation;
    public Float windStrength;
    public Float gravity;
    public SpawnPos spawnPos;

    public ParticleData(SpawnPos spawnPos, float gravity, float windStrength) {
        this.spawnPos = spawnPos;
        this.gravity = gravity;
        this.windStrength = windStrength;
        this.biomeList = new Whitelist.BiomeList();
        this.blockList = new Whitelist.BlockList();
        this.precipitation = new ArrayList<>();
    }

    public enum Precipitation { NONE, RAIN, SNOW }

    public enum SpawnPos {
        SKY, WORLD, SURFACE;

        public int renderDistance() { return 32; }
    }

    public enum Weather {
        ALWAYS, ONLY_DURING_WEATHER, ONLY_DURING_STORMY_WEATHER, AFTER_WEATHER;

        public Boolean isCurrent(ClientLevel level) {
            return switch (this) {
                case ALWAYS -> true;
                case ONLY_DURING_WEATHER -> level.getRainLevel(1f) > 0.2f;
                case ONLY_DURING_STORMY_WEATHER -> level.getThunderLevel(1f) > 0.5f;
                case AFTER_WEATHER -> false;
            };
        }
    }

    public enum ParticleStyle {
        DEFAULT;

        public void spawn(ClientLevel level, double x, double y, double z, ParticleData data) {}
    }
}
