/*
 * Parses a tagged table: a 32-bit tag, a signed 16-bit entry count, then that many Section2
 * entries parsed back to back, each starting where the previous one ended.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class ChunkTable {
    private static final int MAGIC = -896488142;

    public int count;
    public Section2[] entries;

    public int parse(byte[] data, int offset) {
        // Six bytes cover the tag and count; each entry's bounds are left to Section2.parse.
        if (data == null || data.length - offset < 6) {
            return 0;
        }

        if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
            return 0;
        }
        int c = offset + 4;
        count = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
        c += 2;
        if (count < 0) {
            return 0;
        }

        entries = new Section2[count];
        for (int i = 0; i < count; i++) {
            entries[i] = new Section2();
            c = entries[i].parse(data, c);
            // One failing entry fails the table; entries parsed before it remain in the array.
            if (c <= 0) {
                return 0;
            }
        }
        return c;
    }
}
