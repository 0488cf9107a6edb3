// Stand-in for Distant Horizons' API root (distanthorizons): the delayed config handle.
package com.seibel.distanthorizons.api;

import com.seibel.distanthorizons.api.interfaces.config.IDhApiConfig;

public final class DhApi {
    private DhApi() {}

    public static class Delayed {
        /** Set by the host or a test, e.g. {@code IDhApiConfig.of(128)}; null until then. */
        public static IDhApiConfig configs;
    }
}
