// Stand-in for Minecraft's Packet: a message the server sends, handled by the receiving side's listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void m_5797_(T listener);
}
