/*
 * Parses a tagged table made of a 4-byte tag, an unsigned 16-bit block count and that many
 * NamedBlock entries read back to back. It returns the offset past the last block, or 0 if the
 * header is short or any block rejects.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TableHeader {
    public int parse(byte[] buf, int off) {
        if (buf == null || buf.length - off < 4) return 0;
        int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (magic != -1995400934) return 0;
        off += 4;
        if (buf.length - off < 2) return 0;
        blockCount = ByteBuffer.wrap(buf, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
        blocks = new NamedBlock[blockCount];
        off += 2;
        for (int i = 0; i < blockCount; i++) {
            blocks[i] = new NamedBlock();
            int next = blocks[i].parse(buf, off);
            if (next <= 0) return 0;
            off = next;
        }
        // A count of zero returns off + 6 with an empty array.
        return off;
    }

    public int blockCount;
    public NamedBlock[] blocks;
}
