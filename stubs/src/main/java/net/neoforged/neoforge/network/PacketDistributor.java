// Stand-in for NeoForge 21.1's PacketDistributor: encodes the payload with its registered codec, decodes it
// and runs the registered handler as the client would, its work at once.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(player, payload);
        for (CustomPacketPayload p : payloads) deliver(player, p);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(ServerPlayer player, T payload) {
        if (!player.connection.hasChannel(payload.type())) {
            throw new IllegalStateException(player.getGameProfile().getName() + "'s client has no channel " + payload.type().id());
        }
        PayloadRegistrar.Registration<T> r = (PayloadRegistrar.Registration<T>) PayloadRegistrar.TO_CLIENT.get(payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        r.codec().encode(buf, payload);
        T received = r.codec().decode(buf);
        // The client handler runs inside this call, and its enqueued work runs at once, where
        // NeoForge sends a packet and the client runs that work later.
        r.handler().handle(received, task -> {
            task.run();
            return CompletableFuture.completedFuture(null);
        });
    }
}
