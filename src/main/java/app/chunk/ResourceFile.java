/*
 * Reads and writes one of four tagged record kinds, chosen by the 4-byte little-endian tag at the
 * given offset: a flag record with up to three optional strings, an entries record holding Record
 * objects and names, a strings record and an ints record. parse peeks at the tag and delegates
 * with the same offset, so the nested parser re-reads and verifies the tag, then stores the result
 * in the matching field. toBytes serializes the first non-null field in a fixed order, so an
 * instance that has parsed more than one kind writes only one of them. Counts and string lengths
 * are 16-bit little-endian, and strings use the platform default charset.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ResourceFile {

        /**
         * Each field stays null until parse sees its tag, and each parse call overwrites only the
         * field for the tag it found.
         */
        public FlagRecord flagRecord;
        public EntriesRecord entriesRecord;
        public StringsRecord stringsRecord;
        public IntsRecord intsRecord;

        /**
         * Returns the nested parser's end offset, or 0 for a null buffer, fewer than 4 bytes, an
         * unknown tag or a failed nested parse.
         */
        public int parse(byte[] buffer, int offset) {
            if (buffer == null || buffer.length - offset < 4)
                return 0;

            int pos = offset;
            int type = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

            switch (type) {
                case 0x88AACC31:
                    flagRecord = new FlagRecord();
                    return flagRecord.parse(buffer, pos);
                case 0x44901200:
                    entriesRecord = new EntriesRecord();
                    return entriesRecord.parse(buffer, pos);
                case 0x44901102:
                    intsRecord = new IntsRecord();
                    return intsRecord.parse(buffer, pos);
                case 0x44901101:
                    stringsRecord = new StringsRecord();
                    return stringsRecord.parse(buffer, pos);
                default:
                    return 0;
            }
        }

        /**
         * Checks the fields in the order flag, strings, ints, entries, whichever was parsed last,
         * and returns null when all four are null.
         */
        byte[] toBytes() {
            if (flagRecord != null) {
                return flagRecord.toBytes();
            } else if (stringsRecord != null) {
                return stringsRecord.toBytes();
            } else if (intsRecord != null) {
                return intsRecord.toBytes();
            } else if (entriesRecord != null) {
                return entriesRecord.toBytes();
            }
            return null;
        }

        /**
         * Layout: tag, 2-byte record count, that many Record structures, 2-byte name count, then
         * each name as a 2-byte byte length followed by its bytes.
         */
        public static class EntriesRecord {
            public int recordCount;
            public Record[] records;
            public int nameCount;
            public String[] names;

            public int parse(byte[] buffer, int offset) {
                if (buffer == null || buffer.length - offset < 4)
                    return 0;

                int pos = offset;
                int id = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pos += 4;
                if (id != 0x44901200)
                    return 0;

                if (buffer.length - pos < 2)
                    return 0;
                // Counts are read as signed shorts, so any value from 0x8000 up comes out negative
                // and is rejected, which caps the count at 32767.
                recordCount = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                pos += 2;
                if (recordCount < 0)
                    return 0;
                records = new Record[recordCount];
                // Each Record.parse starts where the previous one ended, and a result of 0 or less
                // aborts the whole record.
                for (int i = 0; i < recordCount; i++) {
                    records[i] = new Record();
                    pos = records[i].parse(buffer, pos);
                    if (pos <= 0)
                        return 0;
                }

                if (buffer.length - pos < 2)
                    return 0;
                nameCount = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                pos += 2;
                if (nameCount < 0)
                    return 0;
                names = new String[nameCount];
                for (int i = 0; i < nameCount; i++) {
                    if (buffer.length - pos < 2)
                        return 0;
                    int len = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    pos += 2;
                    if (len < 0)
                        return 0;
                    // A name that runs past the end of the buffer fails the whole parse instead of
                    // being cut short.
                    if (buffer.length < pos + len)
                        return 0;

                    // Copies exactly len bytes starting at pos; decoding uses the platform default
                    // charset, so the same bytes can give different text on differently configured
                    // systems.
                    ByteBuffer bb = ByteBuffer.wrap(buffer, pos, len);
                    byte[] strBytes = new byte[len];
                    bb.get(strBytes, 0, len);
                    names[i] = new String(strBytes);
                    pos += len;
                }

                return pos;
            }

            /**
             * Serializes every record and name first to learn the exact size, then writes the tag,
             * counts and data in the order parse reads them; for example, two 12-byte records and
             * the name "ab" give 4 + 2 + 24 + 2 + (2 + 2) = 36 bytes.
             */
            byte[] toBytes() {
                int recordsLength = 0;
                byte[][] recordsBytes = new byte[records.length][];
                for (int i = 0; i < records.length; i++) {
                    recordsBytes[i] = records[i].toBytes();
                    recordsLength += recordsBytes[i].length;
                }

                int namesLength = 0;
                byte[][] namesBytes = new byte[names.length][];
                for (int i = 0; i < names.length; i++) {
                    namesBytes[i] = names[i].getBytes();
                    // Name lengths are counts of encoded bytes, not characters, which is what
                    // parse reads back.
                    namesLength += namesBytes[i].length + 2; // +2 for length prefix
                }

                ByteBuffer bb = ByteBuffer.allocate(4 + 2 + recordsLength + 2 + namesLength).order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(0x44901200);
                bb.putShort((short) records.length);
                for (int i = 0; i < records.length; i++) {
                    bb.put(recordsBytes[i]);
                }
                bb.putShort((short) names.length);
                for (int i = 0; i < names.length; i++) {
                    bb.putShort((short) namesBytes[i].length);
                    bb.put(namesBytes[i]);
                }

                return bb.array();
            }
        }

        /**
         * Layout: tag, 2-byte count, then count little-endian ints.
         */
        public static class IntsRecord {
            public int count;
            public int[] values;

            public int parse(byte[] buffer, int offset) {
                if (buffer == null || buffer.length - offset < 4)
                    return 0;

                int pos = offset;
                int id = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pos += 4;
                if (id != 0x44901102)
                    return 0;

                if (buffer.length - pos < 2)
                    return 0;
                count = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                pos += 2;
                // The whole value array is bounds-checked up front, so the loop needs no further
                // checks; count is at most 32767, so count * 4 cannot overflow.
                if (count < 0 || buffer.length - pos < count * 4)
                    return 0;
                values = new int[count];
                for (int i = 0; i < count; i++) {
                    values[i] = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    pos += 4;
                }

                return pos;
            }

            byte[] toBytes() {
                // For example, three values give 4 + 2 + 12 = 18 bytes.
                ByteBuffer bb = ByteBuffer.allocate(4 + 2 + values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(0x44901102);
                bb.putShort((short) values.length);
                for (int i = 0; i < values.length; i++) {
                    bb.putInt(values[i]);
                }

                return bb.array();
            }
        }

        /**
         * Layout: tag, 2-byte count, then each string as a 2-byte byte length followed by its
         * bytes, parsed by the same rules as the names list of EntriesRecord.
         */
        public static class StringsRecord {
            public int count;
            public String[] strings;

            public int parse(byte[] buffer, int offset) {
                if (buffer == null || buffer.length - offset < 4)
                    return 0;

                int pos = offset;
                int id = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pos += 4;
                if (id != 0x44901101)
                    return 0;

                if (buffer.length - pos < 2)
                    return 0;
                count = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                pos += 2;
                if (count < 0)
                    return 0;
                strings = new String[count];
                for (int i = 0; i < count; i++) {
                    if (buffer.length - pos < 2)
                        return 0;
                    int len = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    pos += 2;
                    if (len < 0)
                        return 0;
                    if (buffer.length < pos + len)
                        return 0;

                    ByteBuffer bb = ByteBuffer.wrap(buffer, pos, len);
                    byte[] strBytes = new byte[len];
                    bb.get(strBytes, 0, len);
                    strings[i] = new String(strBytes);
                    pos += len;
                }

                return pos;
            }

            byte[] toBytes() {
                ByteBuffer stringsByteArray;
                byte[][] stringsBytes = new byte[strings.length][];

                int stringsDataLength = 0;
                for (int i = 0; i < strings.length; i++) {
                    stringsBytes[i] = strings[i].getBytes();
                    stringsDataLength += stringsBytes[i].length + 2; // 2 bytes for the length
                }

                // For example, the strings "a" and "bc" give (2 + 1) + (2 + 2) + 6 = 13 bytes.
                stringsDataLength += 2 + 2 + 2; // 4 for the id, 2 for the count
                stringsByteArray = ByteBuffer.allocate(stringsDataLength).order(ByteOrder.LITTLE_ENDIAN);
                stringsByteArray.putInt(0x44901101);
                stringsByteArray.putShort((short) strings.length);
                // The count and each length are written as shorts, matching the 16-bit fields that
                // parse reads.
                for (int i = 0; i < strings.length; i++) {
                    stringsByteArray.putShort((short) stringsBytes[i].length);
                    stringsByteArray.put(stringsBytes[i]);
                }

                return stringsByteArray.array();
            }
        }

        /**
         * Layout: tag, 4-byte flags word, then up to three length-prefixed strings, present only
         * for bits 0, 1 and 2 of flags and always in first, second, third order.
         */
        public static class FlagRecord {
            private int flags = 0;
            public String first;
            public String second;
            public String third;

            public int parse(byte[] buffer, int offset) {
                if (buffer == null || buffer.length - offset < 4)
                    return 0;

                int pos = offset;
                int id = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pos += 4;
                if (id != 0x88AACC31)
                    return 0;

                if (buffer.length - pos < 4)
                    return 0;
                flags = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pos += 4;

                // A string whose bit is clear leaves its field unchanged rather than resetting it
                // to null.
                if ((flags & 1) != 0) {
                    if (buffer.length - pos < 2) return 0;
                    int len = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    pos += 2;
                    if (len < 0) return 0;
                    // A string longer than the remaining data fails the parse with 0.
                    if (buffer.length < pos + len) return 0;

                    ByteBuffer bb = ByteBuffer.wrap(buffer, pos, len);
                    byte[] strBytes = new byte[len];
                    bb.get(strBytes, 0, len);
                    first = new String(strBytes);
                    pos += len;
                }

                if ((flags & 2) != 0) {
                    if (buffer.length - pos < 2) return 0;
                    int len = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    pos += 2;
                    if (len < 0) return 0;
                    if (buffer.length < pos + len) return 0;

                    ByteBuffer bb = ByteBuffer.wrap(buffer, pos, len);
                    byte[] strBytes = new byte[len];
                    bb.get(strBytes, 0, len);
                    second = new String(strBytes);
                    pos += len;
                }

                if ((flags & 4) != 0) {
                    if (buffer.length - pos < 2) return 0;
                    int len = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    pos += 2;
                    if (len < 0) return 0;
                    if (buffer.length < pos + len) return 0;

                    ByteBuffer bb = ByteBuffer.wrap(buffer, pos, len);
                    byte[] strBytes = new byte[len];
                    bb.get(strBytes, 0, len);
                    third = new String(strBytes);
                    pos += len;
                }

                return pos;
            }

            /**
             * Writes only the strings whose bit was set when parse ran, since flags is private and
             * assigned nowhere else, and a flagged string that is null is written with length 0.
             * For example, flags 5 with first "ab" and third "xyz" gives 8 + (2 + 2) + (2 + 3) =
             * 17 bytes, and second is skipped even if it is set.
             */
            byte[] toBytes() {
                byte[] bytesFirst;
                byte[] bytesSecond;
                byte[] bytesThird;
                if (first == null) {
                    bytesFirst = new byte[0]; // Empty byte array if property is null
                } else {
                    bytesFirst = first.getBytes();
                }
                if (second == null) {
                    bytesSecond = new byte[0]; // Empty byte array if property is null
                } else {
                    bytesSecond = second.getBytes();
                }
                if (third == null) {
                    bytesThird = new byte[0]; // Empty byte array if property is null
                } else {
                    bytesThird = third.getBytes();
                }

                int totalLength = 8  // Initial 8 bytes
                        + ((flags & 1) != 0 ? 2 + bytesFirst.length : 0)  // If first is flagged
                        + ((flags & 2) != 0 ? 2 + bytesSecond.length : 0)  // If second is flagged
                        + ((flags & 4) != 0 ? 2 + bytesThird.length : 0);  // If third is flagged

                ByteBuffer bb = ByteBuffer.allocate(totalLength).order(ByteOrder.LITTLE_ENDIAN);
                bb.putInt(0x88AACC31);
                bb.putInt(flags);

                if ((flags & 1) != 0) { // if first is flagged
                    bb.putShort((short) bytesFirst.length);
                    bb.put(bytesFirst);
                }

                if ((flags & 2) != 0) { // if second is flagged
                    bb.putShort((short) bytesSecond.length);
                    bb.put(bytesSecond);
                }

                if ((flags & 4) != 0) { // if third is flagged
                    bb.putShort((short) bytesThird.length);
                    bb.put(bytesThird);
                }

                return bb.array();
            }

            /**
             * hasFirst, hasSecond and hasThird report bits 0, 1 and 2 of the flags read by parse,
             * that is, which strings were present.
             */
            public boolean hasFirst() {
                return (flags & 1) != 0;
            }

            public boolean hasSecond() {
                return (flags & 2) != 0;
            }

            public boolean hasThird() {
                return (flags & 4) != 0;
            }
        }
    }
