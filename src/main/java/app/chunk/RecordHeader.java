/*
 * Parses a large record whose layout a flags word steers: after the magic come flags, type code,
 * revision and title, then a mix of always-present and flag-gated fields read in fixed order,
 * including nested ScaledRecord, TaggedBlock, MarkerBlock and NamedRange structures. Each step
 * advances one shared position, and any shortfall, negative length or nested failure returns 0.
 * Two booleans come straight from flag bits without consuming bytes, and the has methods answer
 * from the flags of the latest parse.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Full record payload with optional flags-driven fields.
 * Flags: 1 = keys, 2 = scale, 4 = offset, 8/16/32/64 = timeA-D, 128 = primaryMarker,
 * 256 = enabled, 512 = headerBlock, 1024 = digest, 2048 = note, 4096 = label, 8192 = hidden.
 */
public class RecordHeader {
    /**
     * Stays 0 until a parse reads it, so every has method returns false on a fresh instance.
     */
    private int flags = 0;
    public int typeCode;
    public int revision;
    public String title;
    public int keyCount;
    public byte[][] keys; // 16 bytes each
    public String author;
    public String description;
    public double scale;
    public double offset;
    public int itemCount;
    public ScaledRecord[] items;
    public int timeA;
    public int timeB;
    public int timeC;
    public int timeD;
    public int checksum;
    public TaggedBlock primaryMarker;
    public TaggedBlock secondaryMarker;
    public boolean enabled;
    public MarkerBlock headerBlock;
    public MarkerBlock bodyBlock;
    public int pairCount;
    public NamedRange[] pairs;
    public byte[] digest; // 16 bytes
    public String note;
    public String label;
    public boolean hidden;

    /**
     * A field whose flag is clear is not reset, so a reused instance keeps its value from an
     * earlier parse.
     */
    public int parse(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (val != 0xA389AA29) return 0; pos += 4;
        // Fourteen bytes cover flags, type code, revision and the title's 16-bit length.
        if (data.length - pos < 14) return 0;
        flags = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        typeCode = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        revision = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        int len = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (len < 0 || data.length - pos < len) return 0;
        byte[] buf = new byte[len]; ByteBuffer.wrap(data, pos, len).get(buf, 0, len);
        // Strings here decode with the platform default charset; a length prefix of 0 gives an
        // empty string.
        title = new String(buf); pos += len;
        if ((flags & 1) != 0) {
            if (data.length - pos < 2) return 0;
            keyCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
            // Dividing the remaining bytes by 16 checks that keyCount full 16-byte keys fit; with
            // 40 bytes left, 2 keys pass and 3 fail.
            if (keyCount < 0 || (data.length - pos) / 16 < keyCount) return 0;
            keys = new byte[keyCount][];
            for (int i = 0; i < keyCount; i++) { keys[i] = new byte[16]; ByteBuffer.wrap(data, pos, 16).get(keys[i], 0, 16); pos += 16; }
        }
        // Author and description are always present, whatever the flags.
        if (data.length - pos < 2) return 0;
        len = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (len < 0 || data.length - pos < len) return 0;
        buf = new byte[len]; ByteBuffer.wrap(data, pos, len).get(buf, 0, len);
        author = new String(buf); pos += len;
        if (data.length - pos < 2) return 0;
        len = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (len < 0 || data.length - pos < len) return 0;
        buf = new byte[len]; ByteBuffer.wrap(data, pos, len).get(buf, 0, len);
        description = new String(buf); pos += len;
        // Flags 0x406 (1024 + 4 + 2) would read scale and offset here and a digest later, skipping
        // every other optional field.
        if ((flags & 2) != 0) {
            if (data.length - pos < 8) return 0;
            scale = ByteBuffer.wrap(data, pos, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble(); pos += 8;
        }
        if ((flags & 4) != 0) {
            if (data.length - pos < 8) return 0;
            offset = ByteBuffer.wrap(data, pos, 8).order(ByteOrder.LITTLE_ENDIAN).getDouble(); pos += 8;
        }
        if (data.length - pos < 2) return 0;
        itemCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (itemCount < 0) return 0;
        items = new ScaledRecord[itemCount];
        for (int i = 0; i < itemCount; i++) {
            items[i] = new ScaledRecord();
            pos = items[i].parse(data, pos);
            if (pos <= 0) return 0;
        }
        // Each time value takes 4 bytes only when its own bit is set, so the four bits can appear
        // in any combination.
        if ((flags & 8) != 0) { if (data.length - pos < 4) return 0; timeA = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4; }
        if ((flags & 16) != 0) { if (data.length - pos < 4) return 0; timeB = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4; }
        if ((flags & 32) != 0) { if (data.length - pos < 4) return 0; timeC = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4; }
        if ((flags & 64) != 0) { if (data.length - pos < 4) return 0; timeD = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4; }
        // The checksum int32 is always present and is only stored.
        if (data.length - pos < 4) return 0;
        checksum = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        // With bit 128 set, two TaggedBlocks follow in a row; otherwise only secondaryMarker is
        // present.
        if ((flags & 128) != 0) {
            primaryMarker = new TaggedBlock(); pos = primaryMarker.parse(data, pos);
            if (pos <= 0) return 0;
        }
        secondaryMarker = new TaggedBlock();
        pos = secondaryMarker.parse(data, pos);
        if (pos <= 0) return 0;
        // enabled consumes no bytes; it only mirrors bit 256.
        enabled = (flags & 256) != 0;
        // Bit 512 adds headerBlock ahead of the mandatory bodyBlock.
        if ((flags & 512) != 0) {
            headerBlock = new MarkerBlock(); pos = headerBlock.parse(data, pos);
            if (pos <= 0) return 0;
        }
        bodyBlock = new MarkerBlock();
        pos = bodyBlock.parse(data, pos);
        if (pos <= 0) return 0;
        if (data.length - pos < 2) return 0;
        // The pair count is signed, so counts above 32767 fail the check below.
        pairCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (pairCount < 0) return 0;
        pairs = new NamedRange[pairCount];
        for (int i = 0; i < pairCount; i++) {
            pairs[i] = new NamedRange();
            pos = pairs[i].parse(data, pos);
            if (pos <= 0) return 0;
        }
        // The digest is a fixed 16 bytes with no length prefix.
        if ((flags & 1024) != 0) {
            if (data.length - pos < 16) return 0;
            digest = new byte[16];
            ByteBuffer.wrap(data, pos, 16).get(digest);
            pos += 16;
        }
        // Note and label each carry their own 16-bit length, checked the same way as the title.
        if ((flags & 2048) != 0) {
            if (data.length - pos < 2) return 0;
            int noteLen = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
            if (noteLen < 0 || data.length - pos < noteLen) return 0;
            byte[] nb = new byte[noteLen];
            ByteBuffer.wrap(data, pos, noteLen).get(nb, 0, noteLen);
            note = new String(nb); pos += noteLen;
        }
        if ((flags & 4096) != 0) {
            if (data.length - pos < 2) return 0;
            int nameLen = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
            if (nameLen < 0 || data.length - pos < nameLen) return 0;
            byte[] nb = new byte[nameLen];
            ByteBuffer.wrap(data, pos, nameLen).get(nb, 0, nameLen);
            label = new String(nb); pos += nameLen;
        }
        hidden = (flags & 8192) != 0;
        return pos;
    }

    /**
     * These report bits from the last parse's flags, even if that parse returned 0 partway.
     */
    public boolean hasLabel() { return (flags & 4096) != 0; }

    public boolean hasDigest() { return (flags & 1024) != 0; }

    public boolean hasScale() { return (flags & 2) != 0; }

}
