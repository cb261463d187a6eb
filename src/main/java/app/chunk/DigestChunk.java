/*
 * Reads a chunk made of a 4-byte little-endian signature and the 16 bytes after it, which it
 * copies into digest. Returns the absolute offset past them, or 0 on a signature mismatch.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 20 bytes: signature, then a 16-byte digest. Fewer than 20 bytes give 0.
 */
public class DigestChunk {
    public byte[] digest;

    public int parse (byte[] buffer, int offset) {
        int position = 0;

        if ((buffer != null) && (position + offset <= buffer.length - 20)  ) {
            int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                            order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;
            if (signature != 0xA89CAE23) {
                return 0;
            }

            digest = new byte[16];
            ByteBuffer.wrap(buffer, offset + position, 16).get(digest);
            position += 16;
            return offset + position;
        }

        return 0;
    }

}
