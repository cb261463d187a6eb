/*
 * Reads and writes one tagged record: a 4-byte tag, a 4-byte flags word, a 4-byte value and, only
 * when bit 0 of flags is set, a 2-byte length followed by that many label bytes. flags is private
 * and assigned only in parse, so toBytes reproduces the flag bit that was read, and hasLabel
 * reports it.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Record {
    private int flags = 0;
    public int value;
    public String label;

    public int parse(byte[] buffer, int offset) {
        if (buffer == null || buffer.length - offset < 4)
            return 0;

        int pos = offset;
        int identifier = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        pos += 4;
        if (identifier != 0x88AC98E3)
            return 0;
        // The flags word and value are checked together: 8 bytes must follow the tag.
        if (buffer.length - pos < 8)
            return 0;

        flags = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        pos += 4;

        value = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        pos += 4;

        if ((flags & 1) != 0) {  // Check if the label is flagged
            if (buffer.length - pos < 2)
                return 0;
            int len = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            pos += 2;
            if (len < 0)
                return 0;
            if (buffer.length < pos + len)
                return pos;

            ByteBuffer bb = ByteBuffer.wrap(buffer, pos, len);
            byte[] labelBytes = new byte[len];
            bb.get(labelBytes, 0, len);
            label = new String(labelBytes);
            pos += len;
        }

        return pos;
    }

    byte[] toBytes() {
        byte[] bytesLabel;
        if (label == null) {
            bytesLabel = new byte[0]; // Empty byte array if property is null
        } else {
            bytesLabel = label.getBytes();
        }

        // For example, bit 0 set with label "abc" gives 12 + 2 + 3 = 17 bytes; with bit 0 clear
        // the result is 12 bytes and the label is dropped even if it is set.
        int totalLength = 12  // Initial 12 bytes
                + ((flags & 1) != 0 ? 2 + bytesLabel.length : 0);  // If the label is flagged

        ByteBuffer bb = ByteBuffer.allocate(totalLength).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(0x88AC98E3);
        bb.putInt(flags);
        bb.putInt(value);

        if ((flags & 1) != 0) { // if the label is flagged
            bb.putShort((short) bytesLabel.length);
            bb.put(bytesLabel);
        }

        return bb.array();
    }

    public boolean hasLabel() {
        return (flags & 1) != 0;
    }
}
