/*
 * Parses one of three little-endian chunks picked by a leading tag: a header chunk with flags, a
 * count and an optional length-prefixed label, or one of two chunks that hold only a tag. The
 * outer parse peeks at the tag and gives the same offset to the chosen parser, which checks the
 * tag again and returns the offset after the chunk, or 0 for null, short or mismatched input.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Section3 {
    public HeaderChunk headerChunk;
    public ListChunk listChunk;
    public EndChunk endChunk;

    public static class EndChunk {
        // len = 4
        public int parse(byte[] data, int off) {
            if (data==null) { return 0; }
            if (data.length - off < 4) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x001b4444) { return 0; }
            // A chunk that holds only a tag advances exactly 4 bytes on success.
            off += 4;
            return off;
        }
    }

    public static class ListChunk {
        // len = 4
        public int parse(byte[] data, int off) {
            if (data==null) { return 0; }
            if (data.length - off < 4) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x001b3333) { return 0; }
            off += 4;
            return off;
        }
    }

    public static class HeaderChunk {
        private int flags = 0;
        public String label;
        public int count;

        public int parse(byte[] data, int off) {
            int temp;
            byte[] tmp;
            if (data==null) { return 0; }
            // header
            if (data.length - off < 12) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x001b2222) { return 0; }
            off += 4;
            flags = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            count = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;

            if ((flags & 1) != 0) {
                // label
                if (data.length - off < 2) return off;
                temp = ByteBuffer.wrap(data, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                off += 2;
                if (temp < 0 || data.length - off < temp) return off;
                tmp = new byte[temp];
                ByteBuffer.wrap(data, off, temp).get(tmp, 0, temp);
                label = new String(tmp);
                off += temp;
            }
            return off;
        }
    }

    /**
     * Only the field for the matching tag is assigned; an unknown tag returns 0 and touches no
     * field.
     */
    public int parse(byte[] data, int off) {
        if (data==null) { return 0; }
        if (data.length - off < 4) { return 0; }
        int magic = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        switch (magic) {
            case 0x001b2222:
                headerChunk = new HeaderChunk();
                off = headerChunk.parse(data, off);
                break;

            case 0x001b3333:
                listChunk = new ListChunk();
                off = listChunk.parse(data, off);
                break;

            case 0x001b4444:
                endChunk = new EndChunk();
                off = endChunk.parse(data, off);
                break;

            default:
                off = 0;
                break;
        }
        return off;
    }
}
