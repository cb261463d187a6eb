/*
 * Parses a tagged container that is either a four-byte marker or a counted list of Document
 * entries read one after another. Chunk.parse peeks at the leading tag, builds the matching nested
 * object and returns that object's end offset. It returns 0 when the tag is unknown or any piece
 * fails. Only parsing is provided here, with no serializer.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Chunk {

    public static class MarkerBlock {

        public int parse(byte[] buf, int from) {

            if (buf == null || (buf.length - from) < 4) return 0;
            if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 294235618) return 0;
            return from + 4;
        }
    }

    public static class ListBlock {

        /**
         * Layout is a tag, a signed 16-bit count, then that many Document encodings placed back to
         * back.
         */
        public int parse(byte[] buf, int from) {

            if (buf == null || (buf.length - from) < 4) return 0;
            if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 294235617) return 0;
            from += 4;

            if (buf.length - from < 2) return 0;
            count = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            from += 2;
            if (count < 0) return 0;

            layers = new Document[this.count];
            // Each Document starts where the previous one ended; there is no size check up front
            // because an entry's length is only known once it has been parsed.
            int nxt = from;
            for (int idx = 0; idx < this.count; idx++) {
                layers[idx] = new Document();
                nxt = layers[idx].parse(buf, nxt);
                // A failing child aborts the whole list with 0, and layers keeps the entries
                // parsed before it.
                if (nxt <= 0) return 0;
            }

            return nxt;
        }

        public int count;
        public Document[] layers;
    }

    public ListBlock listBlock;
    public MarkerBlock markerBlock;

    /**
     * Sets the field that matches the tag it finds and passes the nested parser's result through
     * unchanged.
     */
    public int parse(byte[] buf, int from) {

        int nxt = 0;
        if (buf == null || (buf.length - from) < 4) return 0;
        switch (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()) {
            case 294235617: {
                listBlock = new ListBlock();
                nxt = listBlock.parse(buf, from);
                break;
            }
            case 294235618: {
                markerBlock = new MarkerBlock();
                nxt = markerBlock.parse(buf, from);
                break;
            }
            default: {
                return 0;
            }
        }
        return nxt;
    }
}
