/*
 * Holds one slot for each of fourteen chunk kinds and dispatches on a 4-byte little-endian
 * signature to decode or encode them. parse reads the signature at the given offset, creates the
 * matching nested chunk, lets it re-read its own signature and body, and stores it in that chunk's
 * field. serialize then encodes a single chunk, chosen by a fixed priority among the filled
 * fields. Each nested chunk's parse returns the absolute offset just past itself, or 0 on failure.
 * Each serialize writes the same signature followed by the fields its parse reads.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkSet2 {
    public MarkerChunk markerChunk;
    public LabelChunk labelChunk;
    public PrefsChunk prefsChunk;
    public TimeChunk timeChunk;
    public NamedChunk namedChunk;
    public CountChunk countChunk;
    public SizeChunk sizeChunk;
    public ModeChunk modeChunk;
    public OffsetChunk offsetChunk;
    public IdChunk idChunk;
    public BoundsChunk boundsChunk;
    public FlagChunk flagChunk;
    public EndChunk endMarker;
    public StringChunk textChunk;

    // Parses whichever chunk the signature at offset names; returns the offset past it, or 0.
    public int parse (byte[] buffer, int offset) {
        // Stays 0 unless a case matches, so an unknown signature, or a buffer with fewer than 4
        // bytes left, returns 0.
        int position = 0;

        // Only the 4 signature bytes must fit for the dispatch; the chosen chunk reads its own
        // body.
        if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
            int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                    order(ByteOrder.LITTLE_ENDIAN).getInt();
            // position is still 0, so each case passes the original offset and the chunk re-reads
            // the same signature. Its already-absolute return becomes this method's result.
            // Parsing another chunk into the same set replaces only that kind's field and leaves
            // the others as they were.
            switch (signature) {
                case 0x22801108: // MarkerChunk
                    // The field is assigned before parsing, so a chunk that fails to parse still
                    // leaves a non-null object in its slot, and serialize will pick it.
                    markerChunk = new MarkerChunk();
                    position = markerChunk.parse(buffer, offset+position);

                    break;
                case 0x118098A0: // LabelChunk
                    labelChunk = new LabelChunk(); position = labelChunk.parse(buffer, offset+position);

                    break;
                case 0xA892A012: // PrefsChunk
                    prefsChunk = new PrefsChunk(); position = prefsChunk.parse(buffer, offset+position);

                    break;
                case 0x1280110E: // TimeChunk
                    timeChunk = new TimeChunk(); position = timeChunk.parse(buffer, offset+position);

                    break;
                case 0x11808D01: // NamedChunk
                    namedChunk = new NamedChunk(); position = namedChunk.parse(buffer, offset+position);

                    break;
                case 0x12280112: // CountChunk
                    countChunk = new CountChunk(); position = countChunk.parse(buffer, offset+position);

                    break;
                case 0x24139A0C: // SizeChunk
                    sizeChunk = new SizeChunk(); position = sizeChunk.parse(buffer, offset+position);

                    break;
                case 0x2189A243: // OffsetChunk
                    offsetChunk = new OffsetChunk(); position = offsetChunk.parse(buffer, offset+position);

                    break;
                case 0x2891091D: // ModeChunk
                    modeChunk = new ModeChunk(); position = modeChunk.parse(buffer, offset+position);

                    break;
                case 0xA892A2A8: // IdChunk
                    idChunk = new IdChunk(); position = idChunk.parse(buffer, offset+position);

                    break;
                case 0x8929AAE1: // BoundsChunk
                    boundsChunk = new BoundsChunk();
                    position = boundsChunk.parse(buffer, offset + position);

                    break;
                case 0x2819121D: // FlagChunk
                    flagChunk = new FlagChunk();
                    position = flagChunk.parse(buffer, offset + position);

                    break;
                case 0xAA892AC2: // StringChunk
                    textChunk = new StringChunk();
                    position = textChunk.parse(buffer, offset + position);

                    break;
                case 0xA98211A8: // EndMarker
                    endMarker = new EndChunk(); position = endMarker.parse(buffer, offset+position);

                    break;

                // An unknown signature leaves every field unchanged and yields 0, which the caller
                // cannot tell apart from a chunk that failed to parse.
                default:
                    break;

            }
        }

        return position;
    }

    // Serializes the first chunk that is set.
    byte[] serialize() {
        // endMarker is tested before all other slots, so a set that holds it alongside another
        // chunk serializes only the end marker. After it, the slots are tried in their declaration
        // order, with textChunk last.
        if (endMarker != null) {
            return endMarker.serialize();
        }
        if (markerChunk != null) {
            return markerChunk.serialize();
        }
        if (labelChunk != null) {
            return labelChunk.serialize();
        }
        if (prefsChunk != null) {
            return prefsChunk.serialize();
        }
        if (timeChunk != null) {
            return timeChunk.serialize();
        }
        if (namedChunk != null) {
            return namedChunk.serialize();
        }
        if (countChunk != null) {
            return countChunk.serialize();
        }
        if (sizeChunk != null) {
            return sizeChunk.serialize();
        }
        if (modeChunk != null) {
            return modeChunk.serialize();
        }
        if (offsetChunk != null) {
            return offsetChunk.serialize();
        }
        if (idChunk != null) {
            return idChunk.serialize();
        }
        if (boundsChunk != null) {
            return boundsChunk.serialize();
        }
        if (flagChunk != null) {
            return flagChunk.serialize();
        }
        if (textChunk != null) {
            return textChunk.serialize();
        }

        // With all fourteen slots empty the result is null rather than an empty array.
        return null;
    }

    /**
     * Signature-only chunk of 4 bytes with no body; parse just confirms the signature and returns
     * offset + 4.
     */
    public static class EndChunk {
        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0xA98211A8) {
                    return 0;
                }
                return offset + position;
            }

            return 0;
        }

        byte[] serialize() {
            int length = 4;
            // Little-endian order matches parse, so the bytes written read back through it.
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0xA98211A8);
            return buffer.array();
        }

    }

    /**
     * Same 4-byte, signature-only layout as EndChunk, with its own signature value.
     */
    public static class MarkerChunk {
        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0x22801108) {
                    return 0;
                }
                return offset + position;
            }

            return 0;
        }

        byte[] serialize() {
            int length = 4;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x22801108);
            return buffer.array();
        }
    }

    /**
     * Layout: signature, then a signed little-endian 16-bit byte count, then that many label
     * bytes.
     */
    public static class LabelChunk {
        public String label;

        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0x118098A0) {
                    return 0;
                }

                // Read as a signed short, so counts above 32767 come out negative and are rejected
                // by the check below.
                short len = ByteBuffer.wrap(buffer, offset + position, 2).
                        order(ByteOrder.LITTLE_ENDIAN).getShort();
                position += 2;
                // A negative count, or one that runs past the array, gives 0, and label keeps its
                // prior value.
                if (len < 0 || buffer.length < offset + position + len) {
                    return 0;
                }
                byte[] buf = new byte[len];
                ByteBuffer.wrap(buffer, offset + position, len).get(buf, 0, len);
                position += len;
                // Decoded with the platform default charset, the same one getBytes in serialize
                // uses, so a round trip holds only when both sides share that charset.
                label = new String(buf);
                return offset + position;
            }

            return 0;
        }

        byte[] serialize() {
            byte[] buf;
            if (label == null) {
                buf = new byte[0];
            } else {
                buf = label.getBytes();
            }

            // The 6 covers the 4-byte signature and the 2-byte count: label "abc" gives 9 bytes,
            // and a null label writes a zero count in 6 bytes.
            int length = buf.length + 6;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x118098A0);
            buffer.putShort((short)buf.length);
            buffer.put(buf);
            return buffer.array();
        }

    }

    /**
     * Signature plus a 4-byte flag word, whose low three bits are unpacked into readable (0x01),
     * writable (0x02) and hidden (0x04).
     */
    public static class PrefsChunk {
        public boolean readable;
        public boolean writable;
        public boolean hidden;

        private int flags = 0;

        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0xA892A012) {
                    return 0;
                }
                flags = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                readable = ((flags & 0x01) != 0);
                writable = ((flags & 0x02) != 0);
                hidden = ((flags & 0x04) != 0);
                return offset + position;
            }

            return 0;
        }

        /**
         * Writes the stored flag word, not the booleans, so changing readable, writable or hidden
         * after parse does not change the output; a fresh chunk writes flags 0.
         */
        byte[] serialize() {
            int length = 8;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0xA892A012);
            buffer.putInt(flags);
            return  buffer.array();
        }
    }

    /**
     * Fixed 16 bytes: signature, then seconds, minutes and hours as three little-endian ints,
     * stored exactly as read.
     */
    public static class TimeChunk {
        public int seconds;
        public int minutes;
        public int hours;

        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0x1280110E) {
                    return 0;
                }
                seconds = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                minutes = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                hours = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                return offset + position;
            }

            return 0;
        }

        byte[] serialize() {
            int length = 16;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x1280110E);
            buffer.putInt(seconds);
            buffer.putInt(minutes);
            buffer.putInt(hours);
            return  buffer.array();
        }
    }

    /**
     * Signature, flag word and first are always present; bit 1 adds second and bit 2 adds third, 4
     * bytes each, before a name with a 16-bit length prefix.
     */
    public static class NamedChunk {
        public int first;
        public int second;
        public int third;
        public String name;

        private int flags = 0;

        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0x11808D01) {
                    return 0;
                }
                flags = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                first = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                // When a bit is clear, the matching field keeps its previous value and is not
                // reset.
                if ((flags & 1) != 0) {
                    second = ByteBuffer.wrap(buffer, offset + position, 4).
                            order(ByteOrder.LITTLE_ENDIAN).getInt();
                    position += 4;
                }
                if ((flags & 2) != 0) {
                    third = ByteBuffer.wrap(buffer, offset + position, 4).
                            order(ByteOrder.LITTLE_ENDIAN).getInt();
                    position += 4;
                }
                short len = ByteBuffer.wrap(buffer, offset + position, 2).
                        order(ByteOrder.LITTLE_ENDIAN).getShort();
                position += 2;
                // Same count check as LabelChunk: 0 on a negative count or a name that runs past
                // the array.
                if (len < 0 || buffer.length < offset + position + len) {
                    return 0;
                }
                byte[] buf = new byte[len];
                ByteBuffer.wrap(buffer, offset + position, len).get(buf, 0, len);
                position += len;
                name = new String(buf);
                return offset + position;
            }

            return 0;
        }

        byte[] serialize() {
            byte[] buf;
            if (name == null) {
                buf = new byte[0];
            } else {
                buf = name.getBytes();
            }

            // The base is 2 for the count plus 4 each for signature, flags and first; flags 3 and
            // name "ab" give 14 + 2 + 4 + 4 = 24 bytes.
            int length = 2 + 4 + 4 + 4 + buf.length;
            if ((flags & 1) != 0) {
                length += 4;
            }
            if ((flags & 2) != 0) {
                length += 4;
            }

            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x11808D01);
            buffer.putInt(flags);
            buffer.putInt(first);
            // Writes in the read order so parse recovers the same fields; the stored flags, set
            // only by parse, decide which optional ints are written.
            if ((flags & 1) != 0) {
                buffer.putInt(second);
            }
            if ((flags & 2) != 0) {
                buffer.putInt(third);
            }
            buffer.putShort((short)buf.length);
            buffer.put(buf);
            return buffer.array();
        }
    }

    /**
     * Fixed 8 bytes: signature followed by one little-endian int count.
     */
    public static class CountChunk {
        public int count;

        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0x12280112) {
                    return 0;
                }
                count = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                return offset + position;
            }

            return 0;
        }

        byte[] serialize() {
            int length = 8;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x12280112);
            buffer.putInt(count);
            return  buffer.array();
        }
    }

    /**
     * Same 8-byte layout as PrefsChunk with its own signature; bit 0x04 is unpacked as executable.
     */
    public static class ModeChunk {
        public boolean readable;
        public boolean writable;
        public boolean executable;

        private int flags = 0;

        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0x2891091D) {
                    return 0;
                }
                flags = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                readable = ((flags & 0x01) != 0);
                writable = ((flags & 0x02) != 0);
                executable = ((flags & 0x04) != 0);
                return offset + position;
            }

            return 0;
        }

        /**
         * As in PrefsChunk, the output comes from the flag word, not from the three booleans.
         */
        byte[] serialize() {
            int length = 8;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x2891091D);
            buffer.putInt(flags);
            return  buffer.array();
        }
    }

    /**
     * Signature and flag word, then an int present only when bit 0x2 is set, then the value int.
     */
    public static class OffsetChunk {
        public int offset;
        public int value;

        private int flags = 0;

        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0x2189A243) {
                    return 0;
                }
                flags = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if ((flags & 0x2) != 0) {
                    // The parameter named offset hides the field here, so the field is written
                    // through this.offset while the reads use the parameter as the buffer
                    // position.
                    this.offset = ByteBuffer.wrap(buffer, offset + position, 4).
                            order(ByteOrder.LITTLE_ENDIAN).getInt();
                    position += 4;
                }

                value = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                return offset + position;
            }

            return 0;
        }

        byte[] serialize() {
            // 12 covers signature, flags and value; bit 0x2 adds 4, for 16 bytes in all.
            int length = 12;
            if ((flags & 0x2) != 0) {
                length += 4;
            }

            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x2189A243);
            buffer.putInt(flags);
            if ((flags & 0x2) != 0) {
                // serialize has no parameter, so offset here is the field.
                buffer.putInt(offset);
            }
            buffer.putInt(value);
            return  buffer.array();
        }

        /**
         * True only if the last parse read a flag word with bit 0x02 set; a new chunk answers
         * false.
         */
        public boolean hasOffset() {
            return (flags & 0x02) != 0;
        }
    }

    /**
     * Fixed 8 bytes: signature and one int, the same layout as CountChunk.
     */
    public static class SizeChunk {
        public int size;

        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0x24139A0C) {
                    return 0;
                }
                size = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                return offset + position;
            }

            return 0;
        }

        byte[] serialize() {
            int length = 8;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x24139A0C);
            buffer.putInt(size);
            return  buffer.array();
        }
    }

    /**
     * Fixed 8 bytes: signature and one int id, the same layout as CountChunk.
     */
    public static class IdChunk {
        public int id;

        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0xA892A2A8) {
                    return 0;
                }
                id = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                return offset + position;
            }

            return 0;
        }

        byte[] serialize() {
            int length = 8;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0xA892A2A8);
            buffer.putInt(id);
            return  buffer.array();
        }
    }

    /**
     * Fixed 20 bytes: signature, then left, top, right and bottom as little-endian ints in that
     * order.
     */
    public static class BoundsChunk {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public BoundsChunk() {

        }

        /**
         * Lets a caller fill the four edges directly before serialize; no order between the edges
         * is enforced.
         */
        public BoundsChunk(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
        public int parse (byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0x8929AAE1) {
                    return 0;
                }
                left = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                top = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                right = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                bottom = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                return offset + position;
            }

            return 0;
        }

        byte[] serialize() {
            // 4 signature bytes plus four 4-byte edges.
            int length = 20;

            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x8929AAE1);
            buffer.putInt(left);
            buffer.putInt(top);
            buffer.putInt(right);
            buffer.putInt(bottom);
            return buffer.array();
        }
    }

    /**
     * Signature plus a flag word; readable comes from bit 0x02 and writable from bit 0x04, and bit
     * 0x01 is not unpacked.
     */
    public static class FlagChunk {
        public boolean readable;
        public boolean writable;

        private int flags = 0;

        public int parse(byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0x2819121D) {
                    return 0;
                }

                flags = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                readable = (flags & 0x02) != 0;
                writable = (flags & 0x04) != 0;
                return offset + position;
            }
            return  0;
        }

        /**
         * Writes the stored flag word, so the booleans do not feed back into the output.
         */
        byte[] serialize() {
            ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x2819121D);
            buffer.putInt(flags);
            return buffer.array();
        }
    }

    /**
     * Signature and flag word, then a 16-bit byte count and that many text bytes, present only
     * when bit 0x01 is set.
     */
    public static class StringChunk {
        public String text;

        private int flags = 0;

        public int parse(byte[] buffer, int offset) {
            int position = 0;

            if ((buffer != null) && (position + offset <= buffer.length - 4)) {
                int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                if (signature != 0xAA892AC2) {
                    return 0;
                }

                flags = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
                // With bit 0x01 clear the chunk ends after 8 bytes, and text keeps whatever value
                // it had.
                if ((flags & 0x01) != 0) {
                    short len = ByteBuffer.wrap(buffer, offset + position, 2).
                            order(ByteOrder.LITTLE_ENDIAN).getShort();
                    position += 2;
                    // A bad length returns 0, like the other chunks.
                    // text stays unset.
                    if (len < 0 || buffer.length < offset + position + len) {
                        return 0;
                    }
                    byte[] buf = new byte[len];
                    ByteBuffer.wrap(buffer, offset + position, len).get(buf, 0, len);
                    position += len;
                    text = new String(buf);
                }
                return offset + position;
            }
            return  0;
        }

        byte[] serialize() {
            byte[] buf;
            if (text == null) {
                buf = new byte[0];
            } else {
                buf = text.getBytes();
            }

            // 8 covers signature and flags; bit 0x01 adds 2 plus the text bytes, so "hi" gives 12.
            // With the bit clear, text is not written even when set.
            int length = 8;
            if ((flags & 0x01) != 0) {
                length = length + 2 + buf.length;
            }

            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0xAA892AC2);
            buffer.putInt(flags);
            if ((flags & 0x01) != 0) {
                buffer.putShort((short)buf.length);
                buffer.put(buf);
            }
            return buffer.array();
        }
    }
}
