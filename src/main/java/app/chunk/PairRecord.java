/*
 * Reads and writes a fixed 12-byte record: a little-endian tag followed by two ints. parse returns
 * off + 12 on success, and toBytes rebuilds the same bytes from first and second.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PairRecord {
    public int parse(byte[] buf, int off) {
        if (buf == null || buf.length - off < 4) return 0;
        int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (magic != -2134192989) return 0;
        // The full length is checked only after the tag matches, so a wrong tag returns 0 before
        // any size test.
        if (buf.length - off < 12) return 0;
        off += 4;
        first = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;
        second = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        return off + 4;
    }

    public int first;
    public int second;

    byte[] toBytes() {
        ByteBuffer bb = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(-2134192989);
        bb.putInt(first);
        bb.putInt(second);
        return bb.array();
    }
}
