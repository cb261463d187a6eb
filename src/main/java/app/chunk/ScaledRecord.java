/*
 * Parses a record with a flags word, a kind, and a counted run of EntryRecord children, followed
 * by optional tail fields chosen by flag bits. The children come before the optional doubles and
 * ints, so their parsed length decides where those fields start. Returns the end offset, or 0 on
 * failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ScaledRecord {

    // presence bits for the optional fields
    private int flags = 0;
    public int kind;
    public double minValue;
    public double maxValue;
    public int rangeStart;
    public int rangeEnd;
    public boolean hasRange;
    public int entryCount;
    public EntryRecord[] entries;

    public int parse(byte[] buf, int from) {

        if (buf == null || (buf.length - from) < 4) return 0;
        if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1466785756) return 0;
        from += 4;
        // 10 is flags 4 + kind 4 + entry count 2, which covers the three reads that follow.
        if (buf.length - from < 10) return 0;

        this.flags = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        from += 4;

        this.kind = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        from += 4;

        entryCount = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        from += 2;
        if (entryCount < 0) return 0;

        entries = new EntryRecord[this.entryCount];
        int nxt = from;
        // Example: two entries with no optional fields are 8 bytes each (tag and flags), so nxt
        // moves 16 bytes past the count.
        for (int idx = 0; idx < this.entryCount; idx++) {
            entries[idx] = new EntryRecord();
            nxt = entries[idx].parse(buf, nxt);
            if (nxt <= 0) return 0;
        }

        // The tail order is minValue (bit 1), maxValue (bit 2), rangeStart (bit 4), rangeEnd (bit
        // 8); for example, flags 5 reads 8 + 4 = 12 bytes.
        if ((this.flags & 1) != 0) {
            if (buf.length - nxt < 8) return 0;
            this.minValue = ByteBuffer.wrap(buf, nxt, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
            nxt += 8;
        }

        if ((this.flags & 2) != 0) {
            if (buf.length - nxt < 8) return 0;
            this.maxValue = ByteBuffer.wrap(buf, nxt, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
            nxt += 8;
        }

        if ((this.flags & 4) != 0) {
            if (buf.length - nxt < 4) return 0;
            this.rangeStart = ByteBuffer.wrap(buf, nxt, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            nxt += 4;
        }

        if ((this.flags & 8) != 0) {
            if (buf.length - nxt < 4) return 0;
            this.rangeEnd = ByteBuffer.wrap(buf, nxt, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            nxt += 4;
        }

        // Bit 16 only sets hasRange and reads no bytes, whether or not rangeStart or rangeEnd were
        // present.
        this.hasRange = (this.flags & 16) != 0;

        return nxt;
    }

    /**
     * True exactly when minValue was present in the last parse, because both test bit 1.
     */
    public boolean isFlagged() {

        return (flags & 1) != 0;
    }
}
