// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer written and read in order.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Only ints and floats are written and read here; Minecraft's FriendlyByteBuf wraps a Netty buffer
 * with many more types.
 */
public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private ByteBuffer forWrite(int size) {
        if (writerIndex + size > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + size));
        ByteBuffer buffer = ByteBuffer.wrap(bytes, writerIndex, size);
        writerIndex += size;
        return buffer;
    }

    private ByteBuffer forRead(int size) {
        if (readerIndex + size > writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + size + ") exceeds writerIndex(" + writerIndex + ")");
        ByteBuffer buffer = ByteBuffer.wrap(bytes, readerIndex, size);
        readerIndex += size;
        return buffer;
    }

    public FriendlyByteBuf writeFloat(float value) {
        forWrite(4).putFloat(value);
        return this;
    }

    public FriendlyByteBuf writeInt(int value) {
        forWrite(4).putInt(value);
        return this;
    }

    public float readFloat() { return forRead(4).getFloat(); }

    public int readInt() { return forRead(4).getInt(); }
}
