/*
 * Decodes a wrapper record: its magic, then one tagged Content record, then a four-byte serial;
 * the returned offset is just past the serial, or 0 if any part is missing or unrecognised.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Envelope2 {
    public Content content;
    public int serial;

    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 4) return 0;
        int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (v != -1466848767) return 0; // 0xA891AA01
        int ptr = offset + 4;

        this.content = new Content();
        ptr = content.parse(bytes, ptr);
        if (ptr <= 0) return 0;

        if (bytes.length - ptr < 4) return 0;
        serial = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;

        return ptr;
    }
}
