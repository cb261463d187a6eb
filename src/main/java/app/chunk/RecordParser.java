/*
 * Seven record kinds share this dispatcher, which chooses among them by the 4-byte little-endian
 * signature at the offset. Most kinds follow the signature with a 4-byte flag word whose low bits
 * say which optional fields come next, in a fixed order. The outer parse creates the matching
 * nested record, stores it in its own field and returns the nested result: the offset past the
 * record, or 0 for null data, fewer than four bytes or an unknown signature. ImageRecord also
 * calls into nested RecordBlock and Track parsers.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// decodes one of several signature-tagged records
public class RecordParser {

    /**
     * Bit 0 of the flag word marks a length-prefixed name. When that bit is clear the record is
     * eight bytes long.
     */
    public static class NamedRecord {
        private int flags = 0; // bit flags
        
        public String name;
        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_NAMED_RECORD = 0x2228910D;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_NAMED_RECORD) return 0;
            int pos = start + 4;
            this.flags = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            pos += 4;
            if ((this.flags & (1<<0)) != 0) { // name present
                // The length is a signed short, so a negative value is turned away by the check
                // below before it reaches the array allocation.
                short nameLen = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                // stop before the string if it would run past the buffer
                pos += 2;
                if (nameLen < 0 || data.length < pos + nameLen) return pos;
                byte[] nameB = new byte[nameLen];
                ByteBuffer.wrap(data, pos, nameLen).get(nameB, 0, nameLen);
                // The text is decoded using the platform default charset, like the other string
                // fields here.
                this.name = new String(nameB);
                pos += nameLen;
            }
            return pos;
        }
    }

    /**
     * With bit 0 set the record is twelve bytes (signature, flags and a 4-byte offset); otherwise
     * it is eight.
     */
    public static class OffsetRecord {
        private int flags = 0;
        
        public long offset;
        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_OFFSET_RECORD = 0x1958AB9E;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_OFFSET_RECORD) return 0;
            int pos = start + 4;
            this.flags = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            pos += 4;
            if ((this.flags & (1<<0)) != 0) { // offset present
                // The 4-byte int is widened to long with sign extension, so a value with the high
                // bit set becomes negative.
                this.offset = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pos += 4;
            }
            return pos;
        }
    }

    public static class RangedRecord {
        private int flags = 0;
        public String label;    // optional
        public long start;    // optional
        public long end;    // optional
        /**
         * Inside this method, start means the parameter; the decoded field can only be reached as
         * this.start.
         */
        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_RANGED_RECORD = 0x348A1290;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_RANGED_RECORD) return 0;
            int pos = start + 4;
            // Example: flags 7 with a 2-byte label, starting at 0, reads start at 8, end at 12 and
            // the label length at 16, then returns 20.
            this.flags = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            pos += 4;
            // 0x01: start, 0x02: end, 0x04: label
            if ((this.flags & (1<<0)) != 0) {
                this.start = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pos += 4;
            }
            if ((this.flags & (1<<1)) != 0) {
                // This is read as a 4-byte int and widened to long, like start.
                this.end = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pos += 4;
            }
            if ((this.flags & (1<<2)) != 0) {
                short labelLen = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                // stop before the string if it would run past the buffer
                pos += 2;
                if (labelLen < 0 || data.length < pos + labelLen) return pos;
                byte[] labelB = new byte[labelLen];
                ByteBuffer.wrap(data, pos, labelLen).get(labelB, 0, labelLen);
                this.label = new String(labelB);
                pos += labelLen;
            }
            return pos;
        }
    }

    /**
     * Same layout as RangedRecord but with its own signature, and with offset and length in place
     * of start and end.
     */
    public static class SizedRecord {
        private int flags = 0;
        public String label;    // optional
        public long offset;    // optional
        public long length;    // optional
        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_SIZED_RECORD = 0x9123A09C;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_SIZED_RECORD) return 0;
            int pos = start + 4;
            // Example: flags 2 reads only the length, at offset start + 8, and returns start + 12.
            this.flags = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            pos += 4;
            // 0x01: offset, 0x02: length, 0x04: label
            if ((this.flags & (1<<0)) != 0) {
                this.offset = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pos += 4;
            }
            if ((this.flags & (1<<1)) != 0) {
                this.length = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pos += 4;
            }
            if ((this.flags & (1<<2)) != 0) {
                short labelLen = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                // stop before the string if it would run past the buffer
                pos += 2;
                if (labelLen < 0 || data.length < pos + labelLen) return pos;
                byte[] labelB = new byte[labelLen];
                ByteBuffer.wrap(data, pos, labelLen).get(labelB, 0, labelLen);
                this.label = new String(labelB);
                pos += labelLen;
            }
            return pos;
        }
    }

    public static class FlagRecord {
        
        public boolean enabled;
        /**
         * A fixed five-byte record: the signature plus one status byte.
         */
        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_FLAG_RECORD = 0xFF2A2319;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_FLAG_RECORD) return 0;
            int pos = start + 4;
            byte enabledByte = ByteBuffer.wrap(data, pos, 1).order(ByteOrder.LITTLE_ENDIAN).get();
            // Only the exact value 1 counts as enabled; 0, 2 or any other byte gives false.
            this.enabled = (enabledByte == 1);
            pos += 1;
            return pos;
        }
    }    

    // Marker Record
    public static class EndRecord {
        
        /**
         * A marker with no body; a match returns start + 4.
         */
        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_END_RECORD = 0x22290A04;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_END_RECORD) return 0;
            return start + 4;
        }
    }

    /**
     * The layout after the signature is a flag word, 16 raw bytes, a RecordBlock and a Track, with
     * no optional parts.
     */
    public static class ImageRecord { // Image Record
        private int flags = 0; // bit flags
        public boolean compressed;

        public RecordBlock info;
        public byte[] data;    // fixed 16-byte field
        public Track extra;

        /**
         * Inside this method, data means the input parameter, while this.data is the copied
         * 16-byte field.
         */
        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_IMAGE_RECORD = 0x0A23ACE9;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_IMAGE_RECORD) return 0;
            int pos = start + 4;
            this.flags = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            pos += 4;
            this.data = new byte[16];
            // The 16 bytes are copied whatever the flags say. Only bit 0 of the flag word is read,
            // and it goes into compressed.
            ByteBuffer.wrap(data, pos, 16).get(this.data);
            pos += 16;
            this.compressed = (this.flags & (1<<0)) != 0;
            this.info = new RecordBlock();
            // RecordBlock and Track are always parsed, in this order, each starting at the offset
            // the previous step returned. A result of zero or less from either makes the whole
            // record fail with 0.
            pos = this.info.parse(data, pos);
            if (pos <= 0) return 0;
            this.extra = new Track();
            pos = this.extra.parse(data, pos);
            if (pos <= 0) return 0;
            return pos;
        }
    }

    /**
     * There is one field per record kind. Each successful call fills only the field for the kind
     * it found and leaves the rest as earlier calls set them.
     */
    public SizedRecord sized;
    public EndRecord endRecord;
    public OffsetRecord offset;
    public NamedRecord named;
    public FlagRecord flag;
    public RangedRecord ranged;
    public ImageRecord image;

    /**
     * A return of 0 always means failure, because any matching record uses at least its four
     * signature bytes, so success returns start + 4 or more.
     */
    public int parse(byte[] data, int start) {
        if (data == null || data.length - start < 4) return 0;
        final int SIG_SIZED_RECORD     = 0x9123A09C;
        final int SIG_END_RECORD       = 0x22290A04;
        final int SIG_OFFSET_RECORD    = 0x1958AB9E;
        final int SIG_NAMED_RECORD     = 0x2228910D;
        final int SIG_FLAG_RECORD      = 0xFF2A2319;
        final int SIG_RANGED_RECORD    = 0x348A1290;
        final int SIG_IMAGE_RECORD     = 0x0A23ACE9;
        int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        int nextOffset = 0;
        // A signature not listed here matches no case and returns 0 without changing any field.
        switch (signature) {
            case SIG_SIZED_RECORD: 
                this.sized = new SizedRecord();
                nextOffset = this.sized.parse(data, start);
                break;
            case SIG_END_RECORD:
                this.endRecord = new EndRecord();
                nextOffset = this.endRecord.parse(data, start);
                break;
            case SIG_OFFSET_RECORD:
                this.offset = new OffsetRecord();
                nextOffset = this.offset.parse(data, start);
                break;
            case SIG_NAMED_RECORD:
                this.named = new NamedRecord();
                nextOffset = this.named.parse(data, start);
                break;
            case SIG_FLAG_RECORD:
                this.flag = new FlagRecord();
                nextOffset = this.flag.parse(data, start);
                break;
            case SIG_RANGED_RECORD:
                this.ranged = new RangedRecord();
                nextOffset = this.ranged.parse(data, start);
                break;
            case SIG_IMAGE_RECORD:
                this.image = new ImageRecord();
                nextOffset = this.image.parse(data, start);
                break;
        }
        return nextOffset;
    }
}
