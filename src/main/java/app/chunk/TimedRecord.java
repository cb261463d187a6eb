/*
 * Parses a record of a 4-byte magic, a 32-bit flags word and, only when flag bit 1 is set, a
 * 64-bit timestamp, all little-endian.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TimedRecord {
    public long timestamp;
    private int flags = 0;

    public int parse(byte[] data, int position) {
        if (data == null || data.length - position < 4) return 0;

        // magic
        int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (magic != -1476342476) return 0;
        position += 4;
        if (data.length - position < 4) return 0;

        // flags
        flags = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        position += 4;

        // Without bit 1 the record is 8 bytes and timestamp keeps its earlier value; with it the
        // record is 16 bytes.
        if ((flags & 1) != 0) {
            if (data.length - position < 8) return 0;
            timestamp = ByteBuffer.wrap(data, position, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            position += 8;
        }

        return position;
    }
}
