/*
 * Decodes a little-endian file record: signature, flag word, revision, a length-prefixed name, an
 * optional length-prefixed label, offset and length ints, a nested IndexRecord, then an optional
 * sequence int. The flag word selects the optional parts (0x01 label, 0x04 sequence). It also
 * supplies the shared (0x02), hidden (0x08) and readOnly (0x10) booleans. parse returns the
 * absolute offset past the record, or 0 on a bad signature, a bad string length or a failed nested
 * parse.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileEntry2 {
    public String name;
    public IndexRecord extent;
    public int offset;
    public int length;
    public int revision;
    public int sequence;
    public String label;
    public boolean hidden;
    public boolean readOnly;
    public boolean shared;

    private int flags = 0;

    public int parse (byte[] buffer, int offset) {
        int position = 0;

        if ((buffer != null) && (position + offset <= buffer.length - 4)  ) {
            int signature = ByteBuffer.wrap(buffer, offset + position, 4).
                    order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;
            if (signature != 0x89320919) {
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
            if (len < 0 || buffer.length < offset + position + len) {
                return 0;
            }
            byte[] buf = new byte[len];
            ByteBuffer.wrap(buffer, offset + position, len).get(buf, 0, len);
            position += len;
            name = new String(buf);

            // The label follows the name only when bit 0x01 is set; otherwise label keeps its
            // prior value.
            if ((flags & 0x01) != 0) {
                len = ByteBuffer.wrap(buffer, offset + position, 2).
                        order(ByteOrder.LITTLE_ENDIAN).getShort();
                position += 2;
                // A bad label length returns 0, as for the name.
                if (len < 0 || buffer.length < offset + position + len) {
                    return 0;
                }
                buf = new byte[len];
                ByteBuffer.wrap(buffer, offset + position, len).get(buf, 0, len);
                position += len;
                label = new String(buf);
            }

            // The parameter offset hides the field, so the stored value goes through this.offset.
            this.offset = ByteBuffer.wrap(buffer, offset + position, 4).
                    order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;

            length = ByteBuffer.wrap(buffer, offset + position, 4).
                    order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;

            extent = new IndexRecord();

            // the nested record returns the absolute offset just past itself
            int len2 = extent.parse(buffer, offset + position);
            if (len2 <= 0) {
                return 0;
            }
            // Set only after the nested record succeeds; when it fails, shared, hidden and
            // readOnly keep their earlier values.
            shared = ((2 & flags) != 0);

            // Turns the nested absolute offset back into a relative position: with offset 100 and
            // the nested record ending at 150, position becomes 50.
            position = len2 - offset;

            if ((flags & 0x04) != 0) {
                sequence = ByteBuffer.wrap(buffer, offset + position, 4).
                        order(ByteOrder.LITTLE_ENDIAN).getInt();
                position += 4;
            }
            hidden = ((flags & 0x08) != 0);
            readOnly =((flags & 0x10) != 0);
            return offset + position;
        }

        return 0;
    }
}
