/*
 * Parses a record with a fixed header of flags, revision, timestamp and a length-prefixed label,
 * followed by flag-controlled fields and a required name. After the label come optional 16-byte
 * keys (bit 1) and then the name. The name is followed by optional scale (bit 2), offset (bit 4),
 * extraValue (bit 8) and a 16-byte digest (bit 32). Bit 16 sets enabled without using any bytes.
 * Returns the offset past the last field read, or 0 on any mismatch or truncation.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MetaRecord {

    // presence bits for the optional fields
    private int flags = 0;
    public int timestamp;
    public String label;
    public String name;
    public int revision;
    public double scale;
    public double offset;
    public boolean enabled;
    public int extraValue;
    public int keyCount;
    public byte[][] keys;
    public byte[] digest;

    public int parse(byte[] buf, int from) {

        if (buf == null || (buf.length - from) < 4) return 0;
        if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1551259096) return 0;
        from += 4;
        // 14 covers flags, revision, timestamp and the label length prefix (4 + 4 + 4 + 2), so
        // those four reads need no checks of their own.
        if (buf.length - from < 14) return 0;

        this.flags = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        from += 4;

        this.revision = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        from += 4;

        this.timestamp = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        from += 4;

        short tmp0 = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        from += 2;
        // The label bytes are checked separately here because the 14-byte check only covered their
        // length prefix.
        if (tmp0 < 0 || buf.length - from < tmp0) return 0;
        byte[] tmp1 = new byte[tmp0];
        ByteBuffer.wrap(buf, from, tmp0).get(tmp1, 0, tmp0);
        this.label = new String(tmp1);
        from += tmp0;

        if ((this.flags & 1) != 0) {

            if (buf.length - from < 2) return 0;
            this.keyCount = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            from += 2;
            // Checks that all keys fit before allocating: a keyCount of 3 needs 48 bytes after the
            // count.
            if (this.keyCount < 0 || buf.length - from < this.keyCount * 16) return 0;

            this.keys = new byte[this.keyCount][];
            for (int idx = 0; idx < this.keyCount; idx++) {
                this.keys[idx] = new byte[16];
                ByteBuffer.wrap(buf, from, 16).get(this.keys[idx], 0, 16);
                from += 16;
            }
        }

        // The name follows the keys, so where it starts depends on whether bit 1 was set.
        if (buf.length - from < 2) return 0;
        short tmp2 = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        from += 2;
        if (tmp2 < 0 || buf.length - from < tmp2) return 0;
        byte[] tmp3 = new byte[tmp2];
        ByteBuffer.wrap(buf, from, tmp2).get(tmp3, 0, tmp2);
        this.name = new String(tmp3);
        from += tmp2;

        if ((this.flags & 2) != 0) {
            if (buf.length - from < 8) return 0;
            this.scale = ByteBuffer.wrap(buf, from, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
            from += 8;
        }

        if ((this.flags & 4) != 0) {
            if (buf.length - from < 8) return 0;
            this.offset = ByteBuffer.wrap(buf, from, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
            from += 8;
        }

        // Like scale and offset, extraValue is assigned only when its bit is set; otherwise it
        // keeps whatever value the object already had.
        if ((this.flags & 8) != 0) {
            if (buf.length - from < 4) return 0;
            this.extraValue = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            from += 4;
        }

        // Derived from the flag alone, so it is recomputed on every parse and reads no bytes.
        this.enabled = (this.flags & 16) != 0;

        if ((this.flags & 32) != 0) {
            if (buf.length - from < 16) return 0;
            this.digest = new byte[16];
            ByteBuffer.wrap(buf, from, 16).get(this.digest, 0, 16);
            from += 16;
        }

        return from;
    }
}
