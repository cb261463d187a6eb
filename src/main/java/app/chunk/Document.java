/*
 * Decodes a document record: after its magic come a revision, a signed 16-bit shape count and that
 * many Shape records, the canvas width and height, three length-prefixed strings for title, author
 * and notes, and a trailing Envelope2. Each nested parse receives the running offset and returns
 * the next one, and a 0 from any of them aborts the whole parse with 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Document {
    public int revision;
    public Shape[] shapes;
    public int shapeCount;
    public int canvasWidth;
    public int canvasHeight;
    public String title;
    public String author;
    public String notes;
    public Envelope2 envelope;

    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 4) return 0;
        int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (v != -1601000959) return 0; // 0xA092AA01
        int ptr = offset + 4;
        // Six bytes cover the revision int and the shape count short read below.
        if (!fits(bytes, ptr, 6)) return 0;
        revision = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;

        shapeCount = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        // The count is read as a signed short, so a prefix above 32767 comes out negative and is
        // rejected before the array is sized.
        if (shapeCount < 0) return 0;
        shapes = new Shape[shapeCount];
        ptr += 2;
        for (int i = 0; i < shapeCount; ++i) {
            shapes[i] = new Shape();
            ptr = shapes[i].parse(bytes, ptr);
            if (ptr <= 0) return 0;
        }

        // canvas size (ints)
        if (!fits(bytes, ptr, 10)) return 0;
        // Ten bytes were checked: four each for width and height plus the two-byte title length,
        // so the title prefix needs no check of its own.
        canvasWidth = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;
        canvasHeight = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;

        // title: short + bytes
        short tlen = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        ptr += 2;
        if (!fits(bytes, ptr, tlen)) return 0;
        byte[] tbuf = new byte[tlen];
        ByteBuffer.wrap(bytes, ptr, tlen).get(tbuf, 0, tlen);
        title = new String(tbuf);
        ptr += tlen;

        // author
        if (!fits(bytes, ptr, 2)) return 0;
        short alen = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        ptr += 2;
        if (!fits(bytes, ptr, alen)) return 0;
        byte[] abuf = new byte[alen];
        ByteBuffer.wrap(bytes, ptr, alen).get(abuf, 0, alen);
        author = new String(abuf);
        ptr += alen;

        // notes
        if (!fits(bytes, ptr, 2)) return 0;
        short nlen = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        ptr += 2;
        if (!fits(bytes, ptr, nlen)) return 0;
        byte[] nbuf = new byte[nlen];
        ByteBuffer.wrap(bytes, ptr, nlen).get(nbuf, 0, nlen);
        notes = new String(nbuf);
        ptr += nlen;

        // The envelope must follow the notes directly, and its end offset becomes the document's
        // result.
        envelope = new Envelope2();
        ptr = envelope.parse(bytes, ptr);
        if (ptr <= 0) return 0;

        return ptr;
    }

    private static boolean fits(byte[] bytes, int ptr, int len) {
        return len >= 0 && ptr >= 0 && bytes.length - ptr >= len;
    }
}
