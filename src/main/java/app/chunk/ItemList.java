package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ItemList {
    public ColumnInfo[] items;
    public int itemCount;

    /**
     * Layout: id, signed 2-byte count, then count ColumnInfo records. Returns the offset past the
     * last one, or 0 on an id mismatch, a negative count, or when any item parse returns zero or less.
     */
    public int parse(byte[] data, int offset) {
        if (data != null && data.length - offset >= 4) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == -1400853495) {
                int offset2 = offset + 4;
                itemCount = ByteBuffer.wrap(data, offset2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                if (itemCount < 0) {
                    return 0;
                }
                items = new ColumnInfo[itemCount];
                offset2 += 2;
                for (int i = 0; i < itemCount; i++) {
                    items[i] = new ColumnInfo();
                    offset2 = items[i].parse(data, offset2);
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
