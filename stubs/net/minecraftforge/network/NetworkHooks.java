// Stand-in for Forge's NetworkHooks: the spawn packet of a mod's entity, which makes the client's copy from its type.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return listener -> listener.addEntity(entity);
    }
}
