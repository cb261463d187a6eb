/*
 * Writes and reads three tagged little-endian records, and Block holds at most one of them. Two of
 * them are int arrays that differ only in their leading tag, and the third is a bare four-byte
 * marker. Block.parse peeks at the first four bytes at the given offset, creates the matching
 * nested object and hands off to it. Every parse returns the offset just past what it consumed, or
 * 0 on a tag mismatch or short input. toBytes works the other way and emits whichever field it
 * finds set first.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Block {

    /**
     * Wire layout is a 4-byte tag, a 2-byte signed count, then count 4-byte ints, all
     * little-endian.
     */
    public static class IndexBlock {

        byte[] toBytes() {

            // The size depends only on the array length: for values {7, 9} this allocates 4 + 2 +
            // 8 = 14 bytes, and every byte gets written, so bb.array() is exactly the encoding.
            ByteBuffer bb = ByteBuffer.allocate(4 + 2 + (values.length * (4))).order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(949029139);
            bb.putShort((short) values.length);
            for (int i = 0; i < values.length; i++) {
                bb.putInt(values[i]);
            }
            return bb.array();
        }

        /**
         * Returns the offset after the last value so a caller can chain the next parse; 0 cannot
         * be mistaken for success because success returns at least from + 6.
         */
        public int parse(byte[] buf, int from) {

            // The length check comes before the wrap because ByteBuffer.wrap throws when the
            // four-byte range runs past the end of buf.
            if (buf == null || (buf.length - from) < 4) return 0;
            if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 949029139) return 0;
            from += 4;

            if (buf.length - from < 2) return 0;
            count = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            from += 2;
            // Checks that the whole array fits before allocating, so the loop reads without
            // further bounds checks; a negative count read from the signed short is rejected.
            if (count < 0 || buf.length - from < count * 4) return 0;

            values = new int[count];
            for (int i = 0; i < count; i++) {
                values[i] = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                from += 4;
            }

            return from;
        }

        public int count;
        public int[] values;
    }

    /**
     * Same layout as IndexBlock. Only the tag tells them apart, and that tag is what Block.parse
     * dispatches on.
     */
    public static class ValueBlock {

        byte[] toBytes() {

            ByteBuffer bb = ByteBuffer.allocate(4 + 2 + (values.length * (4))).order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(949029138);
            bb.putShort((short) values.length);
            for (int i = 0; i < values.length; i++) {
                bb.putInt(values[i]);
            }
            return bb.array();
        }

        public int parse(byte[] buf, int from) {

            if (buf == null || (buf.length - from) < 4) return 0;
            if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 949029138) return 0;
            from += 4;

            if (buf.length - from < 2) return 0;
            count = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            from += 2;
            if (count < 0 || buf.length - from < count * 4) return 0;

            values = new int[count];
            for (int i = 0; i < count; i++) {
                values[i] = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                from += 4;
            }

            return from;
        }

        public int count;
        public int[] values;
    }

    /**
     * Carries no data and is encoded as the tag alone, so parse advances exactly four bytes.
     */
    public static class EmptyMarker {

        byte[] toBytes() {

            ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(949029137);
            return bb.array();
        }

        public int parse(byte[] buf, int from) {

            if (buf == null || (buf.length - from) < 4) return 0;
            if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 949029137) return 0;
            return from + 4;
        }
    }

    public EmptyMarker emptyMarker;
    public ValueBlock valueBlock;
    public IndexBlock indexBlock;

    /**
     * Checks the fields in a fixed order, so when more than one is set only the first is
     * serialized; returns null when none is set.
     */
    byte[] toBytes() {

        if (emptyMarker != null) return emptyMarker.toBytes();
        else if (valueBlock != null) return valueBlock.toBytes();
        else if (indexBlock != null) return indexBlock.toBytes();
        return null;
    }

    /**
     * Reads the tag without advancing and lets the chosen nested parse check it again from the
     * same offset; an unknown tag returns 0 before any field is created.
     */
    public int parse(byte[] buf, int from) {

        int nxt = 0;
        if (buf == null || (buf.length - from) < 4) return 0;
        switch (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()) {
            case 949029137: {
                emptyMarker = new EmptyMarker();
                nxt = emptyMarker.parse(buf, from);
                break;
            }
            case 949029138: {
                valueBlock = new ValueBlock();
                nxt = valueBlock.parse(buf, from);
                break;
            }
            case 949029139: {
                indexBlock = new IndexBlock();
                nxt = indexBlock.parse(buf, from);
                break;
            }
            default: {
                return 0;
            }
        }
        return nxt;
    }
}
