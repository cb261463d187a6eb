package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This record is only its 4-byte tag, so success returns off + 4.
 */
public class BlockHeader {
    public int parse(byte[] data, int off) {
        if (data == null || data.length - off < 4) return 0;
        if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0xA891AA91) return 0;
        return off + 4;
    }
}
