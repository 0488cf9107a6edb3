// Stand-in for Better Clouds' config manager (betterclouds): the one current config.
package com.qendolin.betterclouds.config;

public final class ConfigManager {
    private static final Config INSTANCE = new Config();

    private ConfigManager() {}

    public static Config instance() { return INSTANCE; }
}
