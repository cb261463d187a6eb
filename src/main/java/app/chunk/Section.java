/*
 * Parses a section laid out as a 4-byte tag, a 4-byte id, a name with a 2-byte length prefix, a
 * 2-byte item count, that many NamedEntry structures and a trailing 4-byte total. Returns the
 * offset after total, or 0 for a null buffer, short data, a wrong tag, a negative length or count,
 * or a NamedEntry parse returning 0 or less.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Section {
    public int id;
    public String name;
    public int itemCount;
    public NamedEntry[] items;
    public int total;

    public int parse(byte[] buffer, int offset) {
        if (buffer == null || buffer.length - offset < 4)
            return 0;

        int pos = offset;
        int identifier = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (identifier != 0xAC09CDA2)
            return 0;
        pos += 4;

        if (buffer.length - pos < 6)
            return 0;
        id = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        pos += 4;

        short nameLength = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        pos += 2;
        if (nameLength < 0 || buffer.length - pos < nameLength)
            return 0;
        byte[] nameBytes = new byte[nameLength];
        ByteBuffer.wrap(buffer, pos, nameLength).get(nameBytes, 0, nameLength);
        name = new String(nameBytes);
        pos += nameLength;

        if (buffer.length - pos < 2)
            return 0;
        itemCount = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        pos += 2;
        if (itemCount < 0)
            return 0;
        items = new NamedEntry[itemCount];
        for (int i = 0; i < itemCount; i++) {
            items[i] = new NamedEntry();
            pos = items[i].parse(buffer, pos);
            if (pos <= 0)
                return 0;
        }

        // The total comes after all the entries, so its bounds check can only be made once the
        // last entry's end offset is known.
        if (buffer.length - pos < 4)
            return 0;
        total = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        pos += 4;

        return pos;
    }
}
