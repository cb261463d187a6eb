/*
 * Parses a tagged record with a flags word and a code, then optional parts in bit order. Bit 0x1
 * adds a 4-byte extra, and bits 0x2, 0x4 and 0x8 add the length-prefixed strings title, note and
 * label. A wrong tag or a short 8-byte header returns 0. A short optional part instead stops
 * parsing and returns the offset reached so far, leaving later fields unset.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class StringRecord {
    public String title;
    public String note;
    public long extra;
    public String label;
    public int code;
    private int flags = 0;

    public int parse(byte[] buf, int off) {
        if (buf == null || buf.length - off < 4) return 0;
        int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (magic != -1993207420) return 0;
        off += 4;
        if (buf.length - off < 8) return 0;
        flags = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;
        code = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;
        if ((flags & 0x1) != 0) {
            if (buf.length - off < 4) return off;
            // The 4-byte int is widened to long with sign extension, so bytes FF FF FF FF give -1.
            extra = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
        }
        if ((flags & 0x2) != 0) {
            if (buf.length - off < 2) return off;
            int len = ByteBuffer.wrap(buf, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            off += 2;
            // A string longer than the remaining bytes returns an offset already past its 2-byte
            // prefix; for example, len 10 with 6 bytes left returns the starting offset plus 2.
            if (buf.length < off + len) return off;
            byte[] titleBytes = new byte[len];
            ByteBuffer.wrap(buf, off, len).get(titleBytes, 0, len);
            // The bytes are decoded with the platform default charset.
            title = new String(titleBytes);
            off += len;
        }
        if ((flags & 0x4) != 0) {
            if (buf.length - off < 2) return off;
            int len = ByteBuffer.wrap(buf, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            off += 2;
            if (buf.length < off + len) return off;
            byte[] noteBytes = new byte[len];
            ByteBuffer.wrap(buf, off, len).get(noteBytes, 0, len);
            note = new String(noteBytes);
            off += len;
        }
        if ((flags & 0x8) != 0) {
            if (buf.length - off < 2) return off;
            int len = ByteBuffer.wrap(buf, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            off += 2;
            if (buf.length < off + len) return off;
            byte[] labelBytes = new byte[len];
            ByteBuffer.wrap(buf, off, len).get(labelBytes, 0, len);
            label = new String(labelBytes);
            off += len;
        }
        return off;
    }

    /**
     * Both hasField4 and hasField8 report flag bits, not whether note or label were actually read.
     */
    public boolean hasField4() {
        return (flags & 0x4) != 0;
    }

    public boolean hasField8() {
        return (flags & 0x8) != 0;
    }
}
