/*
 * Decodes one of five tagged binary chunk types from a byte array and encodes it back. Each chunk
 * starts with a four-byte little-endian tag and a four-byte flags word. The flag bits say which
 * optional fields follow, and each chunk's toBytes writes them in the same order parse reads them.
 * The envelope's parse peeks at the tag, builds the matching chunk and returns its end offset,
 * while toBytes encodes whichever chunk field is set. Nested and header chunks end with an
 * embedded FlagsChunk or SettingsChunk.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PayloadEnvelope {

    /**
     * parse assigns only the field matching the tag it read; the others stay as they were.
     */
    public HeaderChunk header;
    public NestedChunk nested;

    public FlagChunk flagChunk;
    public ValueChunk values;
    public StringArrayChunk strings;

    /**
     * Returns the end offset from the chosen chunk, or 0 for null or short input, an unknown tag,
     * or a chunk that failed. start is passed on unchanged because each chunk checks the tag again
     * itself.
     */
    public int parse(byte[] data, int start) {
        int length = 4;
        int end = 0;
        if (data == null || data.length - start < length) {
            return end;
        }
        int idHash = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
        switch (idHash) {
            case 680671297:
                nested = new NestedChunk();
                end = nested.parse(data, start);
                break;
            case 674277411:
                header = new HeaderChunk();
                end = header.parse(data, start);
                break;
            case 680073634:
                values = new ValueChunk();
                end = values.parse(data, start);
                break;
            case 680073636:
                strings = new StringArrayChunk();
                end = strings.parse(data, start);
                break;
            case 680073667:
                flagChunk = new FlagChunk();
                end = flagChunk.parse(data, start);
                break;
        }

        return end;
    }

    /**
     * Only one chunk is encoded, picked in the order header, nested, values, strings, flagChunk,
     * even if several fields are set. The result is null when none is set.
     */
    byte[] toBytes() {
        byte[] bytes = null;
        if (header != null) {
            bytes = header.toBytes();
        } else if (nested != null) {
            bytes = nested.toBytes();
        } else if (values != null) {
            bytes = values.toBytes();
        } else if (strings != null) {
            bytes = strings.toBytes();
        } else if (flagChunk != null) {
            bytes = flagChunk.toBytes();
        }
        return bytes;
    }


    /**
     * Layout: tag, flags, a two-byte item count, then each item as a two-byte length and its
     * bytes. When flag bit 1 is set, label follows in the same length-prefixed form.
     */
    public static class StringArrayChunk {

        public int count;
        public String[] items;
        public String label;

        private int flags = 0;

        public int parse(byte[] data, int start) {
            int length = 4;
            if (data == null || data.length - start < length) return 0;
            int idHash = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (idHash != 680073636) return 0;
            start += length;
            length = 4;
            flags = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
            start += length;
            length = 2;
            count = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getShort();
            start += length;
            // Each item needs at least its two-byte length, so count is capped at half the
            // remaining bytes; with 10 bytes left, at most 5 items are accepted.
            if (count < 0 || count > (data.length - start) / 2) return 0;

            items = new String[count];

            for (int i = 0; i < count; i++) {
                if (data.length - start < length) return 0;
                short size = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getShort();
                start += length;
                if (size < 0 || data.length < (start + size)) return start;
                byte[] dst = new byte[size];
                int offset = 0;
                ByteBuffer.wrap(data, start, size).get(dst, offset, size);
                // Bytes are decoded with the platform default charset, the same one getBytes uses
                // in toBytes.
                items[i] = new String(dst);
                start += size;
            }

            // The label is read only when bit 1 of flags is set; otherwise it stays as it was.
            if ((flags & 1) != 0) {

                length = 2;
                if (data.length - start < length) return 0;
                short size = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getShort();
                start += length;
                if (size < 0 || data.length < (start + size)) return start;
                byte[] dst = new byte[size];
                int offset = 0;
                ByteBuffer.wrap(data, start, size).get(dst, offset, size);
                label = new String(dst);
                start += size;
            }

            return start;
        }

        /**
         * Requires items to be non-null. The buffer size adds 2 per length prefix plus 10 for tag,
         * flags and count, so items "ab" and "c" with no label give 4 + 3 + 10 = 17 bytes.
         */
        byte[] toBytes() {
            int length = 0;
            byte[][] buffers = new byte[items.length][];
            for (int i = 0; i < items.length; i++) {
                buffers[i] = items[i].getBytes();
                length += (buffers[i].length + 2);
            }
            byte[] dst = label == null ? new byte[0] : label.getBytes();
            // label counts toward the size only with flag bit 1, so a label set without that bit
            // is not written.
            length += (((flags & 1) != 0) ? (dst.length + 2) : 0);

            length += 10;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            int idHash = 680073636;
            buffer.putInt(idHash);
            buffer.putInt(flags);
            buffer.putShort((short) items.length);
            for (int i = 0; i < items.length; i++) {
                buffer.putShort((short) buffers[i].length);
                buffer.put(buffers[i]);
            }
            if ((flags & 1) != 0) {
                buffer.putShort((short) dst.length);
                buffer.put(dst);
            }
            return buffer.array();
        }
    }

    /**
     * Layout: tag, flags, and with flag bit 1 one byte for enabled; any byte other than 1 reads as
     * false.
     */
    public static class FlagChunk {

        public boolean enabled;

        private int flags = 0;

        public int parse(byte[] data, int start) {
            int length = 4;
            if (data == null || data.length - start < length) return 0;

            int idHash = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (idHash != 680073667) return 0;

            start += length;
            length = 4;
            flags = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
            start += length;
            // enabled is read from its single byte only when flag bit 1 is set; otherwise it stays
            // false on a new instance.
            if ((flags & 1) != 0) {
                length = 1;
                enabled = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).get() == 1;
                start += length;
            }

            return start;
        }

        /**
         * Eight bytes for tag and flags, nine when bit 1 adds the enabled byte.
         */
        byte[] toBytes() {
            int length = 0;
            length += (((flags & 1) != 0) ? 1 : 0);

            length += 8;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            int idHash = 680073667;
            buffer.putInt(idHash);
            buffer.putInt(flags);
            if ((flags & 1) != 0) {
                buffer.put((byte) (enabled ? 1 : 0));
            }
            return buffer.array();
        }
    }

    /**
     * Layout: tag, flags, first always, then second with bit 1 and third with bit 4. Bit 2 carries
     * enabled and has no bytes of its own.
     */
    public static class ValueChunk {

        public int first;
        public int second;
        public int third;

        public boolean enabled;

        private int flags;

        public int parse(byte[] data, int start) {
            int length = 4;
            if (data == null || data.length - start < length) {
                return 0;
            }
            int idHash = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (idHash != 680073634) return 0;
            start += length;
            length = 4;
            flags = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();

            start += length;

            first = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();

            start += length;
            // second and third keep their old values when their bits are clear, and toBytes then
            // omits them.
            if ((flags & 1) != 0) {
                second = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();

                start += length;
            }

            enabled = (flags & 2) != 0;

            if ((flags & 4) != 0) {
                third = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();

                start += length;
            }

            return start;
        }

        byte[] toBytes() {
            int length = 0;
            length += (((flags & 1) != 0) ? 4 : 0);
            length += (((flags & 4) != 0) ? 4 : 0);

            // 12 covers tag, flags and first. Flags 5 (bits 1 and 4) adds 8, for a 20-byte record.
            length += 12;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            int idHash = 680073634;
            buffer.putInt(idHash);
            buffer.putInt(flags);
            buffer.putInt(first);
            if ((flags & 1) != 0) {
                buffer.putInt(second);
            }
            if ((flags & 4) != 0) {
                buffer.putInt(third);
            }
            return buffer.array();
        }

        /**
         * True when bit 1 was set by parse; no method of this class sets it, so second is written
         * only when the parsed record had it.
         */
        public boolean hasSecond() {
            return (flags & 1) != 0;
        }

        /**
         * Keeps bit 2 of flags in step with enabled, so toBytes writes the new value; assigning
         * enabled directly would not.
         */
        public void setEnabled(boolean value) {
            flags = value ? (flags | 2) : (flags & ~2);
            enabled = value;
        }
    }

    /**
     * Layout: tag, flags, then first, second and third for bits 1, 2 and 4, followed by an
     * embedded FlagsChunk that must parse or the whole chunk fails with 0.
     */
    public static class NestedChunk {

        public int first;
        public int second;
        public int third;

        public FlagsChunk payload;

        private int flags = 0;

        public int parse(byte[] data, int start) {
            int length = 4;
            if (data == null || data.length - start < length) return 0;
            int idHash = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (idHash != 680671297) return 0;
            start += length;
            length = 4;
            flags = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
            start += length;
            if ((flags & 1) != 0) {
                length = 4;
                first = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
                start += length;
            }
            if ((flags & 2) != 0) {
                length = 4;
                second = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
                start += length;
            }
            if ((flags & 4) != 0) {
                length = 4;
                third = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
                start += length;
            }

            // A fresh FlagsChunk is parsed from the bytes right after the optional ints, and its
            // end offset becomes this chunk's end.
            payload = new FlagsChunk();
            int end = payload.parse(data, start);
            if (end <= 0) return 0;

            return end;
        }

        /**
         * payload must be set, as parse does. The size is 8 for tag and flags, 4 per present int,
         * plus the payload's 8 bytes.
         */
        byte[] toBytes() {
            byte[] dst = payload.toBytes();
            int length = ((flags & 1) != 0) ? 4 : 0;

            length += (((flags & 2) != 0) ? 4 : 0);

            length += (((flags & 4) != 0) ? 4 : 0);

            length += dst.length;
            length += 8;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            int idHash = 680671297;
            buffer.putInt(idHash);
            buffer.putInt(flags);
            if ((flags & 1) != 0) {
                buffer.putInt(first);
            }
            if ((flags & 2) != 0) {
                buffer.putInt(second);
            }
            if ((flags & 4) != 0) {
                buffer.putInt(third);
            }
            buffer.put(dst);
            return buffer.array();
        }
    }

    /**
     * Layout: tag, flags, firstValue with bit 1, secondValue with bit 2, title with bit 8, count
     * with bit 4, then an embedded SettingsChunk. title comes before count in the bytes although
     * its bit is higher.
     */
    public static class HeaderChunk {

        public int firstValue;
        public int secondValue;
        public String title;
        public int count;
        public SettingsChunk settings;
        private int flags = 0;

        public int parse(byte[] data, int start) {
            int length = 4;
            if (data == null || data.length - start < length) return 0;
            int idHash = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (idHash != 674277411) return 0;
            start += length;
            length = 4;
            flags = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
            start += length;
            if ((flags & 1) != 0) {
                length = 4;
                firstValue = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
                start += length;
            }
            if ((flags & 2) != 0) {
                length = 4;
                secondValue = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
                start += length;
            }
            if ((flags & 8) != 0) {
                length = 2;
                if (data.length - start < length) return 0;
                short size = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getShort();
                start += length;
                // title uses a two-byte length prefix and the default charset, as in toBytes.
                if (size < 0 || data.length < (start + size)) return start;
                byte[] dst = new byte[size];
                int offset = 0;
                ByteBuffer.wrap(data, start, size).get(dst, offset, size);
                title = new String(dst);
                start += size;
            }
            if ((flags & 4) != 0) {
                length = 4;
                count = ByteBuffer.wrap(data, start, length).order(ByteOrder.LITTLE_ENDIAN).getInt();
                start += length;
            }

            // The trailing SettingsChunk is required; if it fails to parse, the whole header
            // returns 0.
            settings = new SettingsChunk();
            int end = settings.parse(data, start);
            if (end <= 0) return 0;

            return end;
        }

        /**
         * settings must be set, as parse does. With flags 9 and title "Hi": 8 for tag and flags, 4
         * for firstValue, 2 + 2 for title and 8 for settings give 24 bytes.
         */
        byte[] toBytes() {
            byte[] dst = title == null ? new byte[0] : title.getBytes();
            byte[] settingsBytes = settings.toBytes();
            int length = ((flags & 1) != 0) ? 4 : 0;
            length += (((flags & 2) != 0) ? 4 : 0);
            length += (((flags & 8) != 0) ? (dst.length + 2) : 0);
            length += (((flags & 4) != 0) ? 4 : 0);
            length += settingsBytes.length;
            length += 8;
            ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
            int idHash = 674277411;
            buffer.putInt(idHash);
            buffer.putInt(flags);
            if ((flags & 1) != 0) {
                buffer.putInt(firstValue);
            }
            if ((flags & 2) != 0) {
                buffer.putInt(secondValue);
            }
            if ((flags & 8) != 0) {
                buffer.putShort((short) dst.length);
                buffer.put(dst);
            }
            if ((flags & 4) != 0) {
                buffer.putInt(count);
            }
            buffer.put(settingsBytes);
            return buffer.array();
        }
    }
}
