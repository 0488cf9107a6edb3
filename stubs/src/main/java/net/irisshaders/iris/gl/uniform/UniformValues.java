// Test-side stand-in implementation of Iris' UniformHolder (iris): keeps suppliers by name and reads them.
package net.irisshaders.iris.gl.uniform;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import org.joml.Vector2f;

public class UniformValues implements UniformHolder {
    public final Map<String, Object> suppliers = new LinkedHashMap<>();

    @Override
    public UniformHolder uniform1f(UniformUpdateFrequency updateFrequency, String name, FloatSupplier value) {
        suppliers.put(name, value);
        return this;
    }

    @Override
    public UniformHolder uniform2f(UniformUpdateFrequency updateFrequency, String name, Supplier<Vector2f> value) {
        suppliers.put(name, value);
        return this;
    }

    public float get1f(String name) {
        Object s = suppliers.get(name);
        if (!(s instanceof FloatSupplier f)) throw new IllegalArgumentException("no float uniform " + name);
        return f.getAsFloat();
    }

    @SuppressWarnings("unchecked")
    public Vector2f get2f(String name) {
        Object s = suppliers.get(name);
        if (!(s instanceof Supplier<?>)) throw new IllegalArgumentException("no vec2 uniform " + name);
        return ((Supplier<Vector2f>) s).get();
    }
}
