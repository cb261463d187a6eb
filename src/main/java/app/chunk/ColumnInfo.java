package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ColumnInfo {
    public int id;
    public String label;
    public PayloadEnvelope spec;
    public int count;
    public int maxCount;

    /**
     * Layout: magic, id int, length-prefixed label, the spec PayloadEnvelope, count int, maxCount
     * int.
     */
    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 4) return 0;
        int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (v != 0x3DC8A9C1) return 0;

        int ptr = offset + 4;
        id = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;

        short len = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        ptr += 2;
        if (len < 0 || bytes.length - ptr < len) return 0;
        byte[] buf = new byte[len];
        ByteBuffer.wrap(bytes, ptr, len).get(buf, 0, len);
        label = new String(buf);
        ptr += len;

        spec = new PayloadEnvelope();
        ptr = spec.parse(bytes, ptr);
        if (ptr <= 0) return 0;
        if (bytes.length - ptr < 8) return 0;

        count = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;
        maxCount = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;

        return ptr;
    }
}
