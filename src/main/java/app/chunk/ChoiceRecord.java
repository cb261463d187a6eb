/*
 * Reads and writes one of two record lists that share one layout and differ only in their leading
 * 4-byte little-endian id. The outer parse reads the id without consuming it and passes the
 * unchanged offset to the matching list. That list reads the id again, then a signed 2-byte count,
 * then that many PairRecord entries. Every parse returns the offset just past what it consumed, or
 * 0 on failure. serialize writes the id, the count and each record's bytes in that same order.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChoiceRecord {
    public RecordListA typeA;
    public RecordListB typeB;

    /**
     * Returns 0 when data is null, fewer than 4 bytes remain, or the id matches neither list;
     * otherwise it returns whatever the chosen list's parse returns. Only the field for the
     * matched id is replaced, so a field set by an earlier call on the same object stays set.
     */
    public int parse(byte[] data, int offset) {
        if (data != null && data.length - offset >= 4) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == -1983075021) {
                typeA = new RecordListA();
                return typeA.parse(data, offset);
            } else if (id == -1983075020) {
                typeB = new RecordListB();
                return typeB.parse(data, offset);
            }
        }
        return 0;
    }

    /**
     * typeA wins when both fields are set; with neither set the result is null.
     */
    byte[] serialize() {
        if (this.typeA != null) {
            return this.typeA.serialize();
        }
        return this.typeB != null ? this.typeB.serialize() : null;
    }

    public static class RecordListA {
        public PairRecord[] records;  // -1983075021 (0x89CCAD33)
        /**
         * Holds the count exactly as read, so a negative value stays here when parse rejects it.
         */
        public int count;

        public int parse(byte[] data, int offset) {
            if (data != null && data.length - offset >= 4) {
                int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (id == -1983075021) {
                    int offset2 = offset + 4;
                    // The count is a signed short, so a value with its top bit set reads negative
                    // and is rejected; at most 32767 records are accepted.
                    count = ByteBuffer.wrap(data, offset2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    if (count < 0) {
                        return 0;
                    }
                    records = new PairRecord[count];
                    offset2 += 2;
                    for (int i = 0; i < count; i++) {
                        records[i] = new PairRecord();
                        // Each record's return value becomes the start offset of the next record;
                        // a zero or negative result aborts the list, after count and records have
                        // already been overwritten.
                        offset2 = records[i].parse(data, offset2);
                        if (offset2 <= 0) {
                            return 0;
                        }
                    }
                    return offset2;
                }
            }
            return 0;
        }

        byte[] serialize() {
            byte[][] recordBytes = new byte[this.records.length][];
            int totalLength = 0;
            for (int i = 0; i < this.records.length; i++) {
                recordBytes[i] = this.records[i].toBytes();
                totalLength += recordBytes[i].length;
            }
            // The extra 6 bytes hold the 4-byte id and the 2-byte count; two records of 8 bytes
            // each give a 22-byte array.
            ByteBuffer buffer = ByteBuffer.allocate(totalLength + 6).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(-1983075021);
            buffer.putShort((short) this.records.length);
            for (byte[] rb : recordBytes) {
                buffer.put(rb);
            }
            return buffer.array();
        }
    }

    public static class RecordListB {
        public PairRecord[] records;  // -1983075020 (0x89CCAD34)
        public int count;

        /**
         * Same steps as RecordListA.parse, keyed to the other id.
         */
        public int parse(byte[] data, int offset) {
            if (data != null && data.length - offset >= 4) {
                int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (id == -1983075020) {
                    int offset2 = offset + 4;
                    count = ByteBuffer.wrap(data, offset2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    if (count < 0) {
                        return 0;
                    }
                    records = new PairRecord[count];
                    offset2 += 2;
                    for (int i = 0; i < count; i++) {
                        records[i] = new PairRecord();
                        offset2 = records[i].parse(data, offset2);
                        if (offset2 <= 0) {
                            return 0;
                        }
                    }
                    return offset2;
                }
            }
            return 0;
        }

        byte[] serialize() {
            byte[][] recordBytes = new byte[this.records.length][];
            int totalLength = 0;
            for (int i = 0; i < this.records.length; i++) {
                recordBytes[i] = this.records[i].toBytes();
                totalLength += recordBytes[i].length;
            }
            // Sized like RecordListA: 6 header bytes plus the summed record lengths.
            ByteBuffer buffer = ByteBuffer.allocate(totalLength + 6).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(-1983075020);
            buffer.putShort((short) this.records.length);
            for (byte[] rb : recordBytes) {
                buffer.put(rb);
            }
            return buffer.array();
        }
    }
}
