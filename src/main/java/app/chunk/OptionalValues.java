/*
 * Reads a magic and an int32 flags mask, then up to two int32 values whose presence the mask's low
 * two bits select.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Two conditional int32 values with a flags bit mask.
 */
public class OptionalValues {
    private int flags = 0;
    public int valueA;
    public int valueB;

    public int parse(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (val != 0x8942CC89) return 0; pos += 4;
        if (data.length - pos < 4) return 0;
        flags = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        // Bit 1 gates valueA and bit 2 gates valueB, in that order: flags 3 reads 8 more bytes,
        // while flags 2 reads only valueB from the next 4 bytes.
        if ((flags & 1) != 0) {
            if (data.length - pos < 4) return 0;
            valueA = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        }
        if ((flags & 2) != 0) {
            if (data.length - pos < 4) return 0;
            valueB = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        }
        return pos;
    }

}
