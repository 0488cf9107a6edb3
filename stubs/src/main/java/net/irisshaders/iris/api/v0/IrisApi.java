// Stand-in for Iris' public API (iris): whether a shader pack is in use (read from Iris.setShaderPack).
package net.irisshaders.iris.api.v0;

import net.irisshaders.iris.Iris;

public class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();

    public static IrisApi getInstance() { return INSTANCE; }

    public boolean isShaderPackInUse() { return !"(off)".equals(Iris.getCurrentPackName()); }
}
