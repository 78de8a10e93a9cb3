// Stand-in for NeoForge's IPayloadContext.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /**
     * NeoForge's version returns a CompletableFuture.
     */
    void enqueueWork(Runnable task);

    PacketFlow flow();

    Player player();
}
