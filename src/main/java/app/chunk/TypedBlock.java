/*
 * Decodes one of five tagged block kinds: TypedBlock.parse peeks the four-byte magic and passes
 * the original offset to the matching nested class, which checks the magic again. Only IdBlock
 * carries a body, one int; the other four are bare tags of four bytes. Each call returns the
 * offset after the block, or 0 for an unknown tag or short input.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TypedBlock {
    /**
     * A parse assigns only the field for the kind it found; the other fields keep earlier values,
     * so a reused instance may have several set.
     */
    public IdBlock idBlock;
    public TextBlock textBlock;
    public ColorBlock colorBlock;
    public MarkBlock markBlock;
    public EndBlock endBlock;

    // Parse depending on magic
    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 4) return 0;
        int magic = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // The magic is not consumed here; the block parser re-reads it, which is why offset, not
        // offset + 4, is passed on.
        switch (magic) {
            case -1994287087: {
                idBlock = new IdBlock();
                return idBlock.parse(bytes, offset);
            }
            case -1994287086: {
                textBlock = new TextBlock();
                return textBlock.parse(bytes, offset);
            }
            case -1994287085: {
                colorBlock = new ColorBlock();
                return colorBlock.parse(bytes, offset);
            }
            case -1994287084: {
                markBlock = new MarkBlock();
                return markBlock.parse(bytes, offset);
            }
            case -1994287083: {
                endBlock = new EndBlock();
                return endBlock.parse(bytes, offset);
            }
            default:
                return 0;
        }
    }

    // Magic 0x89219811 followed by an int
    public static class IdBlock {
        public int id;
        /**
         * Needs eight bytes in all; success returns offset + 8.
         */
        public int parse(byte[] bytes, int offset) {
            if (bytes == null || bytes.length - offset < 4) return 0;
            int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (v != -1994287087) return 0;
            int ptr = offset + 4;
            if (bytes.length - ptr < 4) return 0;
            id = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            ptr += 4;
            return ptr;
        }
    }

    // Magic 0x89219812 — no body
    public static class TextBlock {
        /**
         * Success always returns offset + 4.
         */
        public int parse(byte[] bytes, int offset) {
            if (bytes == null || bytes.length - offset < 4) return 0;
            int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (v != -1994287086) return 0;
            return offset + 4;
        }
    }

    // Magic 0x89219813 — no body
    public static class ColorBlock {
        /**
         * Same four-byte layout as TextBlock, with its own magic.
         */
        public int parse(byte[] bytes, int offset) {
            if (bytes == null || bytes.length - offset < 4) return 0;
            int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (v != -1994287085) return 0;
            return offset + 4;
        }
    }

    // Magic 0x89219814 — no body
    public static class MarkBlock {
        /**
         * Identical in layout to ColorBlock; only the expected magic differs.
         */
        public int parse(byte[] bytes, int offset) {
            if (bytes == null || bytes.length - offset < 4) return 0;
            int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (v != -1994287084) return 0;
            return offset + 4;
        }
    }

    // Magic 0x89219815 — no body
    public static class EndBlock {
        public int parse(byte[] bytes, int offset) {
            if (bytes == null || bytes.length - offset < 4) return 0;
            int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (v != -1994287083) return 0;
            return offset + 4;
        }
    }
}
