/*
 * Parses a record that is just a four-byte little-endian tag, with an outer check of the same tag
 * around it.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Wrapper2 {
    public TerminalRecord inner;

    public static class TerminalRecord {
        // len = 4
        public int parse(byte[] data, int off) {
            if (data==null) { return 0; }
            if (data.length - off < 4) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0xa89d1ee1) { return 0; }
            off += 4;
            return off;
        }
    }

    public int parse(byte[] data, int off) {
        if (data==null) { return 0; }
        if (data.length - off < 4) { return 0; }
        // The offset is not advanced here, so the nested parse consumes the tag and the whole
        // record spans 4 bytes; a mismatch returns 0 without creating inner.
        if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0xa89d1ee1) { return 0; }
        // the inner record reads the same tag again
        inner = new TerminalRecord();
        off = inner.parse(data, off);
        return off;
    }
}
