/*
 * Reads and writes a bundle made of a four-byte little-endian tag, a 32-bit flags word, and then
 * up to six optional sections, one for each of the low six flag bits. parse checks the tag, stores
 * the flags and passes the advancing offset to the parser of each present section in bit order.
 * serialize rebuilds the same layout from the parts and the stored flags, so the two methods share
 * both the flags field and the section order.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Bundle2 {
    /**
     * Only parse assigns this field, so while it is 0, serialize writes just the 8-byte tag and
     * flags and ignores every part.
     */
    private int flags = 0;
    public WrapperChunk2 headerPart;
    public DataSection dataPart;
    public IntValue indexPart;
    public FlagHeader tablePart;
    public Attachment mapPart;
    public ChunkSet2 extraPart;

    /**
     * Returns the offset just past the bundle, or 0 when the input is null, too short, wrongly
     * tagged, or when any present section fails; parts parsed before a failure stay assigned.
     */
    public int parse(byte[] data, int off) {
        if (data==null) { return 0; }

        // Eight bytes cover the tag and the flags word; each section checks its own length.
        if (data.length - off < 8) { return 0; }
        if (ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 0xacd34a01) { return 0; }

        off += 4;

        flags = ByteBuffer.wrap(data, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        off += 4;
        // Bits are tested from lowest to highest, which fixes the order of sections in the bytes;
        // bits above the sixth stay in flags but read nothing.
        if ((flags & 0b1) != 0) {
            headerPart = new WrapperChunk2();
            off = headerPart.parse(data, off);
            if (off <= 0) return 0;
        }
        if ((flags & 0b10) != 0) {
            dataPart = new DataSection();
            off = dataPart.parse(data, off);
            if (off <= 0) return 0;
        }
        if ((flags & 0b100) != 0) {
            indexPart = new IntValue();
            off = indexPart.parse(data, off);
            if (off <= 0) return 0;
        }
        if ((flags & 0b1000) != 0) {
            tablePart = new FlagHeader();
            off = tablePart.parse(data, off);
            if (off <= 0) return 0;
        }
        if ((flags & 0b10000) != 0) {
            mapPart = new Attachment();
            off = mapPart.parse(data, off);
            if (off <= 0) return 0;
        }
        if ((flags & 0b100000) != 0) {
            extraPart = new ChunkSet2();
            off = extraPart.parse(data, off);
            if (off <= 0) return 0;
        }

        return off;
    }

    byte[] serialize() {
        byte[] b1 = null, b2 = null, b3 = null, b4 = null, b5 = null, b6 = null;
        int tmp = 8;
        // Each part whose bit is set must be non-null here, because its serializer is called on it
        // directly.
        if ((flags & 0b1) != 0) {
            b1 = headerPart.serialize();
        }
        if ((flags & 0b10) != 0) {
            b2 = dataPart.serialize();
        }
        if ((flags & 0b100) != 0) {
            b3 = indexPart.serialize();
        }
        if ((flags & 0b1000) != 0) {
            b4 = tablePart.toBytes();
        }
        if ((flags & 0b10000) != 0) {
            b5 = mapPart.serialize();
        }
        if ((flags & 0b100000) != 0) {
            b6 = extraPart.serialize();
        }
        // The total is 8 plus the length of each present section; for example, flags 0b101 with a
        // 10-byte header part and a 6-byte index part gives 8 + 10 + 6 = 24 bytes.
        tmp += (((flags & 0b1) != 0) ? b1.length : 0) + (((flags & 0b10) != 0) ? b2.length : 0) + (((flags & 0b100) != 0) ? b3.length : 0) + (((flags & 0b1000) != 0) ? b4.length : 0) + (((flags & 0b10000) != 0) ? b5.length : 0) + (((flags & 0b100000) != 0) ? b6.length : 0);
        ByteBuffer buffer_ = ByteBuffer.allocate(tmp).order(ByteOrder.LITTLE_ENDIAN);
        buffer_.putInt(0xacd34a01);
        buffer_.putInt(flags);
        if ((flags & 0b1) != 0) {
            buffer_.put(b1);
        }
        if ((flags & 0b10) != 0) {
            buffer_.put(b2);
        }
        if ((flags & 0b100) != 0) {
            buffer_.put(b3);
        }
        if ((flags & 0b1000) != 0) {
            buffer_.put(b4);
        }
        if ((flags & 0b10000) != 0) {
            buffer_.put(b5);
        }
        if ((flags & 0b100000) != 0) {
            buffer_.put(b6);
        }
        return buffer_.array();
    }
}
