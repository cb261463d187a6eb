/*
 * Parses one signed record from a byte array in a fixed order: signature, flags word, version, a
 * length-prefixed title, an optional subtitle, two coordinates, a nested IndexRecord and an
 * optional extra value. The flags word decides which optional parts exist and also sets the shared
 * and pinned booleans. parse returns the offset just past the record, or 0 when the signature, a
 * string length or the nested record fails.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NamedRecord {
    private int flags = 0;
    public int version;
    public String title, subtitle;
    public int offsetX;
    public int offsetY;
    public IndexRecord details;
    public boolean shared;
    public int extraValue;
    public boolean pinned;

    public int parse(byte[] buf, int offset) {

        if (buf == null || buf.length - (offset) < 4) {
            return 0;
        }

        int sig = ByteBuffer.wrap(buf, offset, 4).order(
                ByteOrder.LITTLE_ENDIAN).getInt();
        ;
        if (sig != 0x89310910) {
            return 0;
        }

        offset += 4;

        flags = ByteBuffer.wrap(buf, offset, 4).order(
                ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;

        version = ByteBuffer.wrap(buf, offset, 4).order(
                ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;

        short len = ByteBuffer.wrap(buf, offset, 2).order(
                ByteOrder.LITTLE_ENDIAN).getShort();
        offset += 2;
        // Lengths are signed little-endian shorts, so a set high bit reads as negative and is
        // rejected; a length of zero gives an empty title.
        if (len < 0 || buf.length - offset < len) {
            return 0;
        }
         byte [] bytes = new byte[len];
        ByteBuffer.wrap(buf, offset, len).get(bytes, 0, len);
        offset += len;
        title = new String(bytes);

        if((flags & 0x00000001) != 0) {
            len = ByteBuffer.wrap(buf, offset, 2).order(
                    ByteOrder.LITTLE_ENDIAN).getShort();
            offset += 2;
            // A bad subtitle length returns 0, so offsetX,
            // offsetY and details are not read.
            if (len < 0 || buf.length - offset < len) {
                return 0;
            }
            bytes = new byte[len];
            ByteBuffer.wrap(buf, offset, len).get(bytes, 0, len);
            offset += len;
            subtitle = new String(bytes);
        }

        offsetX = ByteBuffer.wrap(buf, offset, 4).order(
                ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;

        offsetY = ByteBuffer.wrap(buf, offset, 4).order(
                ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;

        details = new IndexRecord();
        // The nested record starts where offsetY ends, and its positive return value is taken as
        // the absolute offset to continue from. shared, extraValue and pinned are assigned only
        // when it succeeds, so on failure they keep their earlier values.
        int result = details.parse(buf, offset);
        if (result > 0) {
            shared = (flags & 0x00000002) != 0;
            offset = result;

            if((flags & 0x00000004) != 0) {
                extraValue = ByteBuffer.wrap(buf, offset, 4).order(
                        ByteOrder.LITTLE_ENDIAN).getInt();
                offset += 4;
            }

            pinned = (flags & 0x00000008) != 0;

            return offset;
        }

        return 0;
    }
}
