// Stand-in for NeoForge's IPayloadContext: the direction and the receiving player of a payload.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    void enqueueWork(Runnable task);

    PacketFlow flow();

    Player player();
}
