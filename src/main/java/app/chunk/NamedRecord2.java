/*
 * Parses a tagged little-endian record with a required length-prefixed name, a label when flag bit
 * 0 is set, a required weight int, and a limit int when flag bit 1 is set.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NamedRecord2 {
    public String name;
    public String label;
    private int flags = 0;
    public int weight;
    public int limit;

    public int parse(byte[] data, int off) {
        int temp;
        byte[] tmp;
        // header
        if (data==null) { return 0; }
        // Ten bytes cover the tag, the flags and the name's length prefix; later fields are
        // bounds-checked one at a time.
        if (data.length - off < 10) { return 0; }
        if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x89341109) { return 0; }
        off += 4;

        flags = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;

        temp = ByteBuffer.wrap(data, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        off += 2;
        if (temp < 0 || data.length - off < temp) return 0;
        tmp = new byte[temp];
        ByteBuffer.wrap(data, off, temp).get(tmp, 0, temp);
        name = new String(tmp);
        off += temp;

        if ((flags & 1) != 0) {
            // label is optional
            if (data.length - off < 2) return off;
            temp = ByteBuffer.wrap(data, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            off += 2;
            if (temp < 0 || data.length - off < temp) return off;
            tmp = new byte[temp];
            ByteBuffer.wrap(data, off, temp).get(tmp, 0, temp);
            label = new String(tmp);
            off += temp;
        }
        // With flags 3, a 2-byte name and a 1-byte label, the record spans 4 + 4 + 2 + 2 + 2 + 1 +
        // 4 + 4 = 23 bytes.
        if (data.length - off < 4) return 0;
        weight = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;
        if ((flags & 2) != 0) {
            if (data.length - off < 4) return 0;
            limit = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
        }
        return off;
    }
}
