/*
 * Parses one record made of a tag, a flags word and up to four optional fields. The low four flag
 * bits say which fields are present, and they are read in a fixed order: name, title, code, then a
 * 16-byte payload. Returns the offset past the last field present, or 0 on a bad tag or truncated
 * input.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EntryRecord {

    // presence bits for the optional fields
    private int flags = 0;
    public String name;
    public String title;
    public int code;
    public byte[] payload;

    public int parse(byte[] buf, int from) {

        if (buf == null || (buf.length - from) < 4) return 0;
        if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1995331071) return 0;
        from += 4;
        if (buf.length - from < 4) return 0;

        this.flags = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        from += 4;

        // Example: flags 9 with a 3-byte name reads 2 + 3 bytes for the name, skips title and
        // code, then reads 16 payload bytes, ending 21 bytes after the flags word.
        int idx = from;
        if ((this.flags & 1) != 0) {
            if (buf.length - idx < 2) return 0;
            short tmp0 = ByteBuffer.wrap(buf, idx, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            idx += 2;
            // Lengths are signed shorts, so a prefix above 32767 reads back negative and is
            // rejected here along with any string that runs past the buffer.
            if (tmp0 < 0 || buf.length < idx + tmp0) return 0;
            byte[] tmp1 = new byte[tmp0];
            ByteBuffer.wrap(buf, idx, tmp0).get(tmp1, 0, tmp0);
            // Bytes are decoded with the platform default charset.
            name = new String(tmp1);
            idx += tmp0;
        }

        if ((this.flags & 2) != 0) {
            if (buf.length - idx < 2) return 0;
            short tmp2 = ByteBuffer.wrap(buf, idx, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            idx += 2;
            if (tmp2 < 0 || buf.length < idx + tmp2) return 0;
            byte[] tmp3 = new byte[tmp2];
            ByteBuffer.wrap(buf, idx, tmp2).get(tmp3, 0, tmp2);
            title = new String(tmp3);
            idx += tmp2;
        }

        // code is a fixed 4-byte int with no length prefix, so only its own width is checked.
        if ((this.flags & 4) != 0) {
            if (buf.length - idx < 4) return 0;
            code = ByteBuffer.wrap(buf, idx, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            idx += 4;
        }

        if ((this.flags & 8) != 0) {
            if (buf.length - idx < 16) return 0;
            payload = new byte[16];
            ByteBuffer.wrap(buf, idx, 16).get(payload);
            idx += 16;
        }

        return idx;
    }

    /**
     * Reflects the flags from the most recent parse, and is false before any parse.
     */
    public boolean hasPayload() {

        return (flags & 8) != 0;
    }
}
