/*
 * Reads a magic, two little-endian int32 bounds and a length-prefixed name, returning the offset
 * after the name or 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Range marker (start, end, name).
 */
public class NamedRange {
    public int start;
    public int end;
    public String name;

    public int parse(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (val != 0xACA1CDA0) return 0; pos += 4;
        // Ten bytes cover both int32 bounds and the 16-bit name length.
        if (data.length - pos < 10) return 0;
        start = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        end = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        int len = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (len < 0 || data.length - pos < len) return 0;
        byte[] buf = new byte[len]; ByteBuffer.wrap(data, pos, len).get(buf, 0, len);
        // Name bytes decode with the platform default charset; a length of 0 yields an empty name.
        name = new String(buf); pos += len;
        return pos;
    }

}
