/*
 * Holds one int and converts it to and from an 8-byte little-endian block made of an id followed
 * by the value. parse returns the offset past the value, or 0 when data is null, too short or
 * carries another id.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IntValue {
    public int value;

    public IntValue() {
    }

    public IntValue(int value) {
        this.value = value;
    }

    public int parse(byte[] data, int offset) {
        // All 8 bytes are checked up front, so both reads stay in range.
        if (data != null && data.length - offset >= 8) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == 573112786) {
                int offset2 = offset + 4;
                this.value = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                return offset2 + 4;
            }
        }
        return 0;
    }

    /**
     * Returns this so the call can be chained.
     */
    public IntValue copyFrom(IntValue other) {
        this.value = other.value;
        return this;
    }

    byte[] serialize() {
        ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(573112786);
        buffer.putInt(this.value);
        return buffer.array();
    }
}
