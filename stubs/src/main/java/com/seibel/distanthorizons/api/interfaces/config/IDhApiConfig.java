// Stand-in for Distant Horizons' config root (distanthorizons): graphics settings, plus a simple factory.
package com.seibel.distanthorizons.api.interfaces.config;

import com.seibel.distanthorizons.api.interfaces.config.client.IDhApiGraphicsConfig;

public interface IDhApiConfig {
    IDhApiGraphicsConfig graphics();

    /** A config whose graphics().chunkRenderDistance() starts at {@code chunks} and is settable. */
    static IDhApiConfig of(int chunks) {
        IDhApiConfigValue<Integer> distance = new IDhApiConfigValue.Simple<>(chunks);
        IDhApiGraphicsConfig graphics = () -> distance;
        return () -> graphics;
    }
}
