/*
 * Decodes a list of LayerGroup records: magic, a flags int, a signed 16-bit count, the groups in
 * order, and a trailing checksum int present only when bit 1 of flags is set. A negative count or
 * any failed group returns 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GroupList2 {
    public LayerGroup[] blocks;
    public int blockCount;
    public int checksum;
    private int flags = 0;

    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 4) return 0;
        int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (v != -1994325885) return 0; // 0x89210083
        int ptr = offset + 4;
        // Six bytes: the flags int and the count short.
        if (bytes.length - ptr < 6) return 0;

        flags = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;

        blockCount = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        if (blockCount < 0) return 0;
        blocks = new LayerGroup[blockCount];
        ptr += 2;

        for (int i = 0; i < blockCount; ++i) {
            blocks[i] = new LayerGroup();
            ptr = blocks[i].parse(bytes, ptr);
            if (ptr <= 0) return 0;
        }

        // Example: flags 0x1 with groups ending at offset 100 reads the checksum from bytes 100 to
        // 103 and returns 104.
        if ((flags & 1) != 0) {
            if (bytes.length - ptr < 4) return 0;
            checksum = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            ptr += 4;
        }
        return ptr;
    }
}
