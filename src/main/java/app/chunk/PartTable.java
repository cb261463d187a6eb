/*
 * Parses a magic-tagged list of Shape records, counted by a signed 16-bit word, followed by one
 * little-endian int32 trailer. Returns the offset after the trailer, or 0 if anything fails.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Collection of shapes with a trailing integer.
 */
public class PartTable {
    public int partCount;
    public Shape[] parts;
    public int trailer;

    public int parse(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (val != 0xADCAA810) return 0; pos += 4;
        if (data.length - pos < 2) return 0;
        partCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (partCount < 0) return 0;
        parts = new Shape[partCount];
        for (int i = 0; i < partCount; i++) {
            parts[i] = new Shape();
            pos = parts[i].parse(data, pos);
            if (pos <= 0) return 0;
        }
        // The trailer sits after the last Shape, so its position depends on every Shape's parse
        // result.
        if (data.length - pos < 4) return 0;
        trailer = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        return pos;
    }

}
