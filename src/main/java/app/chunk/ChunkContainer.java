/*
 * Recognises which of three 4-byte little-endian signatures starts the input at a given offset.
 * The outer parse reads the signature, puts a new object of the matching nested kind in its field
 * and hands it the same offset. The nested parse then reads and checks the signature again and
 * returns the offset just past it, or 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkContainer {

    /**
     * Set by parse when the header signature matches; a later parse that meets another signature
     * leaves this value in place.
     */
    public FirstChunk headerChunk;
    public SecondChunk bodyChunk;
    public ThirdChunk footerChunk;

    public static class FirstChunk {
        public static final int SIGNATURE = 0x48921911;

        /**
         * Returns offset + 4 on a match, so offset 8 gives 12; null input, fewer than 4 bytes left
         * or a different signature all give 0.
         */
        public int parse(byte in[], int offset) {
            if (in == null) return 0;
            if (in.length - offset < 4) return 0;
            int id = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id != SIGNATURE) return 0;
            return offset + 4;
        }
    }

    public static class SecondChunk {
        public static final int SIGNATURE = 0x48921912;

        public int parse(byte in[], int offset) {
            if (in == null) return 0;
            if (in.length - offset < 4) return 0;
            int id = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id != SIGNATURE) return 0;
            return offset + 4;
        }
    }

    public static class ThirdChunk {
        public static final int SIGNATURE = 0x48921913;

        public int parse(byte in[], int offset) {
            if (in == null) return 0;
            if (in.length - offset < 4) return 0;
            int id = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id != SIGNATURE) return 0;
            return offset + 4;
        }
    }

    public int parse(byte in[], int offset) {
        if (in == null) return 0;
        if (in.length - offset < 4) return 0;
        int id = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // An unrecognised signature falls through to return 0 and leaves all three fields
        // unchanged.
        switch (id) {
            case FirstChunk.SIGNATURE:
                headerChunk = new FirstChunk();
                return headerChunk.parse(in, offset);
            case SecondChunk.SIGNATURE:
                bodyChunk = new SecondChunk();
                return bodyChunk.parse(in, offset);
            case ThirdChunk.SIGNATURE:
                footerChunk = new ThirdChunk();
                return footerChunk.parse(in, offset);
        }
        return 0;

    }
}
