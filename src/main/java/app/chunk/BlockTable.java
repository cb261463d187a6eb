/*
 * Reads a little-endian table from a byte array: a four-byte magic, a signed 16-bit count, then
 * that many NamedRecord entries parsed back to back, each starting where the previous one ended.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Block container table.
 */
public class BlockTable {
    public int blockCount;
    public NamedRecord[] blocks;

    public int parse(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (val != 0x2891089C) return 0; pos += 4;
        if (data.length - pos < 2) return 0;
        // Counts are signed 16-bit, so words at or above 0x8000 turn negative and fail the next
        // check.
        blockCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (blockCount < 0) return 0;
        blocks = new NamedRecord[blockCount];
        for (int i = 0; i < blockCount; i++) {
            blocks[i] = new NamedRecord();
            pos = blocks[i].parse(data, pos);
            if (pos <= 0) return 0;
        }
        return pos;
    }

}
