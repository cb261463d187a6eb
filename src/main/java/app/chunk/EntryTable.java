/*
 * Parses a magic-tagged table of VersionedRecord entries: after the four-byte little-endian magic
 * and a signed 16-bit count, each entry parses from the position the previous one returned. The
 * method returns the offset past the last entry, or 0 on any failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A table containing versioned record entries.
 */
public class EntryTable {
    public int entryCount;
    public VersionedRecord[] entries;

    public int parse(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (val != 0xA8CA0932) return 0; pos += 4;
        if (data.length - pos < 2) return 0;
        entryCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (entryCount < 0) return 0;
        entries = new VersionedRecord[entryCount];
        for (int i = 0; i < entryCount; i++) {
            entries[i] = new VersionedRecord();
            pos = entries[i].parse(data, pos);
            // A 0 from any entry aborts the whole table and leaves entries partly filled.
            if (pos <= 0) return 0;
        }
        return pos;
    }

}
