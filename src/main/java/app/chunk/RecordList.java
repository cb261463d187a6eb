/*
 * Parses a tagged list of FileEntry2 records: a signed 16-bit count followed by that many records
 * read back to back. Returns the offset after the last record, or 0 when the tag, the count or any
 * record fails to parse.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordList {

    public int count;
    public FileEntry2[] records;

    public int parse(byte[] buf, int from) {

        if (buf == null || (buf.length - from) < 4) return 0;
        if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1995401200) return 0;
        from += 4;

        if (buf.length - from < 2) return 0;
        count = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        from += 2;
        // A count of zero is accepted; it yields an empty array and returns the offset just past
        // the count.
        if (count < 0) return 0;

        records = new FileEntry2[this.count];
        int nxt = from;
        for (int idx = 0; idx < this.count; idx++) {
            records[idx] = new FileEntry2();
            nxt = records[idx].parse(buf, nxt);
            if (nxt <= 0) return 0;
        }

        return nxt;
    }
}
