/*
 * Parses a tagged, counted sequence of MetaRecord slots. SlotSet.parse checks the tag and passes
 * the same offset to SlotTable, which uses the identical tag value, re-checks it, reads a signed
 * 16-bit count and parses each slot from the end of the previous one.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class SlotSet {
    public static final int MAGIC = -1433856959;

    public SlotTable table;

    public int parse(byte[] data, int offset) {
        if (data == null || data.length - offset < 4) {
            return 0;
        }

        if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
            return 0;
        }

        table = new SlotTable();
        return table.parse(data, offset);
    }

    public static class SlotTable {
        public static final int MAGIC = -1433856959;

        public int count;
        public MetaRecord[] slots;

        public int parse(byte[] data, int offset) {
            // Six bytes cover the tag and count; each slot's bounds are left to MetaRecord.parse.
            if (data == null || data.length - offset < 6) {
                return 0;
            }

            if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
                return 0;
            }

            int c = offset + 4;
            this.count = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
            c += 2;
            if (count < 0) {
                return 0;
            }

            slots = new MetaRecord[count];
            for (int i = 0; i < count; i++) {
                slots[i] = new MetaRecord();
                c = slots[i].parse(data, c);
                // A slot result of 0 or less fails the table; slots already parsed stay in the
                // array.
                if (c <= 0) {
                    return 0;
                }
            }
            return c;
        }
    }
}
