/*
 * Parses one of two little-endian records picked by a leading tag. One is a name record holding
 * only a length-prefixed string; the other is a container holding a count, a required
 * length-prefixed label and a nested ChunkSet2. The outer parse peeks at the tag and gives the
 * unchanged offset to the chosen parser, which checks the tag again and returns the offset after
 * the record, or 0 on failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Frame {
    public NameRecord nameRecord;
    public NamedContainer namedRecord;

    public static class NamedContainer {
        public int count;
        public String label;
        public ChunkSet2 child;

        public int parse(byte[] data, int off) {
            int temp;
            byte[] tmp;
            if (data==null) { return 0; }

            // Ten bytes cover the tag, the count and the 2-byte label length; the label itself is
            // checked against the remaining bytes once its length is read.
            if (data.length - off < 10) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x2810a023) { return 0; }
            off += 4;
            count = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;

            temp = ByteBuffer.wrap(data, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            off += 2;
            // The label is required, so a negative length, or one longer than the bytes left,
            // fails with 0; for example, a length of 3 with 2 bytes left fails.
            if (temp < 0 || data.length - off < temp) return 0;
            tmp = new byte[temp];
            ByteBuffer.wrap(data, off, temp).get(tmp, 0, temp);
            // new String decodes the bytes with the platform default charset.
            label = new String(tmp);
            off += temp;

            child = new ChunkSet2();
            off = child.parse(data, off);
            if (off <= 0) return 0; // error
            return off;
        }
    }

    public static class NameRecord {
        public String name;

        public int parse(byte[] data, int off) {
            int temp;
            byte[] tmp;
            if (data==null) { return 0; }
            // Six bytes: the tag plus the 2-byte length; a length of 0 gives an empty name and a
            // 6-byte record.
            if (data.length - off < 6) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0xa800120a) { return 0; }
            off += 4;
            temp = ByteBuffer.wrap(data, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            off += 2;
            if (temp < 0 || data.length - off < temp) return 0;
            tmp = new byte[temp];
            ByteBuffer.wrap(data, off, temp).get(tmp, 0, temp);
            name = new String(tmp);
            off += temp;
            return off;
        }
    }

    public int parse(byte[] data, int off) {
        if (data==null) { return 0; }
        if (data.length - off < 4) { return 0; }
        int magic = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        switch (magic) {
            case 0xa800120a:
                nameRecord = new NameRecord();
                off = nameRecord.parse(data, off);
                break;

            case 0x2810a023:
                namedRecord = new NamedContainer();
                off = namedRecord.parse(data, off);
                break;

            default:
                off = 0;
                break;
        }
        return off;
    }
}
