/*
 * Parses and writes a named entry: an id, 4-byte flags, a name prefixed by its length, a 4-byte
 * tag, and a 4-byte extra value that is present only when bit 0 of flags is set. Both directions
 * use the platform default charset for the name, so the bytes round-trip on the same platform.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NamedEntry2 {
    public int extraValue;
    /**
     * Only parse assigns this, so an entry built in code serializes with flags 0 and no extra
     * value.
     */
    private int flags = 0;
    public String name;
    public int tag;

    public int parse(byte[] data, int offset) {
        if (data != null && data.length - offset >= 4) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == -1994258157) {
                int offset2 = offset + 4;
                flags = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset2 += 4;
                short strLen = ByteBuffer.wrap(data, offset2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                offset2 += 2;
                // Rejects a negative name length and one that would run past the end of data.
                if (strLen < 0 || strLen > data.length - offset2) {
                    return 0;
                }
                byte[] strBytes = new byte[strLen];
                ByteBuffer.wrap(data, offset2, strLen).get(strBytes, 0, strLen);
                name = new String(strBytes);
                offset2 += strLen;
                tag = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset2 += 4;
                // The extra value is read only when bit 0 is set, and serialize applies the same
                // test, so the two sides agree on the entry's size.
                if ((flags & 1) != 0) {
                    extraValue = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    offset2 += 4;
                }
                return offset2;
            }
        }
        return 0;
    }

    byte[] serialize() {
        // A null name is written as a zero-length name.
        byte[] nameBytes = (this.name == null) ? new byte[0] : this.name.getBytes();
        int extraSize = ((this.flags & 1) != 0) ? 4 : 0;
        // The base 14 bytes are id, flags, name length and tag (4 + 4 + 2 + 4). A name that
        // encodes to 3 bytes, with bit 0 set, gives 14 + 3 + 4 = 21.
        int totalSize = 14 + nameBytes.length + extraSize;
        ByteBuffer buffer = ByteBuffer.allocate(totalSize).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(-1994258157);
        buffer.putInt(this.flags);
        buffer.putShort((short) nameBytes.length);
        buffer.put(nameBytes);
        buffer.putInt(this.tag);
        if ((this.flags & 1) != 0) {
            buffer.putInt(this.extraValue);
        }
        return buffer.array();
    }
}
