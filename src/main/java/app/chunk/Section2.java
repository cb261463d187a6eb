/*
 * Parses a section made of flags, version, a length-prefixed title, a counted int array and a
 * required TaggedBlock. After those come an Envelope if flag bit 1 is set and a counted NamedItem
 * list if bit 2 is set. Fixed-size pieces are read after explicit bounds checks. Nested objects
 * report their end offset, and 0 or less counts as failure. Returns the offset past the last piece
 * read.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Section2 {

    // presence bits for the optional fields
    private int flags = 0;
    public int version;
    public String title;
    public int indexCount;
    public TaggedBlock header;
    public Envelope extra;
    public int itemCount;
    public NamedItem[] items;
    public int[] indices;

    public int parse(byte[] buf, int from) {

        if (buf == null || (buf.length - from) < 4) return 0;
        if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -500165990) return 0;
        from += 4;
        // 10 is flags 4 + version 4 + title length 2; the title bytes themselves are checked after
        // the length is known.
        if (buf.length - from < 10) return 0;

        this.flags = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        from += 4;

        this.version = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        from += 4;

        short tmp0 = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        from += 2;
        if (tmp0 < 0 || buf.length - from < tmp0) return 0;
        byte[] tmp1 = new byte[tmp0];
        ByteBuffer.wrap(buf, from, tmp0).get(tmp1, 0, tmp0);
        this.title = new String(tmp1);
        from += tmp0;

        if (buf.length - from < 2) return 0;
        indexCount = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        from += 2;
        // Checks the whole index array up front: an indexCount of 5 needs 20 bytes.
        if (indexCount < 0 || buf.length - from < indexCount * 4) return 0;

        indices = new int[indexCount];
        for (int i = 0; i < indexCount; i++) {
            indices[i] = ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            from += 4;
        }

        // The header is parsed every time, so a section always needs a TaggedBlock that parses
        // after its indices.
        this.header = new TaggedBlock();
        int nxt = this.header.parse(buf, from);
        if (nxt <= 0) return 0;

        // From here on the code tracks nxt, since the nested parses return absolute offsets.
        if ((this.flags & 1) != 0) {
            this.extra = new Envelope();
            nxt = this.extra.parse(buf, nxt);
            if (nxt <= 0) return 0;
        }

        // Items are read after the Envelope, so where they start depends on whether bit 1 was set.
        if ((this.flags & 2) != 0) {

            if (buf.length - nxt < 2) return 0;
            itemCount = ByteBuffer.wrap(buf, nxt, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            nxt += 2;
            if (itemCount < 0) return 0;

            items = new NamedItem[this.itemCount];
            for (int idx = 0; idx < this.itemCount; idx++) {
                items[idx] = new NamedItem();
                nxt = items[idx].parse(buf, nxt);
                if (nxt <= 0) return 0;
            }
        }

        return nxt;
    }
}
