package app.chunk;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Lays out test bytes the way the records read them: little-endian, str16 strings. */
final class Wire {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private Wire put(ByteBuffer b) {
        out.write(b.array(), 0, b.capacity());
        return this;
    }

    Wire i8(int v) { out.write(v); return this; }
    Wire i16(int v) { return put(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) v)); }
    Wire i32(int v) { return put(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v)); }
    Wire i64(long v) { return put(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(v)); }
    Wire raw(byte[] b) { out.write(b, 0, b.length); return this; }
    Wire str(String s) { byte[] b = s.getBytes(); return i16(b.length).raw(b); }
    byte[] bytes() { return out.toByteArray(); }
}
