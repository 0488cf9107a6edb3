// Stand-in for Iris' exclusive uniforms (iris): a mixin target that adds nothing here.
package net.irisshaders.iris.uniforms;

import net.irisshaders.iris.gl.uniform.UniformHolder;

public final class IrisExclusiveUniforms {
    private IrisExclusiveUniforms() {}

    public static void addIrisExclusiveUniforms(UniformHolder uniforms) {}
}
