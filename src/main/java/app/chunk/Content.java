/*
 * Reads one tagged record from a little-endian byte array: Content.parse peeks the leading
 * four-byte tag and hands the same offset to the matching nested record class, which checks the
 * tag again and decodes its body. Every parse returns the offset just past what it consumed, or 0
 * on a tag mismatch or short input, so callers chain offsets and treat a non-positive result as
 * failure. Strings are stored as a signed 16-bit byte count followed by that many bytes.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Content {
    /**
     * Each parse creates only the record whose tag matches and assigns this field or one of the
     * two below; the others keep whatever an earlier call left.
     */
    public TextRecord textRecord;
    public EmptyRecord emptyRecord;
    public QuadTextRecord quadRecord;

    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 4) return 0;
        int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // The tag is only peeked, not consumed: the chosen record's parse receives the original
        // offset and re-reads it, and an unknown tag yields 0.
        switch (v) {
            case -1995371837: {
                textRecord = new TextRecord();
                return textRecord.parse(bytes, offset);
            }
            case -1995371838: {
                quadRecord = new QuadTextRecord();
                return quadRecord.parse(bytes, offset);
            }
            case -1995371839: {
                emptyRecord = new EmptyRecord();
                return emptyRecord.parse(bytes, offset);
            }
            default:
                return 0;
        }
    }

    /**
     * Bounds check shared by the record parsers; a negative length, such as a 16-bit prefix with
     * its top bit set read as signed, fails here, so strings are limited to 32767 bytes.
     */
    private static boolean fits(byte[] bytes, int ptr, int len) {
        return len >= 0 && ptr >= 0 && bytes.length - ptr >= len;
    }

    public static class TextRecord {
        public String text;

        public int parse(byte[] bytes, int offset) {
            if (bytes == null || bytes.length - offset < 4) return 0;
            int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (v != -1995371837) return 0;
            int ptr = offset + 4;

            if (!fits(bytes, ptr, 2)) return 0;
            // For example, prefix bytes 05 00 give len 5, and on success the result is offset + 4
            // + 2 + 5 = offset + 11.
            short len = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            ptr += 2;
            if (!fits(bytes, ptr, len)) return 0;
            byte[] buf = new byte[len];
            ByteBuffer.wrap(bytes, ptr, len).get(buf, 0, len);
            // Decoded with the platform default charset.
            text = new String(buf);
            ptr += len;
            return ptr;
        }
    }

    public static class QuadTextRecord {
        public String first;
        public String second;
        public String third;
        public String fourth;

        /**
         * Four length-prefixed strings back to back, each checked as in TextRecord; a failure at
         * any one returns 0 even though earlier fields may already be set.
         */
        public int parse(byte[] bytes, int offset) {
            if (bytes == null || bytes.length - offset < 4) return 0;
            int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (v != -1995371838) return 0;
            int ptr = offset + 4;

            if (!fits(bytes, ptr, 2)) return 0;
            short len1 = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            ptr += 2;
            if (!fits(bytes, ptr, len1)) return 0;
            byte[] b1 = new byte[len1];
            ByteBuffer.wrap(bytes, ptr, len1).get(b1, 0, len1);
            first = new String(b1);
            ptr += len1;

            if (!fits(bytes, ptr, 2)) return 0;
            short len2 = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            ptr += 2;
            if (!fits(bytes, ptr, len2)) return 0;
            byte[] b2 = new byte[len2];
            ByteBuffer.wrap(bytes, ptr, len2).get(b2, 0, len2);
            second = new String(b2);
            ptr += len2;

            if (!fits(bytes, ptr, 2)) return 0;
            short len3 = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            ptr += 2;
            if (!fits(bytes, ptr, len3)) return 0;
            byte[] b3 = new byte[len3];
            ByteBuffer.wrap(bytes, ptr, len3).get(b3, 0, len3);
            third = new String(b3);
            ptr += len3;

            if (!fits(bytes, ptr, 2)) return 0;
            short len4 = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            ptr += 2;
            if (!fits(bytes, ptr, len4)) return 0;
            byte[] b4 = new byte[len4];
            ByteBuffer.wrap(bytes, ptr, len4).get(b4, 0, len4);
            fourth = new String(b4);
            ptr += len4;

            return ptr;
        }
    }

    public static class EmptyRecord {
        /**
         * A bare tag with no body: success always consumes exactly four bytes.
         */
        public int parse(byte[] bytes, int offset) {
            if (bytes == null || bytes.length - offset < 4) return 0;
            int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (v != -1995371839) return 0;
            return offset + 4;
        }
    }
}
