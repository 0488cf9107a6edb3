// Stand-in for Minecraft 1.21.1's ClientboundGameEventPacket: a game event and its value.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundGameEventPacket implements Packet<Object> {
    public static final Type START_RAINING = new Type(1);
    public static final Type STOP_RAINING = new Type(2);
    public static final Type RAIN_LEVEL_CHANGE = new Type(7);
    public static final Type THUNDER_LEVEL_CHANGE = new Type(8);

    private final Type event;
    private final float param;

    public ClientboundGameEventPacket(Type event, float param) {
        this.event = event;
        this.param = param;
    }

    public Type getEvent() { return event; }
    public float getParam() { return param; }

    /**
     * A record, so Types are equal by id; Minecraft's Type class compares by identity.
     */
    public record Type(int id) {}
}
