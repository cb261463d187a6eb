/*
 * Parses a tagged block whose body holds an unsigned 16-bit count of Section2 entries, an unsigned
 * 16-bit count of MetaRecord entries and a closing 4-byte trailer. MagicBlock only checks the tag
 * and passes the unchanged offset to MagicBlockBody. The body checks the tag again, fills its
 * counts, arrays and trailer, and returns the offset past the trailer, or 0 on any short read or
 * rejected entry.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MagicBlock {
    public int parse(byte[] buf, int off) {
        if (buf == null || buf.length - off < 4) return 0;
        int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (magic != 672731921) return 0;
        // The body re-reads the same magic from the start offset
        body = new MagicBlockBody();
        return body.parse(buf, off);
    }

    public static class MagicBlockBody {
        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != 672731921) return 0;
            off += 4;
            // Each fixed-width read has its own length check, so a buffer that ends early yields 0
            // rather than a partial offset.
            if (buf.length - off < 2) return 0;
            sectionCount = ByteBuffer.wrap(buf, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            sections = new Section2[sectionCount];
            off += 2;
            // Entries are read back to back, each starting at the offset the previous one
            // returned.
            for (int i = 0; i < sectionCount; i++) {
                sections[i] = new Section2();
                int next = sections[i].parse(buf, off);
                if (next <= 0) return 0;
                off = next;
            }
            if (buf.length - off < 2) return 0;
            recordCount = ByteBuffer.wrap(buf, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            off += 2;
            records = new MetaRecord[recordCount];
            for (int i = 0; i < recordCount; i++) {
                records[i] = new MetaRecord();
                int next = records[i].parse(buf, off);
                if (next <= 0) return 0;
                off = next;
            }
            if (buf.length - off < 4) return 0;
            trailer = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            // The trailer is stored without any check of its value.
            return off + 4;
        }

        public int sectionCount;
        public Section2[] sections;
        public int recordCount;
        public MetaRecord[] records;
        public int trailer;
    }

    public MagicBlockBody body;
}
