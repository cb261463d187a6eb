/*
 * Reads one of two four-byte marker kinds, chosen by the magic at the current position, and can
 * write the chosen marker back out as its four magic bytes. parse only peeks at the magic; the
 * matching nested class then reads it again and advances, so a success returns pos + 4.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Tagged slot block that chooses one of two fixed magic value types.
 */
public class TaggedBlock {
    public MarkerA firstMarker;
    public MarkerB secondMarker;

    public int parse(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // The peek does not advance pos, because each marker's parse checks its own magic from the
        // same offset.
        if (val == 0x3321A331) {
            firstMarker = new MarkerA(); return firstMarker.parse(data, pos);
        } else if (val == 0x3321A335) {
            secondMarker = new MarkerB(); return secondMarker.parse(data, pos);
        }
        // Any other magic returns 0 and leaves both markers untouched.
        return 0;
    }

    /**
     * Prefers firstMarker when both are set, as after two parses with different magics; returns
     * null when no parse has matched a magic.
     */
    byte[] toBytes() {
        if (firstMarker != null) return firstMarker.toBytes();
        if (secondMarker != null) return secondMarker.toBytes();
        return null;
    }

    public static class MarkerA {
        public int parse(byte[] data, int pos) {
            if (data == null || data.length - pos < 4) return 0;
            int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (val != 0x3321A331) return 0; pos += 4;
            return pos;
        }

        /**
         * Encodes the magic little-endian, so the four bytes match what parse reads.
         */
        byte[] toBytes() {
            java.nio.ByteBuffer _bb = java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            _bb.putInt(0x3321A331);
            return _bb.array();
        }
    }

    public static class MarkerB {
        public int parse(byte[] data, int pos) {
            if (data == null || data.length - pos < 4) return 0;
            int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (val != 0x3321A335) return 0; pos += 4;
            return pos;
        }

        byte[] toBytes() {
            java.nio.ByteBuffer _bb = java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            _bb.putInt(0x3321A335);
            return _bb.array();
        }
    }
}
