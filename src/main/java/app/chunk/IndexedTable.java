/*
 * Parses and rebuilds a table of NamedEntry2 records followed by a list of raw 4-byte indices,
 * with a version word in the header. parse walks the buffer in one pass and threads the offset
 * through each entry's parse. serialize writes the same fields in the same order. The version and
 * the index values are kept as read and are not interpreted here.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IndexedTable {
    public NamedEntry2[] entries;
    public int entryCount;
    public int[] indices;
    public int indexCount;
    public int version;

    /**
     * Layout: id, 4-byte version, 2-byte entry count, entries, 2-byte index count, then that many
     * 4-byte indices. Returns the offset after the last index, or 0 on an id mismatch, a negative
     * count, a failed entry or a truncated index section.
     */
    public int parse(byte[] data, int offset) {
        if (data != null && data.length - offset >= 4) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == -2011100878) {
                int offset2 = offset + 4;
                this.version = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset2 += 4;
                // The count is a signed short, so counts above 32767 read negative and are
                // rejected below.
                this.entryCount = ByteBuffer.wrap(data, offset2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                if (this.entryCount < 0) {
                    return 0;
                }
                this.entries = new NamedEntry2[this.entryCount];
                offset2 += 2;
                for (int i = 0; i < this.entryCount; i++) {
                    this.entries[i] = new NamedEntry2();
                    // Each entry's return value is the start offset of the next entry; a zero or
                    // negative result aborts the whole table.
                    offset2 = this.entries[i].parse(data, offset2);
                    if (offset2 <= 0) {
                        return 0;
                    }
                }
                // Index values are copied as raw ints; the index section is only checked for length.
                if (data.length - offset2 < 2) {
                    return 0;
                }
                this.indexCount = ByteBuffer.wrap(data, offset2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                offset2 += 2;
                // With at most 32767 indices the product is at most 131068, so the multiplication
                // stays within int range. For example, 3 indices need 12 bytes after the count.
                if (this.indexCount < 0 || data.length - offset2 < this.indexCount * 4) {
                    return 0;
                }
                this.indices = new int[this.indexCount];
                int indicesStart = offset2;
                for (int i = 0; i < this.indexCount; i++) {
                    this.indices[i] = ByteBuffer.wrap(data, indicesStart, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    indicesStart += 4;
                }
                // This is the position right after the last index, which equals the post-count
                // offset plus indexCount times 4.
                return indicesStart;
            }
        }
        return 0;
    }

    /**
     * Expects entries and indices to be set, as they are after a successful parse.
     */
    byte[] serialize() {
        byte[][] entryBytes = new byte[this.entries.length][];
        int totalSize = 0;
        for (int i = 0; i < this.entries.length; i++) {
            entryBytes[i] = this.entries[i].serialize();
            totalSize += entryBytes[i].length;
        }
        // The fixed 12 bytes are 4 for the id, 4 for the version, 2 for the entry count and 2 for
        // the index count. Entries totalling 30 bytes plus 3 indices give 30 + 12 + 12 = 54 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(totalSize + (this.indices.length * 4) + 12).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(-2011100878);
        buffer.putInt(this.version);
        buffer.putShort((short) this.entries.length);
        for (byte[] eb : entryBytes) {
            buffer.put(eb);
        }
        buffer.putShort((short) this.indices.length);
        for (int idx : this.indices) {
            buffer.putInt(idx);
        }
        return buffer.array();
    }
}
