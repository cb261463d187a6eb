package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This record is only its 4-byte tag, so success returns off + 4.
 */
public class WrapperChunk2 {
    public int parse(byte[] data, int off) {
        if (data == null || data.length - off < 4) return 0;
        if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0xACD34A02) return 0;
        return off + 4;
    }

    byte[] serialize() {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(0xACD34A02).array();
    }
}
