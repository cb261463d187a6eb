/*
 * Parses an id, a signed 2-byte count and that many TaggedRecord entries, each starting where the
 * previous one ended. It returns the final offset, or 0 on failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SlotList {
    public TaggedRecord[] slots;
    public int slotCount;

    public int parse(byte[] data, int offset) {
        // The 6 bytes cover the 4-byte id and the 2-byte count, so both header reads stay in
        // range.
        if (data != null && data.length - offset >= 6) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == -1395848944) {
                int offset2 = offset + 4;
                slotCount = ByteBuffer.wrap(data, offset2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                // A count with its top bit set reads negative and is rejected.
                if (slotCount < 0) {
                    return 0;
                }
                slots = new TaggedRecord[slotCount];
                offset2 += 2;
                for (int i = 0; i < slotCount; i++) {
                    slots[i] = new TaggedRecord();
                    offset2 = slots[i].parse(data, offset2);
                    if (offset2 <= 0) {
                        return 0;
                    }
                }
                return offset2;
            }
        }
        return 0;
    }
}
