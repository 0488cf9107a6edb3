// Stand-in for Iris' uniform holder (iris): the two registration methods the mod calls.
package net.irisshaders.iris.gl.uniform;

import java.util.function.Supplier;
import org.joml.Vector2f;

public interface UniformHolder {
    UniformHolder uniform1f(UniformUpdateFrequency updateFrequency, String name, FloatSupplier value);

    UniformHolder uniform2f(UniformUpdateFrequency updateFrequency, String name, Supplier<Vector2f> value);
}
