/*
 * Parses one element record, which is either a body or one of two bare markers, chosen by the
 * leading 32-bit tag. Element.parse peeks at the tag and delegates to the matching nested parser
 * at the same offset. ElementBody reads flags and a list of Frame parts, then optional sections
 * selected by flag bits: a 16-byte IV, a length-prefixed name and a list of TimedRecord2 children,
 * in that order. The markers consume only their four tag bytes, and every parser returns the end
 * offset or 0 on failure.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class Element {
    public ElementBody body;
    public EndMarker endMarker;
    public StartMarker startMarker;

    public int parse(byte[] data, int offset) {
        if (data == null || data.length - offset < 4) {
            return 0;
        }

        int magic = ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt();

        // Dispatch on the leading tag; an unknown tag yields 0.
        int c = 0;
        switch (magic) {
            case ElementBody.MAGIC:
                body = new ElementBody();
                c = body.parse(data, offset);
                break;
            case StartMarker.MAGIC:
                startMarker = new StartMarker();
                c = startMarker.parse(data, offset);
                break;
            case EndMarker.MAGIC:
                endMarker = new EndMarker();
                c = endMarker.parse(data, offset);
                break;
        }
        // An unmatched tag returns 0 and leaves all three fields as they were.
        return c;
    }

    public static class ElementBody {
        private static final int MAGIC = -1433269743;

        /**
         * Raw flag word kept for hasName; the other bits are copied into booleans or select
         * optional sections during parse.
         */
        private int flags;
        public int count;
        public Frame[] parts;
        public boolean compressed;
        public boolean encrypted;
        public byte[] iv;
        public String name;
        public int childCount;
        public TimedRecord2[] children;

        public ElementBody() {
            flags = 0;
        }

        public int parse(byte[] data, int offset) {
            if (data == null || data.length - offset < 4) {
                return 0;
            }
            if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
                return 0;
            }

            // Ten bytes cover the tag, flags and the 16-bit part count.
            if (data.length - offset < 10) {
                return 0;
            }
            int c = offset + 4;
            flags = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
            c += 4;
            count = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
            c += 2;
            if (count < 0) {
                return 0;
            }

            // Parts are read before any flag-driven section, so their total size decides where the
            // IV or name starts.
            parts = new Frame[count];
            for (int i = 0; i < count; i++) {
                parts[i] = new Frame();
                c = parts[i].parse(data, c);
                if (c <= 0) {
                    return 0;
                }
            }

            // Bits 0x2 and 0x4 only set these booleans; they do not change how later bytes are
            // read.
            compressed = (flags & 2) != 0;
            encrypted = (flags & 4) != 0;

            // Flag 0x8 adds a fixed 16-byte IV; e.g. flags 0x18 means an IV and then a name follow
            // the parts.
            if ((flags & 8) != 0) {
                if (data.length - c < 16) {
                    return 0;
                }
                iv = new byte[16];
                ByteBuffer.wrap(data, c, 16).get(iv);
                c += iv.length;
            }

            if ((flags & 0x10) != 0) {
                if (data.length - c < 2) {
                    return 0;
                }
                final int nameLength = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
                c += 2;
                if (nameLength < 0) {
                    return 0;
                }
                // Truncated name: stop and report the offset reached so far.
                if (data.length < c + nameLength) {
                    return c;
                }
                final byte[] nameBytes = new byte[nameLength];
                ByteBuffer.wrap(data, c, nameLength).get(nameBytes, 0, nameLength);
                name = new String(nameBytes);
                c += nameLength;
            }

            if ((flags & 0x20) != 0) {
                if (data.length - c < 2) {
                    return 0;
                }
                // The child count follows the same signed 16-bit rule as the part count; each
                // child starts where the previous one ended, and one failure fails the whole body.
                childCount = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
                c += 2;
                if (childCount < 0) {
                    return 0;
                }
                children = new TimedRecord2[childCount];
                for (int i = 0; i < childCount; i++) {
                    children[i] = new TimedRecord2();
                    c = children[i].parse(data, c);
                    if (c <= 0) {
                        return 0;
                    }
                }
            }

            return c;
        }

        /**
         * Reports flag bit 0x10 from the last parse, not whether name is non-null; it is false
         * before any parse because the constructor zeroes flags.
         */
        public boolean hasName() {
            return (flags & 0x10) != 0;
        }
    }

    /**
     * Carries no data: a successful parse only advances past the tag.
     */
    public static class StartMarker {
        static final int MAGIC = -1433269742;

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

    /**
     * Works like StartMarker but matches its own tag value.
     */
    public static class EndMarker {
        static final int MAGIC = -1433269741;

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
