// Stand-in for NeoForge's PacketDistributor: payloads cross sides through their codec.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import java.util.Map;

public final class PacketDistributor {
    /** The host has one client, so every player's payloads reach it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        send(PayloadRegistrar.TO_CLIENT, new Context(PacketFlow.CLIENTBOUND, Minecraft.getInstance().player), payload);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        send(PayloadRegistrar.TO_SERVER, new Context(PacketFlow.SERVERBOUND, Minecraft.getInstance().player.serverPlayer), payload);
    }

    @SuppressWarnings("unchecked")
    private static void send(Map<ResourceLocation, PayloadRegistrar.Registration<?>> registrations, Context context, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<CustomPacketPayload> registration =
                (PayloadRegistrar.Registration<CustomPacketPayload>) registrations.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for " + context.flow());
        }
        ByteBuf buf = Unpooled.buffer();
        try {
            // The handler runs within this call, unlike NeoForge, where it runs only after the
            // packet reaches the other side.
            registration.codec().encode(buf, payload);
            registration.handler().handle(registration.codec().decode(buf), context);
        } finally {
            buf.release();
        }
    }

    /** Work runs at once: the host has a single thread. */
    private record Context(PacketFlow flow, Player player) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable task) {
            task.run();
        }
    }
}
