/*
 * Parses a thumbnail record of a 4-byte magic and a label prefixed by a signed 16-bit
 * little-endian length. The outer parser checks the magic and passes the unchanged position to
 * ThumbnailBody, which reads the magic again before the label; both return the offset after the
 * label, or 0 on a mismatch or short input.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ThumbnailFile {

    public ThumbnailBody body;

    public int parse(byte[] data, int position) {
        if (data == null || data.length - position < 4) return 0;

        // magic
        int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (magic != -1398011423) return 0;

        // body
        body = new ThumbnailBody();
        return body.parse(data, position);
    }

    public static class ThumbnailBody {
        public String label;

        public int parse(byte[] data, int position) {
            if (data == null || data.length - position < 4) return 0;

            // magic
            int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1398011423) return 0;
            position += 4;

            // label
            if (data.length - position < 2) return 0;
            int labelLength = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            // Length words of 0x8000 and above read as negative and are rejected; a zero length
            // gives an empty label and a 6-byte record.
            if (labelLength < 0 || data.length - position < labelLength) return 0;
            byte[] labelBuffer = new byte[labelLength];
            ByteBuffer.wrap(data, position, labelLength).get(labelBuffer, 0, labelBuffer.length);
            label = new String(labelBuffer);
            position += labelLength;

            return position;
        }
    }

}
