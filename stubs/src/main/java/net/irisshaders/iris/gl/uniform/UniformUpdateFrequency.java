// Stand-in for Iris' uniform update frequency enum (iris).
package net.irisshaders.iris.gl.uniform;

public enum UniformUpdateFrequency { ONCE, PER_TICK, PER_FRAME, CUSTOM }
