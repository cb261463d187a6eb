/*
 * Parses a magic-tagged table of MetaRecord entries: a signed 16-bit count follows the four-byte
 * magic, and each record parses from the offset the previous one returned. Returns the offset past
 * the last record, or 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Slot container holding meta records.
 */
public class SlotTable {
    public int slotCount;
    public MetaRecord[] slots;

    public int parse(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (val != 0xDCAC0924) return 0; pos += 4;
        if (data.length - pos < 2) return 0;
        slotCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (slotCount < 0) return 0;
        slots = new MetaRecord[slotCount];
        for (int i = 0; i < slotCount; i++) {
            slots[i] = new MetaRecord();
            pos = slots[i].parse(data, pos);
            // One failed record fails the table.
            if (pos <= 0) return 0;
        }
        return pos;
    }

}
