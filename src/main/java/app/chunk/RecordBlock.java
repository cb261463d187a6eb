/*
 * Parses a tagged little-endian block of flags, a version and a 16-bit item count, followed by
 * that many TableBlock records in sequence, then a title (flag bit 0) and a description (flag bit
 * 1), each a string with a 16-bit length prefix.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordBlock {
    public int version;
    public int count;
    private int flags = 0;
    public String title;
    public String description;
    public TableBlock[] items;

    public int parse(byte[] data, int off) {
        int temp;
        byte[] tmp;

        // Fourteen bytes form the fixed header: a 4-byte tag, 4-byte flags, 4-byte version and
        // 2-byte count.
        if ((data==null) || (data.length - off < 14)) { return 0; }
        if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0xf1234590) { return 0; }
        off += 4;

        flags = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;

        version = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;

        count = ByteBuffer.wrap(data, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        off += 2;
        // The count is a signed short, so values of 0x8000 and above read as negative and are
        // rejected; a count of 0 gives an empty items array.
        if (count < 0) return 0;
        items = new TableBlock[count];

        //items
        for (int i = 0; i < count; i++) {
            items[i] = new TableBlock();
            // Each item starts where the previous one ended; a failing item fails the whole block
            // and leaves the entries after it null.
            off = items[i].parse(data, off);
            if (off <= 0) return 0; // error
        }

        //title
        if ((flags & 1) != 0) {
            // A string that does not fit ends the parse successfully at the current offset, so a
            // missing title also skips the description.
            if (data.length - off < 2) return off;
            temp = ByteBuffer.wrap(data, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            off += 2;
            if (temp < 0 || data.length - off < temp) return off;
            tmp = new byte[temp];
            ByteBuffer.wrap(data, off, temp).get(tmp, 0, temp);
            title = new String(tmp);
            off += temp;
        }
        //info
        if ((flags & 2) != 0) {
            if (data.length - off < 2) return off;
            temp = ByteBuffer.wrap(data, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            off += 2;
            if (temp < 0 || data.length - off < temp) return off;
            tmp = new byte[temp];
            ByteBuffer.wrap(data, off, temp).get(tmp, 0, temp);
            description = new String(tmp);
            off += temp;
        }
        return off;
    }
}
