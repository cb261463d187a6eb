/*
 * Decodes a code and label pair: after the magic, a four-byte code and a signed 16-bit length with
 * that many label bytes, decoded with the platform default charset; returns the offset past the
 * label or 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NamedValue {
    public int code;
    public String label;

    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 4) return 0;
        int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (v != -1993551085) return 0; // 0x892CD313

        int ptr = offset + 4;
        if (bytes.length - ptr < 6) return 0;
        code = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;

        short len = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        ptr += 2;

        // A negative length, from a prefix above 32767, is rejected here.
        if (len < 0 || bytes.length - ptr < len) return 0;
        byte[] buf = new byte[len];
        ByteBuffer.wrap(bytes, ptr, len).get(buf, 0, len);
        label = new String(buf);
        ptr += len;

        return ptr;
    }
}
