/*
 * Parses a tagged little-endian record made of flags, a size int, a required length-prefixed label
 * and a required weight, plus an Options child when flag bit 0 is set and an enabled value taken
 * from bit 1.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TaggedRecord {
    private int flags = 0;
    public int size;
    public String label;
    public int weight;
    public Options child;
    public boolean enabled;

    public int parse(byte[] data, int off) {
        int temp;
        byte[] tmp;
        if (data==null) { return 0; }
        //header
        if (data.length - off < 14) { return 0; }
        if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x0adecd8a) { return 0; }
        off += 4;

        flags = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;

        size = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;

        temp = ByteBuffer.wrap(data, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        off += 2;
        if (temp < 0 || data.length - off < temp) return 0;
        tmp = new byte[temp];
        ByteBuffer.wrap(data, off, temp).get(tmp, 0, temp);
        label = new String(tmp);
        off += temp;

        if (data.length - off < 4) return 0;
        weight = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;

        if ((flags & 1) != 0) {
            child = new Options();
            off = child.parse(data, off);
            if (off <= 0) return 0;
        }
        // enabled is set only after everything before it has parsed, so on any failure it keeps
        // its prior value.
        enabled = (flags & 2) != 0;
        return off;
    }
}
