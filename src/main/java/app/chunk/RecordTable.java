/*
 * Parses a tagged, counted sequence of Element records, each starting where the previous one
 * ended; the result is the offset after the last element or 0 on any failure.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class RecordTable {
    private static final int MAGIC = -1995663168;

    public int count;
    public Element[] records;

    public int parse(byte[] data, int offset) {
        if (data == null || data.length - offset < 4) {
            return 0;
        }

        if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
            return 0;
        }
        int c = offset + 4;
        // The tag and count are checked separately, so a buffer holding only the tag fails here
        // before the count is read.
        if (data.length - c < 2) {
            return 0;
        }
        count = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
        c += 2;
        if (count < 0) {
            return 0;
        }

        records = new Element[count];
        for (int i = 0; i < count; i++) {
            records[i] = new Element();
            // An Element with an unknown tag returns 0 and so fails the whole table.
            c = records[i].parse(data, c);
            if (c <= 0) {
                return 0;
            }
        }
        return c;
    }
}
