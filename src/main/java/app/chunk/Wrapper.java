/*
 * Accepts a single four-byte tag at the given offset and returns offset + 4, or 0 for null, short
 * or mismatched input.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class Wrapper {
    public static final int MAGIC = -1400295487;

    public EmptyMarker marker;

    public int parse(byte[] data, int offset) {
        if (data == null || data.length - offset < 4) {
            return 0;
        }

        if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
            return 0;
        }

        marker = new EmptyMarker();
        // EmptyMarker shares the tag value and re-checks it from the same offset, so the result
        // covers only the tag; e.g. offset 8 gives 12.
        return marker.parse(data, offset);
    }

    public static class EmptyMarker {
        public static final int MAGIC = -1400295487;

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
