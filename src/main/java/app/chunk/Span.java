/*
 * Parses a fixed 20-byte chunk, a 4-byte little-endian tag followed by start and end as 8-byte
 * longs, returning offset + 20, or 0 when fewer than 20 bytes remain or the tag does not match.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Span {
    public long start;
    public long end;

    public int parse(byte[] buffer, int offset) {
        if (buffer == null || buffer.length - offset < 20)
            return 0;
        int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (kind != -1400299502)
            return 0;
        offset += 4;
        start = ByteBuffer.wrap(buffer, offset, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
        offset += 8;
        end = ByteBuffer.wrap(buffer, offset, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
        offset += 8;
        return offset;
    }
}
