// Stand-in for NeoForge 21.1's IExtensionPoint: a marker for extensions a mod registers.
package net.neoforged.fml;

public interface IExtensionPoint {
}
