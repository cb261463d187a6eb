/*
 * Encodes and decodes ten record kinds, each starting with its own 4-byte little-endian signature,
 * with texts written as a 2-byte length followed by the bytes. The container's parse reads the
 * signature, stores a new record in the matching field and lets that record decode from the same
 * offset, so the record checks the signature again. Each record's parse returns the offset just
 * past itself, or 0 on short input, a negative length or a signature mismatch. The container's
 * serialize writes the first non-null field in a fixed order, so one call emits one record.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordContainer {

    /**
     * Each parse call fills at most one of these fields and leaves the others as they were, so
     * after several calls more than one may be set; serialize then chooses among them by its fixed
     * order.
     */
    public FlaggedRecord flaggedRecord;
    public IntArrayRecord intArrayRecord;
    public NestedRecord nestedRecord;
    public IntRecord intRecord;
    public KeyRecord keyRecord;
    public IdRecord idRecord;
    public NameRecord nameRecords;
    public LabelRecord labelRecord;
    public TitleRecord titleRecord;
    public ListRecord listRecord;

    /**
     * Layout: signature, 2-byte name length, name bytes, 2-byte item count, then the bytes of each
     * item back to back.
     */
    public static class ListRecord {
        public static final int SIGNATURE = 0xAA891A01;
        public String name;
        public TileHeader[] items;
        /**
         * Filled by parse; serialize writes items.length instead, so this field does not affect
         * the output.
         */
        public int count;

        byte[] serialize() {
            byte magic[] = ByteBuffer.allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(SIGNATURE).array();
            // The length is the byte count of the default-charset encoding, not the character
            // count, so a name with multibyte characters records more bytes than characters.
            byte name_len[] = ByteBuffer.allocate(2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((short) (name == null ? 0 : name.getBytes().length)).array();
            byte name_raw[] = (name == null ? new byte[0] : name.getBytes());
            // items must be non-null; each item is converted once here and the sizes are summed so
            // the result array can be allocated in one step.
            byte item_raw[][] = new byte[items.length][];
            int size = 0;
            for (int i = 0; i < items.length; i++) {
                item_raw[i] = items[i].toBytes();
                size += item_raw[i].length;
            }
            byte count[] = ByteBuffer.allocate(2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((short) (items.length)).array();


            // The extra 2 bytes hold the item count; this put chain fills the signature, name
            // length, name and count, and the items follow. Example: name "ab" gives 4+2+2+2 = 10
            // header bytes, so the items start at index 10.
            byte res[] = ByteBuffer.allocate(magic.length + name_len.length + name_raw.length + size + 2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(magic).put(name_len).put(name_raw).put(count)
                    .array();
            // Wrapping the same array at the position after the count appends the items behind the
            // header; array() returns that same array.
            ByteBuffer byteBuffer = ByteBuffer.wrap(res)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .position(magic.length + name_len.length + name_raw.length + 2);
            for (byte[] tempArray : item_raw) {
                byteBuffer.put(tempArray);
            }
            return byteBuffer.array();
        }

        public int parse(byte[] in, int offset) {
            if (in == null) return 0;
            long magic;
            if (in.length - offset < 4) return 0;
            magic = (long) ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != SIGNATURE) return 0;
            offset += 4;
            if (in.length - offset < 2) return 0;
            short name_len = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            offset += 2;
            if (name_len < 0 || in.length - offset < name_len) return 0;
            byte name_raw[] = new byte[name_len];
            ByteBuffer.wrap(in, offset, name_len).get(name_raw, 0, name_len);
            name = new String(name_raw);
            offset += name_len;
            if (in.length - offset < 2) return 0;
            // The count is a signed 16-bit value; a negative count returns 0 before the array is
            // allocated.
            count = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            if (count < 0) return 0;
            items = (new TileHeader[count]);
            offset += 2;
            // Each item's parse takes the running offset and returns the next one; a 0 from any
            // item ends the whole list with 0, leaving name, count and items partly filled.
            for (int i = 0; i < count; i++) {
                items[i] = new TileHeader();
                offset = items[i].parse(in, offset);
                if (offset <= 0) return 0;
            }
            return offset;
        }
    }

    /**
     * Layout: signature, 2-byte byte length, then the title bytes; a null title is written as
     * length 0, which parse reads back as an empty string, not null.
     */
    public static class TitleRecord {
        public static final int SIGNATURE = 0xAA891A02;
        public String title;

        byte[] serialize() {
            byte magic[] = ByteBuffer.allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(SIGNATURE).array();
            byte name_len[] = ByteBuffer.allocate(2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((short) (title == null ? 0 : title.getBytes().length)).array();
            byte name_raw[] = (title == null ? new byte[0] : title.getBytes());


            // Example: title "abc" gives 4+2+3 = 9 bytes.
            byte res[] = ByteBuffer.allocate(magic.length + name_len.length + name_raw.length)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(magic).put(name_len).put(name_raw)
                    .array();
            return res;
        }

        public int parse(byte[] in, int offset) {
            if (in == null) return 0;
            long magic;
            if (in.length - offset < 4) return 0;
            magic = (long) ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != SIGNATURE) return 0;
            offset += 4;
            if (in.length - offset < 2) return 0;
            short name_len = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            offset += 2;
            // A negative length or one that runs past the end of the input returns 0 before any
            // array is allocated.
            if (name_len < 0 || in.length - offset < name_len) return 0;
            byte name_raw[] = new byte[name_len];
            ByteBuffer.wrap(in, offset, name_len).get(name_raw, 0, name_len);
            title = new String(name_raw);
            offset += name_len;
            return offset;
        }
    }

    /**
     * Same layout as TitleRecord under its own signature; only the signature decides which of the
     * two a buffer decodes as.
     */
    public static class LabelRecord {
        public static final int SIGNATURE = 0xAA891A03;
        public String label;

        byte[] serialize() {
            byte magic[] = ByteBuffer.allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(SIGNATURE).array();
            byte name_len[] = ByteBuffer.allocate(2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((short) (label == null ? 0 : label.getBytes().length)).array();
            byte name_raw[] = (label == null ? new byte[0] : label.getBytes());
            byte res[] = ByteBuffer.allocate(magic.length + name_len.length + name_raw.length)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .put(magic).put(name_len).put(name_raw)
                    .array();
            return res;
        }

        public int parse(byte[] in, int offset) {
            if (in == null) return 0;
            long magic;
            if (in.length - offset < 4) return 0;
            magic = (long) ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != SIGNATURE) return 0;
            offset += 4;
            if (in.length - offset < 2) return 0;
            short name_len = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            offset += 2;
            if (name_len < 0 || in.length - offset < name_len) return 0;
            byte text_raw[] = new byte[name_len];
            ByteBuffer.wrap(in, offset, name_len).get(text_raw, 0, name_len);
            label = new String(text_raw);
            offset += name_len;
            return offset;
        }
    }

    /**
     * Same layout as LabelRecord, but serialize writes into a presized array through three
     * separate windows rather than one buffer chain.
     */
    public static class NameRecord {
        public static final int SIGNATURE = 0xAA891A04;
        public String name;

        byte[] serialize() {
            // The 6 is the signature plus the 2-byte length; the name is encoded again below,
            // giving the same bytes each time, so the sizes agree.
            byte res[] = new byte[6 + (name == null ? 0 : name.getBytes().length)];
            int offset = 0;
            ByteBuffer.wrap(res, offset, 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(SIGNATURE); //ID
            offset += 4;
            ByteBuffer.wrap(res, offset, 2)
                    .order(ByteOrder.LITTLE_ENDIAN).
                    putShort((short) (name == null ? 0 : name.getBytes().length));
            offset += 2;
            // The window starts at index 6 and is exactly the name's byte length, so put fills the
            // rest of res; for a null name the window is empty and nothing is written.
            ByteBuffer.wrap(res, offset, (name == null ? 0 : name.getBytes().length)).put(name == null ? new byte[0] : name.getBytes());
            return res;
        }

        public int parse(byte[] in, int offset) {
            if (in == null) return 0;
            long magic;
            if (in.length - offset < 4) return 0;
            magic = (long) ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != SIGNATURE) return 0;
            offset += 4;
            if (in.length - offset < 2) return 0;
            short name_len = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            offset += 2;
            if (name_len < 0 || in.length - offset < name_len) return 0;
            byte text_raw[] = new byte[name_len];
            ByteBuffer.wrap(in, offset, name_len).get(text_raw, 0, name_len);
            name = new String(text_raw);
            offset += name_len;
            return offset;
        }
    }

    /**
     * Fixed 20-byte record: the signature followed by 16 raw bytes, copied with no byte-order
     * conversion.
     */
    public static class IdRecord {
        public static final int SIGNATURE = 0xAA891A20;
        public byte[] id;

        byte[] serialize() {
            byte res[] = new byte[20];
            int offset = 0;
            ByteBuffer.wrap(res, offset, 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(SIGNATURE); //ID
            offset += 4;
            // Because the window is 16 bytes, an id longer than 16 bytes makes put throw
            // BufferOverflowException, while a shorter one leaves the remaining bytes zero.
            ByteBuffer.wrap(res, offset, 16).put(id);
            return res;
        }

        public int parse(byte[] in, int offset) {
            if (in == null) return 0;
            long magic;
            if (in.length - offset < 4) return 0;
            magic = (long) ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != SIGNATURE) return 0;
            offset += 4;
            if (in.length - offset < 16) return 0;
            id = new byte[16];
            ByteBuffer.wrap(in, offset, 16).get(id);
            offset += 16;
            return offset;
        }
    }

    /**
     * Same 20-byte layout and 16-byte rules as IdRecord under a different signature, with the
     * bytes held in key.
     */
    public static class KeyRecord {
        public static final int SIGNATURE = 0xAA891A21;
        public byte[] key;

        byte[] serialize() {
            byte res[] = new byte[20];
            int offset = 0;
            ByteBuffer.wrap(res, offset, 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(SIGNATURE); //ID
            offset += 4;
            ByteBuffer.wrap(res, offset, 16).put(key);
            return res;
        }

        public int parse(byte[] in, int offset) {
            if (in == null) return 0;
            long magic;
            if (in.length - offset < 4) return 0;
            magic = (long) ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != SIGNATURE) return 0;
            offset += 4;
            if (in.length - offset < 16) return 0;
            key = new byte[16];
            ByteBuffer.wrap(in, offset, 16).get(key);
            offset += 16;
            return offset;
        }
    }

    /**
     * Fixed 8-byte record: the signature and one little-endian int; 8 bytes read from offset 0
     * return 8.
     */
    public static class IntRecord {
        public static final int SIGNATURE = 0xAA891A53;
        public int value;

        byte[] serialize() {
            byte res[] = new byte[8];
            int offset = 0;
            ByteBuffer.wrap(res, offset, 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(SIGNATURE); //ID
            offset += 4;
            ByteBuffer.wrap(res, offset, 4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(value);
            return res;
        }

        public int parse(byte[] in, int offset) {
            if (in == null) return 0;
            long magic;
            if (in.length - offset < 4) return 0;
            magic = (long) ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != SIGNATURE) return 0;
            offset += 4;
            if (in.length - offset < 4) return 0;
            value = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
            return offset;
        }
    }

    /**
     * Layout: signature, 4-byte flags, 2-byte name length, name bytes, then the bytes of meta and
     * of trailer, each decoded by its own parse from the running offset.
     */
    public static class NestedRecord {
        public static final int SIGNATURE = 0x28953391;

        public String name;
        public Block meta;
        public ChunkSet trailer;
        /**
         * Set by parse from bit 0 of flags only once the whole record has decoded; serialize
         * writes flags and does not read this field.
         */
        public boolean enabled;
        /**
         * Holds the value read by the most recent parse that passed the 6-byte check, or 0
         * otherwise, and serialize writes it back as is.
         */
        private int flags = 0;

        byte[] serialize() {
            byte name_len[] = ByteBuffer.allocate(2)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((short) (name == null ? 0 : name.getBytes().length)).array();
            byte text_raw[] = (name == null ? new byte[0] : name.getBytes());

            // meta and trailer must be set before serialize, because their byte forms are
            // requested unconditionally here.
            byte meta_raw[] = meta.toBytes();
            byte trailer_raw[] = trailer.toBytes();

            // The 4 + 4 + 2 covers signature, flags and name length. Example: name "ab" with a
            // 5-byte meta and a 3-byte trailer gives 10+2+5+3 = 20 bytes.
            byte res[] = ByteBuffer.allocate(4 + 4 + 2 + text_raw.length + meta_raw.length + trailer_raw.length)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(SIGNATURE)
                    .putInt(flags)
                    .put(name_len).put(text_raw)
                    .put(meta_raw)
                    .put(trailer_raw)
                    .array();
            return res;
        }

        public int parse(byte[] in, int offset) {
            if (in == null) return 0;
            long magic;
            if (in.length - offset < 4) return 0;
            magic = (long) ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != SIGNATURE) return 0;
            offset += 4;
            // Six bytes cover the flags and the name length that follows, so neither read can go
            // past the end.
            if (in.length - offset < 6) return 0;
            flags = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
            short name_len = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            offset += 2;
            if (name_len < 0 || in.length - offset < name_len) return 0;
            byte text_raw[] = new byte[name_len];
            ByteBuffer.wrap(in, offset, name_len).get(text_raw, 0, name_len);
            name = new String(text_raw);
            offset += name_len;
            meta = new Block();
            // Each nested parse returns the next offset, or a value at or below 0 on failure; a
            // failure stops here with 0 and leaves enabled unchanged.
            offset = meta.parse(in, offset);
            if (offset <= 0) return 0;
            trailer = new ChunkSet();
            offset = trailer.parse(in, offset);
            if (offset <= 0) return 0;
            enabled = ((flags & (1 << 0)) != 0);
            return offset;
        }
    }

    /**
     * Layout: signature, int count, 2-byte value count, then that many little-endian ints; count
     * is carried through as stored and does not depend on the value count.
     */
    public static class IntArrayRecord {
        public static final int SIGNATURE = 0x8932CDA3;
        public int count;
        public int[] values;
        public int length;

        byte[] serialize() {
            // Ten bytes come before the values: 4 for the signature, 4 for count and 2 for the
            // length. Example: three values give 10 + 12 = 22 bytes.
            byte res[] = ByteBuffer.allocate(10 + 4 * values.length)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(SIGNATURE)
                    .putInt(count)
                    .putShort(((short) values.length))
                    .array();
            // The put chain leaves the values area empty; wrapping the same array at position 10
            // appends each int after the header.
            ByteBuffer byteBuffer = ByteBuffer.wrap(res)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .position(10);
            for (int tempInt : values)
                byteBuffer.putInt(tempInt);
            return byteBuffer.array();
        }

        public int parse(byte[] in, int offset) {
            if (in == null) return 0;
            long magic;
            if (in.length - offset < 4) return 0;
            magic = (long) ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != SIGNATURE) return 0;
            offset += 4;
            if (in.length - offset < 6) return 0;
            count = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
            length = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            offset += 2;
            // Dividing the remaining bytes by 4 counts the whole ints left. Example: 9 bytes left
            // allow 2 values, so a length of 3 returns 0; this check keeps every 4-byte read below
            // in range.
            if (length < 0 || (in.length - offset) / 4 < length) return 0;
            values = new int[length];
            for (int i = 0; i < length; i++) {
                values[i] = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset += 4;
            }
            return offset;
        }
    }

    /**
     * Record with optional parts: flag bits 0x01, 0x02 and 0x04 mark the first, second and third
     * text as present, each written as a 2-byte length and its bytes, and 0x08 marks a trailing
     * ContainerBlock. Absent parts take no bytes at all.
     */
    public static class FlaggedRecord {
        public static final int SIGNATURE = 0x984CAEEC;

        public String firstText;
        public String secondText;
        public String thirdText;
        public ContainerBlock extra;
        /**
         * Presence is decided only by these bits, not by whether a field is null: assigning
         * firstText or extra directly leaves the bit unset and serialize omits the value, whereas
         * the setters set the matching bit along with the value.
         */
        private int flags = 0;


        public void setFirstText(String firstText) {
            this.firstText = firstText;
            this.flags |= 0x01;
        }

        /**
         * Reports bit 0 of flags, so it is true after setFirstText or after parsing a record with
         * that bit, even when the text is null.
         */
        public boolean hasFirstText() {
            return (this.flags & (1 << 0)) != 0;
        }

        public boolean hasThirdText() {
            return (this.flags & (1 << 2)) != 0;
        }

        public void setExtra(ContainerBlock block) {
            this.extra = block;
            flags |= 0x08;
        }

        byte[] serialize() {
            byte text_0_raw[] = (firstText == null ? new byte[0] : firstText.getBytes());
            byte text_1_raw[] = (secondText == null ? new byte[0] : secondText.getBytes());
            byte text_2_raw[] = (thirdText == null ? new byte[0] : thirdText.getBytes());
            // extra is converted only when bit 0x08 is set, so it must be non-null in that case
            // and is ignored otherwise.
            byte chunk_raw[] = null;
            if ((flags & 0x08) != 0)
                chunk_raw = extra.toBytes();

            // Size is 8 for signature and flags, plus 2 + length for each present text, plus the
            // block's length. Example: flags 0x01 with firstText "hi" gives 8 + 4 = 12 bytes, and
            // a present but null text takes 2 bytes holding length 0.
            ByteBuffer buffer = ByteBuffer.allocate(8 +
                    ((flags & 0x01) == 0 ? 0 : text_0_raw.length + 2) +
                    ((flags & 0x02) == 0 ? 0 : text_1_raw.length + 2) +
                    ((flags & 0x04) == 0 ? 0 : text_2_raw.length + 2) +
                    ((flags & 0x08) == 0 ? 0 : chunk_raw.length)).order(ByteOrder.LITTLE_ENDIAN);

            buffer.putInt(SIGNATURE);
            // The flags are written as stored, so bits outside 0x0F that parse read earlier pass
            // through unchanged.
            buffer.putInt(flags);

            if ((flags & 0x01) != 0) {
                buffer.putShort((short) text_0_raw.length).put(text_0_raw);
            }
            if ((flags & 0x02) != 0) {
                buffer.putShort((short) text_1_raw.length).put(text_1_raw);
            }
            if ((flags & 0x04) != 0) {
                buffer.putShort((short) text_2_raw.length).put(text_2_raw);
            }
            if ((flags & 0x08) != 0) {
                buffer.put(chunk_raw);
            }
            return buffer.array();
        }

        public int parse(byte[] in, int offset) {
            if (in == null) return 0;
            long magic;
            if (in.length - offset < 4) return 0;
            magic = (long) ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != SIGNATURE) return 0;
            offset += 4;
            if (in.length - offset < 4) return 0;
            flags = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
            // Parts are read in the same bit order that serialize writes them; a cleared bit
            // leaves the matching field at its previous value.
            if ((flags & 0x01) != 0) {
                if (in.length - offset < 2) return 0;
                short text_0_len = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                offset += 2;
                if (text_0_len < 0) return 0;
                if ((in.length < offset + text_0_len))
                    return 0;
                byte text_0_raw[] = new byte[text_0_len];
                ByteBuffer.wrap(in, offset, text_0_len).get(text_0_raw, 0, text_0_len);
                firstText = new String(text_0_raw);
                offset += text_0_len;
            }
            if ((flags & 0x02) != 0) {
                if (in.length - offset < 2) return 0;
                short text_1_len = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                offset += 2;
                if (text_1_len < 0) return 0;
                if ((in.length < offset + text_1_len))
                    return 0;
                byte text_1_raw[] = new byte[text_1_len];
                ByteBuffer.wrap(in, offset, text_1_len).get(text_1_raw, 0, text_1_len);
                secondText = new String(text_1_raw);
                offset += text_1_len;
            }
            if ((flags & 0x04) != 0) {
                if (in.length - offset < 2) return 0;
                short text_2_len = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                offset += 2;
                if (text_2_len < 0) return 0;
                if ((in.length < offset + text_2_len))
                    return 0;
                byte text_2_raw[] = new byte[text_2_len];
                ByteBuffer.wrap(in, offset, text_2_len).get(text_2_raw, 0, text_2_len);
                thirdText = new String(text_2_raw);
                offset += text_2_len;
            }
            if ((flags & 0x08) != 0) {
                extra = new ContainerBlock();
                // The block parses from the running offset; a result at or below 0 means failure,
                // and the whole record returns 0.
                offset = extra.parse(in, offset);
                if (offset <= 0) return 0;
            }
            return offset;
        }
    }

    // Picks the record type from the leading signature.
    public int parse(byte in[], int offset) {
        if (in == null) return 0;
        if (in.length - offset < 4) return 0;
        // The same offset is passed on, so the chosen record re-reads and checks its signature; an
        // unrecognised signature falls through to return 0 without touching any field.
        int id = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        switch (id) {
            case FlaggedRecord.SIGNATURE:
                flaggedRecord = new FlaggedRecord();
                return flaggedRecord.parse(in, offset);
            case IntArrayRecord.SIGNATURE:
                intArrayRecord = new IntArrayRecord();
                return intArrayRecord.parse(in, offset);
            case NestedRecord.SIGNATURE:
                nestedRecord = new NestedRecord();
                return nestedRecord.parse(in, offset);
            case IntRecord.SIGNATURE:
                intRecord = new IntRecord();
                return intRecord.parse(in, offset);
            case KeyRecord.SIGNATURE:
                keyRecord = new KeyRecord();
                return keyRecord.parse(in, offset);
            case IdRecord.SIGNATURE:
                idRecord = new IdRecord();
                return idRecord.parse(in, offset);
            case NameRecord.SIGNATURE:
                nameRecords = new NameRecord();
                return nameRecords.parse(in, offset);
            case LabelRecord.SIGNATURE:
                labelRecord = new LabelRecord();
                return labelRecord.parse(in, offset);
            case TitleRecord.SIGNATURE:
                titleRecord = new TitleRecord();
                return titleRecord.parse(in, offset);
            case ListRecord.SIGNATURE:
                listRecord = new ListRecord();
                return listRecord.parse(in, offset);
        }
        return 0;

    }

    // Serializes the first record that is set.
    byte[] serialize() {
        // Order checked: list, title, label, name, id, key, int, nested, int array, flagged; with
        // no field set the result is null.
        if (listRecord != null) return listRecord.serialize();

        if (titleRecord != null) return titleRecord.serialize();

        if (labelRecord != null) return labelRecord.serialize();

        if (nameRecords != null) return nameRecords.serialize();

        if (idRecord != null) return idRecord.serialize();

        if (keyRecord != null) return keyRecord.serialize();

        if (intRecord != null) return intRecord.serialize();

        if (nestedRecord != null) return nestedRecord.serialize();

        if (intArrayRecord != null) return intArrayRecord.serialize();

        if (flaggedRecord != null) return flaggedRecord.serialize();

        return null;
    }
}
