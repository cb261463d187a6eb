/*
 * Parses a tagged list of StringRecord entries: a signed 16-bit count, then each entry read from
 * where the last one ended. Returns the end offset, or 0 when the tag, the count or any entry
 * fails.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GroupList {

    public int groupCount;
    public StringRecord[] groups;

    public int parse(byte[] buf, int from) {

        if (buf == null || (buf.length - from) < 4) return 0;
        if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1994389454) return 0;
        from += 4;

        if (buf.length - from < 2) return 0;
        groupCount = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        from += 2;
        if (groupCount < 0) return 0;

        groups = new StringRecord[this.groupCount];
        int nxt = from;
        for (int idx = 0; idx < this.groupCount; idx++) {
            groups[idx] = new StringRecord();
            nxt = groups[idx].parse(buf, nxt);
            // A failing entry makes the whole list return 0, and groups keeps the entries parsed
            // so far.
            if (nxt <= 0) return 0;
        }

        return nxt;
    }
}
