/*
 * Parses a tagged list of 32-bit indexes, preceded by a flag word whose two low bits are exposed
 * as booleans and by a signed 16-bit count.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class FlagIndexList {
    private static final int MAGIC = -1466889956;

    private int flags;
    public boolean primary;
    public boolean secondary;
    public int count;
    public int[] indexes;

    public FlagIndexList() {
        flags = 0;
    }

    public int parse(byte[] data, int offset) {
        if (data == null || data.length - offset < 4) {
            return 0;
        }

        if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
            return 0;
        }
        int c = offset + 4;
        flags = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
        c += 4;

        primary = (flags & 1) != 0;
        secondary = (flags & 2) != 0;

        count = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
        c += 2;
        // The count is checked against the remaining bytes before allocation; count * 4 is at most
        // 131068, so it cannot overflow. For count 3 the list needs 12 bytes and the result is
        // offset + 22.
        if (count < 0 || data.length - c < count * 4) {
            return 0;
        }
        indexes = new int[count];
        for (int i = 0; i < count; i++) {
            indexes[i] = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
            c += 4;
        }
        return c;
    }
}
