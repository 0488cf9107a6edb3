// Stand-in for Better Clouds' config (betterclouds): the fields the weather mod reads.
package com.qendolin.betterclouds.config;

import java.util.Objects;

public class Config {
    public float yOffset = 0f;
    public float yRange = 32f;
    public float sizeY = 16f;

    public Config() {}

    public Config(Config other) {
        this.yOffset = other.yOffset;
        this.yRange = other.yRange;
        this.sizeY = other.sizeY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Config c)) return false;
        return Float.compare(yOffset, c.yOffset) == 0
                && Float.compare(yRange, c.yRange) == 0
                && Float.compare(sizeY, c.sizeY) == 0;
    }

    @Override
    public int hashCode() { return Objects.hash(yOffset, yRange, sizeY); }
}
