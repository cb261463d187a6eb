/*
 * Decodes one shape record: magic, a flags int, four ints for position and size, two scale
 * doubles, then a rotation double only when bit 1 of flags is set. Bit 2 of flags is stored
 * inverted in enabled.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Shape {
    public int x;
    public int y;
    public int width;
    public int height;
    public double scaleX;
    public double scaleY;
    public double rotation;
    public boolean enabled;

    private int flags = 0;

    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 4) return 0;

        int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (v != -1466889822) return 0; // 0xA89109A2 = -1466889822 (signed)

        int ptr = offset + 4;
        // 36 bytes: flags 4, four ints 16, two doubles 16.
        if (bytes.length - ptr < 36) return 0;
        flags = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); ptr += 4;
        this.x = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); ptr += 4;
        this.y = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); ptr += 4;
        this.width = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); ptr += 4;
        this.height = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); ptr += 4;
        this.scaleX = ByteBuffer.wrap(bytes, ptr, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble(); ptr += 8;
        this.scaleY = ByteBuffer.wrap(bytes, ptr, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble(); ptr += 8;

        if ((flags & 1) != 0) {
            if (bytes.length - ptr < 8) return 0;
            this.rotation = ByteBuffer.wrap(bytes, ptr, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble();
            ptr += 8;
        }

        // Example: flags 3 reads rotation, sets enabled false and consumes 4 + 36 + 8 = 48 bytes;
        // flags 0 gives enabled true and 40 bytes, with rotation untouched.
        this.enabled = (flags & 2) == 0;
        return ptr;
    }
}
