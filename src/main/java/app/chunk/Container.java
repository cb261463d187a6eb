/*
 * Parses a tag-prefixed list of NamedItem2 records. Container.parse only checks the tag and then
 * passes the same offset to ItemList, which shares that tag value, re-checks it, reads a signed
 * 16-bit count and parses the records in sequence. The returned value is the offset after the last
 * record, or 0 on any failure.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class Container {
    private static final int MAGIC = -1398238847;

    public ItemList list;

    public int parse(byte[] data, int offset) {
        if (data == null || data.length - offset < 4) {
            return 0;
        }

        if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
            return 0;
        }
        // The list parses from the same offset and checks the tag itself.
        list = new ItemList();
        return list.parse(data, offset);
    }

    public static class ItemList {
        /**
         * Must equal Container.MAGIC, because both parsers read the tag at the same offset.
         */
        private static final int MAGIC = -1398238847;

        public int count;
        public NamedItem2[] records;

        public int parse(byte[] data, int offset) {
            if (data == null || data.length - offset < 6) {
                return 0;
            }

            if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
                return 0;
            }
            int c = offset + 4;
            count = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
            c += 2;
            // A count read from bytes at or above 0x8000 is negative and rejected; zero gives an
            // empty array and returns offset + 6.
            if (count < 0) {
                return 0;
            }

            records = new NamedItem2[count];
            for (int i = 0; i < count; i++) {
                records[i] = new NamedItem2();
                c = records[i].parse(data, c);
                if (c <= 0) {
                    return 0;
                }
            }
            return c;
        }
    }
}
