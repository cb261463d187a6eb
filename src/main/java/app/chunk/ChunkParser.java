/*
 * Parses tagged binary chunks from a byte array, with every multi-byte value little-endian.
 * parseChunk reads a 4-byte type tag, creates a fresh instance of the matching nested parser,
 * stores it in the field for that kind and returns that parser's result. Most nested parsers check
 * the tag again, then read a 4-byte flags word whose bits say which optional fields follow. Each
 * returns the offset just past what it consumed, or 0 when the tag does not match or the header is
 * too short.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The nonzero result of parseChunk is the offset just past the chunk, so it can serve as the start
 * of the next chunk in the same buffer.
 */
public class ChunkParser {
    /**
     * These start null and are set only by parseChunk when their tag is seen; the new instance is
     * stored before parsing, so a failed parse still leaves it in place, partly filled.
     */
    public Metadata metadata;
    public Position position;
    public Info info;
    public Offset offset;
    public Flag flag;
    public StringTable stringTable;
    public Label label;
    public Options options;

    // Dispatches on the little-endian type tag at the given offset
    public int parseChunk(byte[] buffer, int offset) {
        // A null buffer or fewer than 4 bytes left yields 0, the failure value used by every
        // parser here.
        if (buffer == null || buffer.length - offset < 4)
            return 0;
        // The offset is not advanced here: each nested parse is handed the tag's own position and
        // reads and checks the tag again.
        int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        switch (kind) {
            case 428387230 -> {
                position = new ChunkParser.Position();
                return position.parse(buffer, offset);
            }
            case 346008577 -> {
                // The this. qualifier is needed because the parameter named offset shadows the
                // field.
                this.offset = new ChunkParser.Offset();
                return this.offset.parse(buffer, offset);
            }
            case 864686736 -> {
                metadata = new ChunkParser.Metadata();
                return metadata.parse(buffer, offset);
            }
            case -14013159 -> {
                flag = new ChunkParser.Flag();
                return flag.parse(buffer, offset);
            }
            case -1466948968 -> {
                label = new ChunkParser.Label();
                return label.parse(buffer, offset);
            }
            case -1398628087 -> {
                stringTable = new ChunkParser.StringTable();
                return stringTable.parse(buffer, offset);
            }
            case 169979113 -> {
                options = new ChunkParser.Options();
                return options.parse(buffer, offset);
            }
            case -1608381537 -> {
                info = new ChunkParser.Info();
                return info.parse(buffer, offset);
            }
            // An unknown tag returns 0 and leaves every field as it was.
            default -> {
                return 0;
            }
        }
    }

    public static class Flag {
        public boolean enabled;

        public int parse(byte[] buffer, int offset) {
            if (buffer == null || buffer.length - offset < 4)
                return 0;
            int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (kind != -14013159)
                return 0;
            offset += 4;
            if (buffer.length - offset < 1)
                return 0;
            // Only a byte equal to 1 sets enabled; 0, 2 or any other value clears it, and a full
            // chunk is 5 bytes.
            enabled = ByteBuffer.wrap(buffer, offset, 1).order(ByteOrder.LITTLE_ENDIAN).get() == 1;
            offset += 1;
            return offset;
        }
    }

    /**
     * The chunk is a tag and a flags word, then a 4-byte value present only when flags bit 1 is
     * set.
     */
    public static class Offset {
        private int flags = 0;
        public long offset;

        public int parse(byte[] buffer, int offset) {
            if (buffer == null || buffer.length - offset < 4)
                return 0;
            int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (kind != 346008577)
                return 0;
            offset += 4;
            if (buffer.length - offset < 4)
                return 0;
            flags = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
            if ((flags & 1) != 0) {
                // The signed int is widened to long, so the bytes FF FF FF FF give -1 rather than
                // 4294967295.
                this.offset = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset += 4;
            }
            return offset;
        }
    }

    /**
     * Flags bit 1 adds a 4-byte start, bit 2 a 4-byte end and bit 4 a name, read in that order;
     * for example, flags 5 with a 3-byte name span 4 + 4 + 4 + 2 + 3 = 17 bytes.
     */
    public static class Info {
        private int flags = 0;
        public long start;
        public long end;
        public String name;

        public int parse(byte[] buffer, int offset) {
            if (buffer == null || buffer.length - offset < 4)
                return 0;
            int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (kind != -1608381537)
                return 0;
            offset += 4;
            if (buffer.length - offset < 4)
                return 0;
            flags = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
            if ((flags & 1) != 0) {
                start = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset += 4;
            }
            if ((flags & 2) != 0) {
                end = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset += 4;
            }
            if ((flags & 4) != 0) {
                // The name length is a signed 16-bit value, so prefixes of 32768 or more read as
                // negative and are rejected below.
                int tmp = ByteBuffer.wrap(buffer, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                offset += 2;
                // A bad length returns the offset just past the length field instead of 0, and
                // name is left unset.
                if (tmp < 0 || buffer.length < offset + tmp)
                    return offset;
                byte[] value = new byte[tmp];
                ByteBuffer.wrap(buffer, offset, tmp).get(value, 0, tmp);
                // The bytes are decoded with the platform default charset.
                name = new String(value);
                offset += tmp;
            }
            return offset;
        }
    }

    /**
     * Flags bit 1 adds a length-prefixed text; bit 2 carries visible and takes no bytes of its
     * own.
     */
    public static class Label {
        private int flags = 0;
        public String text;
        public boolean visible;

        public int parse(byte[] buffer, int offset) {
            if (buffer == null || buffer.length - offset < 4)
                return 0;
            int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (kind != -1466948968)
                return 0;
            offset += 4;
            if (buffer.length - offset < 4)
                return 0;
            flags = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
            if ((flags & 1) != 0) {
                int tmp = ByteBuffer.wrap(buffer, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                offset += 2;
                if (tmp < 0 || buffer.length < offset + tmp)
                    return offset;
                byte[] value = new byte[tmp];
                ByteBuffer.wrap(buffer, offset, tmp).get(value, 0, tmp);
                text = new String(value);
                offset += tmp;
            }
            // This is reached only when the text, if flagged, was read in full; an early return
            // above leaves visible unchanged.
            visible = (flags & 2) != 0;
            return offset;
        }
    }

    /**
     * The layout matches Info: bit 1 size, bit 2 duration and bit 4 a length-prefixed title, with
     * each 4-byte value sign-extended into a long.
     */
    public static class Metadata {
        private int flags = 0;
        public long size;
        public long duration;
        public String title;

        public int parse(byte[] buffer, int offset) {
            if (buffer == null || buffer.length - offset < 4)
                return 0;
            int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (kind != 864686736)
                return 0;
            offset += 4;
            if (buffer.length - offset < 4)
                return 0;
            flags = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
            if ((flags & 1) != 0) {
                size = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset += 4;
            }
            if ((flags & 2) != 0) {
                duration = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset += 4;
            }
            if ((flags & 4) != 0) {
                int tmp = ByteBuffer.wrap(buffer, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                offset += 2;
                if (tmp < 0 || buffer.length < offset + tmp)
                    return offset;
                byte[] value = new byte[tmp];
                ByteBuffer.wrap(buffer, offset, tmp).get(value, 0, tmp);
                title = new String(value);
                offset += tmp;
            }
            return offset;
        }
    }

    /**
     * The chunk is a tag and a flags word, plus one 4-byte value sign-extended into position when
     * bit 1 is set.
     */
    public static class Position {
        private int flags = 0;
        public long position;

        public int parse(byte[] buffer, int offset) {
            if (buffer == null || buffer.length - offset < 4)
                return 0;
            int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (kind != 428387230)
                return 0;
            offset += 4;
            if (buffer.length - offset < 4)
                return 0;
            flags = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
            if ((flags & 1) != 0) {
                position = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset += 4;
            }
            return offset;
        }
    }

    /**
     * There is no flags word: after the tag comes a signed 16-bit entry count, then that many
     * length-prefixed strings back to back.
     */
    public static class StringTable {
        public int count;
        public String[] entries;

        public int parse(byte[] buffer, int offset) {
            if (buffer == null || buffer.length - offset < 4)
                return 0;
            int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (kind != -1398628087)
                return 0;
            offset += 4;
            count = ByteBuffer.wrap(buffer, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            offset += 2;
            // A count of 32768 or more reads as negative and fails here, so the array below holds
            // at most 32767 entries.
            if (count < 0)
                return 0;
            entries = new String[count];
            for (int i = 0; i < count; i++) {
                if (buffer.length - offset < 2)
                    return 0;
                int tmp = ByteBuffer.wrap(buffer, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                offset += 2;
                // A bad entry length returns the offset past that length field, and entries from
                // this one onward stay null.
                if (tmp < 0 || buffer.length < offset + tmp)
                    return offset;
                byte[] value = new byte[tmp];
                ByteBuffer.wrap(buffer, offset, tmp).get(value, 0, tmp);
                entries[i] = new String(value);
                offset += tmp;
            }
            // For example, entries "ab" and "c" span 4 + 2 + (2 + 2) + (2 + 1) = 13 bytes.
            return offset;
        }
    }

    /**
     * Bits 1 and 2 are plain booleans that take no bytes; bit 4 means a NamedAttributes record
     * follows directly after the flags word.
     */
    public static class Options {
        private int flags = 0;
        public boolean compressed;
        public boolean encrypted;
        public NamedAttributes extension;

        public int parse(byte[] buffer, int offset) {
            if (buffer == null || buffer.length - offset < 4)
                return 0;
            int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (kind != 169979113)
                return 0;
            offset += 4;
            if (buffer.length - offset < 4)
                return 0;
            flags = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
            compressed = (flags & 1) != 0;
            encrypted = (flags & 2) != 0;
            if ((flags & 4) != 0) {
                extension = new NamedAttributes();
                offset = extension.parse(buffer, offset);
                // The nested parser's result becomes this chunk's end offset, and a zero or
                // negative result fails the whole chunk.
                if (offset <= 0)
                    return 0;
            }
            return offset;
        }
    }
}
