/*
 * Reads and writes a tagged little-endian structure: a 4-byte tag, a 4-byte id, then a
 * RecordContainer and a Bundle2, parsed in that order with each starting where the previous one
 * ended. parse returns the offset just past the structure so calls can be chained, and toBytes
 * writes the same layout back.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Binding {
    public int id;
    public RecordContainer header;
    public Bundle2 trailer;

    /**
     * Returns 0 for a null buffer, fewer than 4 bytes for the tag or id, a wrong tag, or a nested
     * parse that returns 0 or less.
     */
    public int parse(byte[] buffer, int offset) {
        if (buffer == null || buffer.length - offset < 4)
            return 0;

        int pos = offset;
        int identifier = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (identifier != 0xA8910A23)
            return 0;
        pos += 4;

        if (buffer.length - pos < 4)
            return 0;
        id = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        pos += 4;

        header = new RecordContainer();
        pos = header.parse(buffer, pos);
        if (pos <= 0)
            return 0;

        trailer = new Bundle2();
        pos = trailer.parse(buffer, pos);
        if (pos <= 0)
            return 0;

        return pos;
    }

    byte[] toBytes() {
        byte[] headerBytes = header.serialize();
        byte[] trailerBytes = trailer.serialize();

        int totalLength = 8 // Initial 8 bytes
                + headerBytes.length  // Header Container bytes
                + trailerBytes.length; // Trailer bytes

        ByteBuffer bb = ByteBuffer.allocate(totalLength).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(0xA8910A23);
        bb.putInt(id);
        bb.put(headerBytes);
        bb.put(trailerBytes);

        return bb.array();
    }
}
