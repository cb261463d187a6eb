/*
 * Parses a manifest record: the outer parser only checks the 4-byte magic, then hands the same
 * position to ManifestBody, which reads the magic again, a length-prefixed name and four 32-bit
 * integers. The result is the offset just past the record, or 0 when the magic differs or bytes
 * run short.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ManifestFile {
    public ManifestBody body;

    public int parse(byte[] data, int position) {
        if (data == null || data.length - position < 4) return 0;

        // magic
        int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (magic != -1397890254) return 0;

        // body
        body = new ManifestBody();
        return body.parse(data, position);
    }

    public static class ManifestBody {
        public String name;
        public int createdTime;
        public int modifiedTime;
        public int lengthBytes;
        public int checksum;

        public int parse(byte[] data, int position) {
            if (data == null || data.length - position < 4) return 0;

            // magic
            int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1397890254) return 0;
            position += 4;

            // name
            if (data.length - position < 2) return 0;
            int nameLength = ByteBuffer.wrap(data, position, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            position += 2;
            // One bounds check covers the name and the 16 bytes of the four integers after it, so
            // those reads need no checks of their own. Example: nameLength 5 needs 21 bytes after
            // the length field, and the whole record is 4 + 2 + 5 + 16 = 27 bytes.
            if (nameLength < 0 || data.length - position < nameLength + 16) return 0;
            byte[] nameBuffer = new byte[nameLength];
            ByteBuffer.wrap(data, position, nameLength).get(nameBuffer, 0, nameBuffer.length);
            // Decoded with the platform default charset, as new String(byte[]) does.
            name = new String(nameBuffer);
            position += nameLength;

            // createdTime
            createdTime = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;

            // modifiedTime
            modifiedTime = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;

            // lengthBytes
            lengthBytes = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;

            // checksum
            checksum = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            position += 4;

            return position;
        }
    }
}
