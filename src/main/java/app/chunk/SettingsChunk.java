/*
 * Same eight-byte layout as FlagsChunk, a four-byte little-endian tag and a flags word with
 * firstFlag and secondFlag from its low bits, but with its own tag, so neither parse accepts the
 * other's bytes.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SettingsChunk {

    public boolean firstFlag;
    public boolean secondFlag;

    private int flags = 0;

    /**
     * Returns the offset after eight bytes, or 0 on null, short input or a different tag.
     */
    public int parse(byte[] data, int start) {
        int length = 4;
        if (data == null || data.length - start < length) return 0;
        int idHash = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (idHash != -1400290036) return 0;
        start += length;
        length = 4;
        if (data.length - start < length) return 0;
        flags = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
        start += length;

        firstFlag = (flags & 1) != 0;
        secondFlag = (flags & 2) != 0;

        return start;
    }

    byte[] toBytes() {
        int length = 8;
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        int idHash = -1400290036;
        buffer.putInt(idHash);
        buffer.putInt(flags);
        return buffer.array();
    }

}
