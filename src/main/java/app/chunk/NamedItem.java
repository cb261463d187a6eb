/*
 * Parses a tagged item: flags, a 32-bit code, a length-prefixed name, a Variant marker and, when
 * flag bit 0 is set, an 8-byte little-endian double weight.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class NamedItem {
    private static final int MAGIC = -1466130032;

    private int flags;
    public int code;
    public String name;
    public Variant payload;
    public double weight;

    public NamedItem() {
        flags = 0;
    }

    public int parse(byte[] data, int offset) {
        if (data == null || data.length - offset < 4) {
            return 0;
        }
        if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
            return 0;
        }

        int c = offset + 4;
        flags = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
        c += 4;

        code = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
        c += 4;

        int nameLength = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
        c += 2;
        // Negative lengths from the signed 16-bit read are rejected, and a name longer than the
        // remaining bytes fails the item.
        if (nameLength < 0 || data.length - c < nameLength) {
            return 0;
        }

        byte[] nameBytes = new byte[nameLength];
        ByteBuffer.wrap(data, c, nameLength).get(nameBytes, 0, nameLength);
        name = new String(nameBytes);
        c += nameLength;

        payload = new Variant();
        // Variant.parse returns 0 for an unknown tag, which makes the next check fail the item.
        c = payload.parse(data, c);

        if (c <= 0) {
            return 0;
        }

        // Without flag bit 0 the weight is not read and keeps its previous value, zero on a new
        // instance.
        if ((flags & 1) != 0) {
            weight = ByteBuffer.wrap(data, c, 8).order(LITTLE_ENDIAN).getDouble();
            c += 8;
        }
        return c;
    }
}
