/*
 * Decodes one little-endian, signature-tagged asset record from a byte array. The record is a
 * fixed 14-byte header (signature, flag word, revision, name length), then the name bytes, then up
 * to three optional fields that the flag word selects. parse fills the public fields and returns
 * the absolute offset just past the record, or 0 on a mismatch or shortfall. hasTimestamp and
 * hasSize read the flag word kept from the last parse.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AssetEntry {
    public String name;
    public int revision;
    public int size;
    public byte[] digest;
    public long timestamp;

    /**
     * Flag word from the last parse: bit 0x01 marks a timestamp, 0x02 a size and 0x04 a digest.
     */
    private int flags = 0;

    public int parse (byte[] buffer, int offset) {
        int position = 0;

        // Requires the whole 14-byte fixed header to fit before anything is read.
        if ((buffer != null) && (position + offset <= buffer.length - 14)  ) {
            int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                    order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;
            if (signature != 0xA8902910) {
                return 0;
            }

            flags = ByteBuffer.wrap(buffer, offset + position, 4).
                    order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;

            revision = ByteBuffer.wrap(buffer, offset + position, 4).
                    order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;

            short len = ByteBuffer.wrap(buffer, offset + position, 2).
                    order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            // Returning 0 here leaves flags and revision already set by this call.
            if (len < 0 || buffer.length < offset + position + len) {
                return 0;
            }
            byte[] buf = new byte[len];
            ByteBuffer.wrap(buffer, offset + position, len).get(buf, 0, len);
            position += len;
            name = new String(buf);
            // Counts the bytes the flagged fields need and checks them all at once, so no optional
            // read runs past the array; flags 0x07 need 8 + 4 + 16 = 28 bytes.
            int optional = ((flags & 0x01) != 0 ? 8 : 0) + ((flags & 0x02) != 0 ? 4 : 0) + ((flags & 0x04) != 0 ? 16 : 0);
            if (buffer.length < offset + position + optional) {
                return 0;
            }

            if ((flags & 0x01) != 0) {
                timestamp = ByteBuffer.wrap(buffer, offset + position, 8).
                        order(ByteOrder.LITTLE_ENDIAN).getLong();
                position += 8;
            }

            if ((flags & 0x02) != 0) {
                size = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
            }

            if ((flags & 0x04) != 0) {
                digest = new byte[16];
                ByteBuffer.wrap(buffer, offset + position, 16).get(digest);
                position += 16;
            }
            // The result is absolute, not relative: a record at offset 10 with a 3-byte name and
            // no flags returns 10 + 14 + 3 = 27.
            return offset + position;
        }

        return 0;
    }

    public boolean hasTimestamp() {
        return (flags & 0x01) != 0;
    }

    public boolean hasSize() {
        return (flags & 0x02) != 0;
    }
}
