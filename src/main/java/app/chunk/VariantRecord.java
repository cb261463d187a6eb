/*
 * Reads and writes one of five fixed-size records, each a 4-byte little-endian id followed by two,
 * three or four ints. parse reads the id without consuming it and passes the same offset to the
 * matching nested class. That class checks both the id and the record's full length before
 * reading. The result is the offset after the record, or 0. serialize writes back whichever
 * variant is set, in the layout the matching parse reads.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VariantRecord {
    public PairRecordA pairA;
    public PairRecordB pairB;
    public QuadRecord quad;
    public TripleRecordA tripleA;
    public TripleRecordB tripleB;

    /**
     * Only the field matching the id is assigned. Fields set by earlier calls on the same object
     * are not cleared, which matters for serialize.
     */
    public int parse(byte[] data, int offset) {
        if (data != null && data.length - offset >= 4) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == -1983010253) {
                this.pairA = new PairRecordA();
                return this.pairA.parse(data, offset);
            } else if (id == -1983010252) {
                this.pairB = new PairRecordB();
                return this.pairB.parse(data, offset);
            } else if (id == -1983010251) {
                this.tripleA = new TripleRecordA();
                return this.tripleA.parse(data, offset);
            } else if (id == -1983010250) {
                this.tripleB = new TripleRecordB();
                return this.tripleB.parse(data, offset);
            } else if (id == -1983010249) {
                this.quad = new QuadRecord();
                return this.quad.parse(data, offset);
            }
        }
        // Reached for null data, fewer than 4 bytes, or an id that none of the five variants uses.
        return 0;
    }

    /**
     * Checks the fields in a fixed order that differs from parse: pairA, tripleB, pairB, tripleA,
     * then quad. When more than one is set, the first in this order is written; with none set the
     * result is null.
     */
    byte[] serialize() {
        if (this.pairA != null) {
            return this.pairA.serialize();
        }
        if (this.tripleB != null) {
            return this.tripleB.serialize();
        }
        if (this.pairB != null) {
            return this.pairB.serialize();
        }
        if (this.tripleA != null) {
            return this.tripleA.serialize();
        }
        return this.quad != null ? this.quad.serialize() : null;
    }

    /**
     * Two ints after the id, 12 bytes in total.
     */
    public static class PairRecordA {
        public int first;
        public int second;

        public int parse(byte[] data, int offset) {
            if (data != null && data.length - offset >= 4) {
                int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                // The length check requires all 12 bytes from offset, so both reads stay in range;
                // a record at offset 10 returns 22.
                if (id == -1983010253 && data.length - offset >= 12) {
                    int offset2 = offset + 4;
                    this.first = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    offset2 += 4;
                    this.second = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    return offset2 + 4;
                }
            }
            return 0;
        }

        byte[] serialize() {
            // 12 bytes: the id plus two 4-byte values, matching what parse consumes.
            ByteBuffer buffer = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(-1983010253);
            buffer.putInt(this.first);
            buffer.putInt(this.second);
            return buffer.array();
        }
    }

    /**
     * Same layout as PairRecordA, under its own id.
     */
    public static class PairRecordB {
        public int first;
        public int second;

        public int parse(byte[] data, int offset) {
            if (data != null && data.length - offset >= 4) {
                int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                // Needs 12 bytes from offset, like PairRecordA; starting at 0 it returns 12.
                if (id == -1983010252 && data.length - offset >= 12) {
                    int offset2 = offset + 4;
                    this.first = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    offset2 += 4;
                    this.second = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    return offset2 + 4;
                }
            }
            return 0;
        }

        byte[] serialize() {
            ByteBuffer buffer = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(-1983010252);
            buffer.putInt(this.first);
            buffer.putInt(this.second);
            return buffer.array();
        }
    }

    /**
     * Three ints after the id, 16 bytes in total.
     */
    public static class TripleRecordA {
        public int first;
        public int second;
        public int third;

        public int parse(byte[] data, int offset) {
            if (data != null && data.length - offset >= 4) {
                int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                // Needs all 16 bytes from offset; a record at offset 0 returns 16.
                if (id == -1983010251 && data.length - offset >= 16) {
                    int offset2 = offset + 4;
                    this.first = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    offset2 += 4;
                    this.second = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    offset2 += 4;
                    this.third = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    return offset2 + 4;
                }
            }
            return 0;
        }

        byte[] serialize() {
            // 16 bytes: the id plus three 4-byte values.
            ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(-1983010251);
            buffer.putInt(this.first);
            buffer.putInt(this.second);
            buffer.putInt(this.third);
            return buffer.array();
        }
    }

    /**
     * Same layout as TripleRecordA, under its own id.
     */
    public static class TripleRecordB {
        public int first;
        public int second;
        public int third;

        public int parse(byte[] data, int offset) {
            if (data != null && data.length - offset >= 4) {
                int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                // Same 16-byte check as TripleRecordA; starting at 8 it returns 24.
                if (id == -1983010250 && data.length - offset >= 16) {
                    int offset2 = offset + 4;
                    this.first = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    offset2 += 4;
                    this.second = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    offset2 += 4;
                    this.third = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    return offset2 + 4;
                }
            }
            return 0;
        }

        byte[] serialize() {
            ByteBuffer buffer = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(-1983010250);
            buffer.putInt(this.first);
            buffer.putInt(this.second);
            buffer.putInt(this.third);
            return buffer.array();
        }
    }

    /**
     * Four ints after the id, 20 bytes in total, the largest variant.
     */
    public static class QuadRecord {
        public int first;
        public int second;
        public int third;
        public int fourth;

        public int parse(byte[] data, int offset) {
            if (data != null && data.length - offset >= 4) {
                int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                // Needs all 20 bytes from offset; starting at offset 4 it returns 24.
                if (id == -1983010249 && data.length - offset >= 20) {
                    int offset2 = offset + 4;
                    this.first = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    offset2 += 4;
                    this.second = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    offset2 += 4;
                    this.third = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    offset2 += 4;
                    this.fourth = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    return offset2 + 4;
                }
            }
            return 0;
        }

        byte[] serialize() {
            // 20 bytes: the id plus four 4-byte values, matching what parse consumes.
            ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(-1983010249);
            buffer.putInt(this.first);
            buffer.putInt(this.second);
            buffer.putInt(this.third);
            buffer.putInt(this.fourth);
            return buffer.array();
        }
    }
}
