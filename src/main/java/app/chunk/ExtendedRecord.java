/*
 * Parses a tagged little-endian record holding flags, a nested LayerGroup and, when flag bit 0 is
 * set, a name with a 16-bit length prefix.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ExtendedRecord {
    private int flags = 0;
    public String name;
    public LayerGroup child;

    public int parse(byte[] data, int off) {
        int temp;
        byte[] tmp;
        if (data==null) { return 0; }
        // header
        if (data.length - off < 8) { return 0; }
        if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x8930cda3) { return 0; }

        off += 4;

        flags = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;

        child = new LayerGroup();
        off = child.parse(data, off);
        // The child must parse, but the name is optional: a buffer too short for it ends the parse
        // successfully and leaves name null.
        if (off <= 0) return 0;
        if (hasName()) {
            // label
            if (data.length - off < 2) return off;
            // The length is read as a signed short, so a prefix of 0x8000 or above is negative and
            // stops the name; for example, bytes 05 00 mean 5 name bytes.
            temp = ByteBuffer.wrap(data, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            off += 2;
            if (temp < 0 || data.length - off < temp) return off;
            tmp = new byte[temp];
            ByteBuffer.wrap(data, off, temp).get(tmp, 0, temp);
            name = new String(tmp);
            off += temp;
        }
        return off;
    }

    public boolean hasName() {
        return (flags & 0b1) != 0;
    }
}
