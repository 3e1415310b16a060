// Stand-in for Minecraft's ClientGamePacketListener: the client side that game packets act on.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;

public interface ClientGamePacketListener {
    // Makes the client's copy of the server entity.
    void addEntity(Entity serverEntity);
}
