// Stand-in for Iris' float supplier (iris).
package net.irisshaders.iris.gl.uniform;

@FunctionalInterface
public interface FloatSupplier {
    float getAsFloat();
}
