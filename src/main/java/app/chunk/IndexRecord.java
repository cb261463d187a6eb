/*
 * Parses a fixed 12-byte little-endian record: a tag checked against a constant, then start and
 * end ints, returning the offset after it, or 0 on null, short or wrongly tagged input.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IndexRecord {
    public int start;
    public int end;

    public int parse(byte[] data, int off) {
        if (data==null) { return 0; }
        if (data.length - off < 12) { return 0; }
        if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x89109011) { return 0; }
        off += 4;
        start = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;
        end = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;
        return off;
    }
}
