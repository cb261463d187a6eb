/*
 * Decodes one of four little-endian records chosen by a leading four-byte tag: a flag record with
 * width and height, a record holding one int, and two markers that hold only a tag. The outer
 * parse reads the tag without moving the offset and passes the same offset to the chosen nested
 * parser, which checks the tag again. Each parser returns the offset after its bytes, or 0 on
 * null, short or mismatched input.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Envelope3 {
    public FlaggedRecord flaggedRecord;
    public ValueRecord valueRecord;
    public MarkerA markerA;
    public MarkerB markerB;

    public static class MarkerB {
        // len = 4
        public int parse(byte[] data, int off) {
            if (data==null) { return 0; }
            if (data.length - off < 4) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0xaa8918ac) { return 0; }
            off += 4;
            // A marker carries no payload, so a successful parse moves the offset by exactly 4.
            return off;
        }
    }

    public static class MarkerA {
        // len = 4
        public int parse(byte[] data, int off) {
            if (data==null) { return 0; }
            if (data.length - off < 4) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0xa8921212) { return 0; }
            off += 4;
            return off;
        }
    }

    public static class ValueRecord {
        public int value;

        public int parse(byte[] data, int off) {
            if (data==null) { return 0; }
            // Eight bytes: the tag plus one 32-bit value.
            if (data.length - off < 8) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0xa892aa82) { return 0; }
            off += 4;
            value = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;

            return off;
        }
    }

    public static class FlaggedRecord {
        private int flags = 0;
        public int width;
        public int height;
        public boolean visible;
        public boolean enabled;
        public boolean locked;
        public boolean hidden;

        public int parse(byte[] data, int off) {
            if (data==null) { return 0; }

            // Sixteen bytes: the tag, flags, width and height, four bytes each.
            if (data.length - off < 16) { return 0; }
            if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0x289112a8) { return 0; }
            off += 4;
            flags = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            width = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            height = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            // The booleans come from the low four flag bits; for example, flags 0b0101 sets
            // visible and locked and leaves enabled and hidden false, while higher bits are kept
            // only in flags.
            visible = (flags & 0b1) != 0;
            enabled = (flags & 0b10) != 0;
            locked = (flags & 0b100) != 0;
            hidden = (flags & 0b1000) != 0;

            return off;
        }
    }

    /**
     * Only the field that matches the tag is assigned; an unknown tag returns 0 and touches no
     * field.
     */
    public int parse(byte[] data, int off) {
        if (data==null) { return 0; }
        if (data.length - off < 4) { return 0; }
        int magic = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        switch (magic) {
            case 0xa892aa82:
                valueRecord = new ValueRecord();
                off = valueRecord.parse(data, off);
                break;

            case 0xa8921212:
                markerA = new MarkerA();
                off = markerA.parse(data, off);
                break;

            case 0xaa8918ac:
                markerB = new MarkerB();
                off = markerB.parse(data, off);
                break;

            case 0x289112a8:
                flaggedRecord = new FlaggedRecord();
                off = flaggedRecord.parse(data, off);
                break;

            default:
                off = 0;
                break;
        }
        return off;
    }
}
