/*
 * Parses an id, a 4-byte count, a label prefixed by its length and decoded with the platform
 * default charset, and an 8-byte timestamp. It returns the offset past the timestamp, or 0 on
 * failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TimedRecord2 {
    public int count;
    public String label;
    public long timestamp;

    public int parse(byte[] data, int offset) {
        if (data != null && data.length - offset >= 4) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == -392058367) {
                int offset2 = offset + 4;
                // Six bytes cover the count and the label length.
                if (data.length - offset2 < 6) {
                    return 0;
                }
                count = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset2 += 4;
                short strLen = ByteBuffer.wrap(data, offset2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                offset2 += 2;
                // Checks room for the label and the timestamp together. A label length of 5 needs
                // 13 bytes left, and the method then returns offset + 4 + 6 + 5 + 8 = offset + 23.
                if (strLen < 0 || data.length - offset2 < strLen + 8) {
                    return 0;
                }
                byte[] strBytes = new byte[strLen];
                ByteBuffer.wrap(data, offset2, strLen).get(strBytes, 0, strLen);
                label = new String(strBytes);
                offset2 += strLen;
                timestamp = ByteBuffer.wrap(data, offset2, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
                return offset2 + 8;
            }
        }
        return 0;
    }
}
