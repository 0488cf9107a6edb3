package com.calnerel.weatherdirector.client;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.api.v0.IrisApi;

/** What Iris is drawing with, read through its API. Links Iris, so callers check
 *  {@code Compat.on(Compat.IRIS)} first. */
final class IrisState {
    private IrisState() {
    }

    /** Whether Iris has a shader pack in use. */
    static boolean shadersOn() {
        return IrisApi.getInstance().isShaderPackInUse();
    }

    /** The name of the loaded shader pack. */
    static String packName() {
        return Iris.getCurrentPackName();
    }
}
