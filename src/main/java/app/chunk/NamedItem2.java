/*
 * Decodes a named item: magic, an id int, a length-prefixed name string, then a ChunkContainer2
 * read by its parseChunk from the following offset. The container's result is returned as this
 * record's end, and a non-positive result fails the whole item with 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NamedItem2 {
    public int id;
    public String name;
    public ChunkContainer2 details;

    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 4) return 0;
        int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (v != -1559631856) return 0; // 0xA309E810
        int ptr = offset + 4;
        // Six bytes: id and name length.
        if (bytes.length - ptr < 6) return 0;

        id = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;
        short len = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        ptr += 2;

        if (len < 0 || bytes.length - ptr < len) return 0;
        byte[] nbuf = new byte[len];
        ByteBuffer.wrap(bytes, ptr, len).get(nbuf, 0, len);
        name = new String(nbuf);
        ptr += len;

        details = new ChunkContainer2();
        ptr = details.parseChunk(bytes, ptr);
        if (ptr <= 0) return 0;

        return ptr;
    }
}
