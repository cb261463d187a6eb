/*
 * Picks one of two chunk kinds by the 32-bit little-endian magic and parses it into its field,
 * returning the offset after the chunk, or 0 on an unknown magic or a short buffer. The chosen
 * chunk parser receives the position before the magic and checks the magic again.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkParser2 {
    public TimestampChunk timestampChunk;
    public MarkerChunk markerChunk;

    public int parse(byte[] data, int position) {
        if (data == null || data.length - position < 4) return 0;

        // magic
        int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

        switch(magic) {
            case -1398785727:
                timestampChunk = new TimestampChunk();
                return timestampChunk.parse(data, position);
            case -1398785726:
                markerChunk = new MarkerChunk();
                return markerChunk.parse(data, position);
            default:
                return 0;
        }

    }

    /**
     * Chunk of a magic followed by one little-endian 64-bit timestamp; a complete chunk is 12
     * bytes, so a call at 0 returns 12.
     */
    public static class TimestampChunk {
        public long timestamp;

        public int parse(byte[] data, int position) {
            if (data == null || data.length - position < 4) return 0;

            // magic
            int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1398785727) return 0;
            position += 4;

            // timestamp
            if (data.length - position < 8) return 0;
            timestamp = ByteBuffer.wrap(data, position, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            return position + 8;
        }
    }

    /**
     * Chunk holding only its magic; it consumes 4 bytes.
     */
    public static class MarkerChunk {
        public int parse(byte[] data, int position) {
            if (data == null || data.length - position < 4) return 0;

            // magic
            int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1398785726) return 0;

            // nothing else

            return position + 4;
        }
    }
}
