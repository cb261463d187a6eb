/*
 * Reads a 4-byte little-endian tag and parses the chunk as one of two kinds, a timestamp pair or a
 * named tag, storing a fresh instance in the matching field. The nested parse is given the tag's
 * own offset and checks the tag again. Unknown tags, short buffers and any failed nested parse
 * return 0, and the other field keeps whatever an earlier call stored.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Variant2 {
    public Stamp stamp;
    public Tag tag;

    public int parse(byte[] buffer, int offset) {
        if (buffer == null || buffer.length - offset < 4)
            return 0;
        int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        switch (kind) {
            case -1466948967 -> {
                tag = new Variant2.Tag();
                return tag.parse(buffer, offset);
            }
            case -628081397 -> {
                stamp = new Variant2.Stamp();
                return stamp.parse(buffer, offset);
            }
            default -> {
                return 0;
            }
        }
    }

    /**
     * The chunk has a fixed size of 20 bytes: the tag, then created and modified as 8-byte longs.
     */
    public static class Stamp {
        public long created;
        public long modified;

        public int parse(byte[] buffer, int offset) {
            if (buffer == null || buffer.length - offset < 4)
                return 0;
            int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (kind != -628081397)
                return 0;
            offset += 4;
            if (buffer.length - offset < 16)
                return 0;
            created = ByteBuffer.wrap(buffer, offset, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            offset += 8;
            modified = ByteBuffer.wrap(buffer, offset, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            offset += 8;
            return offset;
        }
    }

    /**
     * Flags bit 1 adds a length-prefixed name, and bit 2 sets enabled without consuming bytes.
     */
    public static class Tag {
        private int flags = 0;
        public boolean enabled;
        public String name;

        public int parse(byte[] buffer, int offset) {
            if (buffer == null || buffer.length - offset < 4)
                return 0;
            int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (kind != -1466948967)
                return 0;
            offset += 4;
            if (buffer.length - offset < 4)
                return 0;
            flags = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
            if ((flags & 1) != 0) {
                if (buffer.length - offset < 2)
                    return 0;
                int tmp = ByteBuffer.wrap(buffer, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                offset += 2;
                // Unlike the string length checks in ChunkParser, a negative or oversized name
                // length here fails the whole chunk with 0.
                if (tmp < 0 || buffer.length < offset + tmp)
                    return 0;
                byte[] value = new byte[tmp];
                ByteBuffer.wrap(buffer, offset, tmp).get(value, 0, tmp);
                name = new String(value);
                offset += tmp;
            }
            // This is set only after the name, if flagged, was read in full.
            enabled = (flags & 2) != 0;
            return offset;
        }
    }
}
