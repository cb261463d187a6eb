/*
 * Decodes a record of up to three optional ints: after the magic, a presence-flag int says which
 * follow, in the fixed order first, second, third for bits 1, 2 and 4. The has methods report
 * those same bits from the last parse.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Options {
    public int first;
    public int second;
    public int third;

    /**
     * Bits from the last parse; fields whose bit is clear are not reset.
     */
    private int presentFlags = 0;

    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 4) return 0;
        int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (v != -1995894760) return 0; // 0x89091018
        int ptr = offset + 4;
        if (bytes.length - ptr < 4) return 0;

        presentFlags = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;

        // Example: flags 5 reads first and third only, consuming 4 + 4 + 4 + 4 = 16 bytes, and
        // second keeps its prior value.
        if ((presentFlags & 1) != 0) {
            if (bytes.length - ptr < 4) return 0;
            first = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            ptr += 4;
        }

        if ((presentFlags & 2) != 0) {
            if (bytes.length - ptr < 4) return 0;
            second = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            ptr += 4;
        }

        if ((presentFlags & 4) != 0) {
            if (bytes.length - ptr < 4) return 0;
            third = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            ptr += 4;
        }

        return ptr;
    }

    // convenience getters
    public boolean hasThird() { return (presentFlags & 4) != 0; }

    public boolean hasSecond() { return (presentFlags & 2) != 0; }

    public boolean hasFirst() { return (presentFlags & 1) != 0; }
}
