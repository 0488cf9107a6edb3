// Stand-in for NeoForge 21.1's IConfigSpec: a config spec the host loads.
package net.neoforged.fml.config;

public interface IConfigSpec {
    /** The host has loaded the config file for this spec. */
    void acceptConfig();
}
