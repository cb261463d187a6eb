/*
 * Recognizes one of two four-byte marker tags at the given offset and records which one was found
 * by setting the matching field. Neither marker carries data, so a successful parse returns offset
 * + 4, while an unknown tag, null data or fewer than four bytes return 0.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class Variant {
    public FirstMarker one;
    public SecondMarker two;

    public int parse(byte[] data, int offset) {
        if (data == null || data.length - offset < 4) {
            return 0;
        }

        int magic = ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt();

        // Dispatch on the leading tag; an unknown tag yields 0.
        int c = 0;
        switch (magic) {
            case FirstMarker.MAGIC:
                one = new FirstMarker();
                c = one.parse(data, offset);
                break;
            case SecondMarker.MAGIC:
                two = new SecondMarker();
                c = two.parse(data, offset);
                break;
        }

        // Only the matched field is assigned; the other keeps whatever an earlier call on this
        // instance left there.
        return c;
    }

    /**
     * Checks its own tag even when reached through Variant.parse, so it also works when called
     * directly.
     */
    public static class FirstMarker {
        static final int MAGIC = -1466130047;

        public int parse(byte[] data, int offset) {
            if (data == null || data.length - offset < 4) {
                return 0;
            }

            if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
                return 0;
            }

            return offset + 4;
        }
    }

    public static class SecondMarker {
        static final int MAGIC = -1466130046;

        public int parse(byte[] data, int offset) {
            if (data == null || data.length - offset < 4) {
                return 0;
            }

            if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
                return 0;
            }

            return offset + 4;
        }
    }
}
