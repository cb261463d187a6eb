/*
 * Reads a little-endian binary record whose leading 32-bit magic value picks one of three record
 * parsers, and keeps the parsed record in the matching field. Each parser returns the offset just
 * past the bytes it consumed, or 0 when the magic does not match or the buffer is too short. The
 * dispatcher passes the unadvanced position, so the chosen parser reads the magic again itself.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BlockParser {
    public HeaderMarker headerMarker;
    public ExtendedBlock extendedBlock;
    public EmptyMarker emptyMarker;

    /**
     * Only the field for the matched record type is replaced; the other two keep whatever an
     * earlier call left there. An unknown magic yields 0.
     */
    public int parse(byte[] data, int position) {
        if (data == null || data.length - position < 4) return 0;

        // magic
        int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

        switch(magic) {
            case -1992159027:
                headerMarker = new HeaderMarker();
                return headerMarker.parse(data, position);
            case 286899218:
                extendedBlock = new ExtendedBlock();
                return extendedBlock.parse(data, position);
            case -1122825676:
                emptyMarker = new EmptyMarker();
                return emptyMarker.parse(data, position);
            default:
                return 0;
        }
    }

    /**
     * Marker made only of its 4-byte magic; on a match a call at position 10 returns 14.
     */
    public static class HeaderMarker {
        public int parse(byte[] data, int position) {
            if (data == null || data.length - position < 4) return 0;

            // magic
            int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1992159027) return 0;

            // nothing else

            return position + 4;
        }
    }

    public static class EmptyMarker {
        public int parse(byte[] data, int position) {
            if (data == null || data.length - position < 4) return 0;

            // magic
            int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1122825676) return 0;

            // nothing else

            return position + 4;
        }
    }

    /**
     * Record of a magic, a 32-bit flags word, then optional 64-bit values: bit 2 brings firstValue
     * and bit 4 brings secondValue, in that order.
     */
    public static class ExtendedBlock {
        public long firstValue;
        public long secondValue;
        private int flags = 0;

        public boolean hasFirstValue() {
            return (flags & 2) != 0;
        }

        public boolean hasSecondValue() {
            return (flags & 4) != 0;
        }

        public int parse(byte[] data, int position) {
            if (data == null || data.length - position < 4) return 0;

            // magic
            int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != 286899218) return 0;
            position += 4;
            if (data.length - position < 4) return 0;

            // flags
            flags = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;

            // With both bits set (flags 6) the record is 4 + 4 + 8 + 8 = 24 bytes; with neither it
            // is 8. A value whose bit is clear is not read and keeps its previous content.
            if ((flags & 2) != 0) {
                if (data.length - position < 8) return 0;
                firstValue = ByteBuffer.wrap(data, position, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
                position += 8;
            }
            if ((flags & 4) != 0) {
                if (data.length - position < 8) return 0;
                secondValue = ByteBuffer.wrap(data, position, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
                position += 8;
            }

            return position;
        }
    }
}
