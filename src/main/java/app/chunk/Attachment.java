package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Attachment {
    private int flags = 0;
    public byte all;
    public byte left;
    public byte top;
    public byte right;
    public byte bottom;

    /**
     * Layout: magic, flags, then one byte each for all (0x1), left (0x2), top (0x4), right (0x8)
     * and bottom (0x10), only for set bits and in that order.
     */
    public int parse(byte[] data, int start) {
        if (data == null || data.length - start < 8) return 0;
        if (ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x222901E1) return 0;
        start += 4;
        int f = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (data.length - start - 4 < Integer.bitCount(f & 31)) return 0;
        flags = f;
        start += 4;
        if ((flags & 1) != 0) {
            all = data[start];
            start += 1;
        }
        if ((flags & 2) != 0) {
            left = data[start];
            start += 1;
        }
        if ((flags & 4) != 0) {
            top = data[start];
            start += 1;
        }
        if ((flags & 8) != 0) {
            right = data[start];
            start += 1;
        }
        if ((flags & 16) != 0) {
            bottom = data[start];
            start += 1;
        }
        return start;
    }

    /**
     * Copies only the values src has marked as set.
     */
    public Attachment mergeFrom(Attachment src) {
        if (src.hasAll()) {
            all = src.all;
        }
        if (src.hasLeft()) {
            left = src.left;
        }
        if (src.hasTop()) {
            top = src.top;
        }
        if (src.hasRight()) {
            right = src.right;
        }
        if (src.hasBottom()) {
            bottom = src.bottom;
        }
        flags |= src.flags & 31;
        return this;
    }

    public boolean hasAll() {
        return (flags & 1) != 0;
    }

    public boolean hasLeft() {
        return (flags & 2) != 0;
    }

    public boolean hasTop() {
        return (flags & 4) != 0;
    }

    public boolean hasRight() {
        return (flags & 8) != 0;
    }

    public boolean hasBottom() {
        return (flags & 16) != 0;
    }

    byte[] serialize() {
        ByteBuffer buffer = ByteBuffer.allocate(8 + Integer.bitCount(flags & 31)).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(0x222901E1);
        buffer.putInt(flags);
        if ((flags & 1) != 0) buffer.put(all);
        if ((flags & 2) != 0) buffer.put(left);
        if ((flags & 4) != 0) buffer.put(top);
        if ((flags & 8) != 0) buffer.put(right);
        if ((flags & 16) != 0) buffer.put(bottom);
        return buffer.array();
    }
}
