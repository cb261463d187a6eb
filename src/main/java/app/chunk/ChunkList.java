/*
 * Parses a list made of a 4-byte magic, a signed 16-bit little-endian entry count, then that many
 * HeaderBlock entries back to back, each starting where the previous one ended.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkList {
    public HeaderBlock[] entries;
    public int entryCount;

    public int parse(byte[] data, int position) {
        if (data == null || data.length - position < 4) return 0;

        // magic
        int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (magic != -1994384999) return 0;
        position += 4;

        // entryCount
        if (data.length - position < 2) return 0;
        // Read as a signed short, so counts of 0x8000 and above come out negative and are
        // rejected; a count of 0 returns position + 6.
        entryCount = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        if (entryCount < 0) return 0;
        entries = new HeaderBlock[entryCount];
        position += 2;

        for (int i = 0; i < entryCount; i++) {
            entries[i] = new HeaderBlock();
            position = entries[i].parse(data, position);
            if (position <= 0) return 0;
        }

        return position;
    }
}
