/*
 * Parses one of two tagged headers from a little-endian byte array. The top-level parse peeks at
 * the first four bytes without advancing and passes the original offset to the matching nested
 * parser, which checks the tag again and consumes it. Both headers carry an 8-byte timestamp, a
 * size and a checksum, and the extended one then hands off to a NamedBlock parser for its payload.
 * Each parse returns the offset after the consumed bytes, or 0 on failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Container2 {
    public BasicHeader basicHeader;
    public ExtendedHeader extendedHeader;

    public static class BasicHeader {
        public long timestamp;
        public int size;
        public int checksum;

        public int parse(byte[] data, int off) {
            if (data==null) { return 0; }
            // Twenty bytes make up the fixed part: a 4-byte tag, an 8-byte timestamp, a 4-byte
            // size and a 4-byte checksum.
            if (data.length - off < 20) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x00aa82a0) { return 0; }
            off += 4;

            timestamp = ByteBuffer.wrap(data, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            size = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            checksum = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            return off;
        }
    }

    public static class ExtendedHeader {
        public NamedBlock payload;
        public long timestamp;
        public int size;
        public int checksum;

        public int parse(byte[] data, int off) {
            if (data==null) { return 0; }
            // Only the fixed 20 bytes are checked here; the payload checks its own length, and if
            // it fails the whole header returns 0.
            if (data.length - off < 20) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0xacac8923) { return 0; }
            off += 4;

            timestamp = ByteBuffer.wrap(data, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            size = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            checksum = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;

            payload = new NamedBlock();
            off = payload.parse(data, off);
            if (off <= 0) return 0;

            return off;
        }
    }

    /**
     * Only the field for the recognised tag is set; an unknown tag or a failing nested parse gives
     * 0.
     */
    public int parse(byte[] data, int off) {
        if (data==null) { return 0; }
        if (data.length - off < 4) { return 0; }
        int magic = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        switch (magic) {
            case 0xacac8923:
                //add extended header
                extendedHeader = new ExtendedHeader();
                off = extendedHeader.parse(data, off);
                break;

            case 0x00aa82a0:
                //add basic header
                basicHeader = new BasicHeader();
                off = basicHeader.parse(data, off);
                break;

            default:
                off = 0;
                break;
        }
        return off;
    }
}
