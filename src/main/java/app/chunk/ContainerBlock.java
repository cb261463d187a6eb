/*
 * Reads and writes a tagged container made of a 4-byte tag, flags, an id, an unsigned 16-bit
 * variant count and that many VariantRecord entries. These are followed by an IndexedTable only
 * when flag bit 0x1 is set, then a required ChoiceRecord. parse fills the public fields in that
 * order and returns the offset past the ChoiceRecord, or 0 if any part rejects. toBytes writes the
 * same layout from the stored flags, id and child objects, so it needs variants and choice filled,
 * plus indexTable when bit 0x1 is set.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ContainerBlock {
    public int parse(byte[] buf, int off) {
        // 14 is the fixed header: 4 tag, 4 flags, 4 id and 2 count bytes.
        if (buf == null || buf.length - off < 14) return 0;
        int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (magic != -1983010173) return 0;
        off += 4;
        flags = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;
        id = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;
        variantCount = ByteBuffer.wrap(buf, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
        // The array is sized before the loop, so an entry that fails returns 0 and leaves later
        // slots null.
        variants = new VariantRecord[variantCount];
        off += 2;
        for (int i = 0; i < variantCount; i++) {
            variants[i] = new VariantRecord();
            int next = variants[i].parse(buf, off);
            if (next <= 0) return 0;
            off = next;
        }
        if ((flags & 0x1) != 0) {
            indexTable = new IndexedTable();
            int next = indexTable.parse(buf, off);
            if (next <= 0) return 0;
            off = next;
        }
        // Bits 0x2 and 0x4 only set booleans and add no bytes to the layout.
        compact = (flags & 0x2) != 0;
        wide = (flags & 0x4) != 0;
        choice = new ChoiceRecord();
        int next = choice.parse(buf, off);
        if (next <= 0) return 0;
        return next;
    }

    public int id;
    public VariantRecord[] variants;
    public int variantCount;
    public boolean compact;
    public boolean wide;
    public ChoiceRecord choice;
    public IndexedTable indexTable;
    private int flags = 0;

    public boolean hasExtra() {
        return (flags & 0x1) != 0;
    }

    byte[] toBytes() {
        byte[][] itemBytes = new byte[variants.length][];
        int variantsTotal = 0;
        for (int i = 0; i < variants.length; i++) {
            itemBytes[i] = variants[i].serialize();
            variantsTotal += itemBytes[i].length;
        }
        byte[] idxBytes = null;
        if ((flags & 0x1) != 0) {
            idxBytes = indexTable.serialize();
        }
        byte[] choiceBytes = choice.serialize();
        // Example: two 10-byte variants, no index and a 6-byte choice give 14 + 20 + 6 = 40 bytes.
        int total = 4 + 4 + 4 + 2 + variantsTotal + ((flags & 0x1) != 0 ? idxBytes.length : 0) + choiceBytes.length;
        ByteBuffer bb = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(-1983010173);
        bb.putInt(flags);
        bb.putInt(id);
        // The count is taken from variants.length, not from variantCount.
        bb.putShort((short) variants.length);
        for (int i = 0; i < variants.length; i++) {
            bb.put(itemBytes[i]);
        }
        if ((flags & 0x1) != 0) {
            bb.put(idxBytes);
        }
        bb.put(choiceBytes);
        return bb.array();
    }
}
