// Stand-in for Minecraft 1.21.1's Options: the two options the mod reads; save() counts the saves.
package net.minecraft.client;

public class Options {
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final OptionInstance<CloudStatus> cloudStatus = new OptionInstance<>(CloudStatus.FANCY);
    public int saves;

    public OptionInstance<ParticleStatus> particles() { return particles; }
    public OptionInstance<CloudStatus> cloudStatus() { return cloudStatus; }
    public void save() { saves++; }
}
