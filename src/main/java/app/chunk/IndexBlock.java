/*
 * Reads one of three index blocks, chosen by the 4-byte little-endian signature at the offset. Two
 * of them are just a 4-byte signature. The list block adds a 2-byte count followed by that many
 * 4-byte little-endian ints. The outer parse stores the recognised block in its field and returns
 * the nested result, which is the offset past the block or 0 on failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class IndexBlock {

    public static class TrailerBlock {

        /**
         * Uses only its signature and returns start + 4 when it matches.
         */
        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_UNDEFINED = 0xAACDA193;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_UNDEFINED) return 0;
            return start + 4;
        }
    }
    public static class MiddleBlock {

        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_UNDEFINED = 0xAACDA192;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_UNDEFINED) return 0;
            return start + 4;
        }
    }
    /**
     * Example: a count of 2 at start 0 reads values from offsets 6 and 10 and returns 14.
     */
    public static class ListIndexBlock {
        public int count;
        public int[] values;

        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_UNDEFINED = 0xAACDA191;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_UNDEFINED) return 0;
            int pos = start + 4;
            if (data.length - pos < 2) return 0;
            this.count = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            pos += 2;
            // A negative count is refused. Because the count fits in a signed short, count * 4
            // stays within int range.
            if (this.count < 0 || data.length - pos < this.count * 4) return 0;
            this.values = new int[this.count];
            for (int i=0; i<this.count; i++) {
                this.values[i] = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                pos += 4;
            }
           return pos;
        }
    }
    /**
     * Only the field for the most recently recognised kind is replaced, and the others keep their
     * earlier values.
     */
    public ListIndexBlock list;
    public MiddleBlock middle;
    public TrailerBlock trailer;

    public int parse(byte[] data, int start) {
        if (data == null || data.length - start < 4) return 0;
        final int SIG_LIST_INDEX_BLOCK = 0xAACDA191;
        final int SIG_MIDDLE_BLOCK = 0xAACDA192;
        final int SIG_TRAILER_BLOCK = 0xAACDA193;
        int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        int nextOffset = 0;
        // Any other signature leaves every field unchanged and returns 0.
        switch (signature) {
            case SIG_LIST_INDEX_BLOCK: 
                this.list = new ListIndexBlock();
                nextOffset = this.list.parse(data, start);
                break;
            case SIG_MIDDLE_BLOCK:
                this.middle = new MiddleBlock();
                nextOffset = this.middle.parse(data, start);
                break;
            case SIG_TRAILER_BLOCK:
                this.trailer = new TrailerBlock();
                nextOffset = this.trailer.parse(data, start);
                break;
        }
        return nextOffset;
    }
}
