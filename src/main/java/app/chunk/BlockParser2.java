/*
 * Reads a single string-carrying block from a byte array, starting at a caller-given offset. The
 * outer parse looks at the 4-byte little-endian signature, creates the matching nested object and
 * stores it in its field. That nested object checks the signature again and reads the body. Each
 * parse returns the offset just past the block, or 0 when the data is null, too short, holds a
 * negative length or carries another signature, so callers can chain calls and test for 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// decodes one of three signature-tagged string blocks
public class BlockParser2 {
    /**
     * Each call sets at most one of these. A later call on the same instance replaces only the
     * field for the kind it finds and leaves the others as they were.
     */
    public PairBlock pair;
    public NameBlock name;
    public LabelBlock label;

    public static class PairBlock {
        public String keyName;
        public int count;
        public String value;

        /**
         * The layout after the signature is a 2-byte key length, the key bytes, a 4-byte count, a
         * 2-byte value length and the value bytes. Example: a 3-byte key and a 5-byte value
         * starting at 0 give 4+2+3+4+2+5 = 20.
         */
        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_PAIR_BLOCK = 0xACAC09F1;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_PAIR_BLOCK) return 0;
            int pos = start + 4;
            if (data.length - pos < 2) return 0;
            short keyNameLen = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
            // Lengths are signed shorts, so a length with the high bit set reads as negative. That
            // case is turned away here before it reaches the array allocation.
            if (keyNameLen < 0 || data.length - pos < keyNameLen) return 0;
            byte[] keyNameB = new byte[keyNameLen];
            ByteBuffer.wrap(data, pos, keyNameLen).get(keyNameB, 0, keyNameLen);
            // The bytes become text using the platform default charset.
            this.keyName = new String(keyNameB);
            pos += keyNameLen;
            // Six bytes cover both the count and the value length, so the two reads below need no
            // check of their own.
            if (data.length - pos < 6) return 0;
            this.count = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
            short valueLen = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
            if (valueLen < 0 || data.length - pos < valueLen) return 0;
            byte[] valueB = new byte[valueLen];
            ByteBuffer.wrap(data, pos, valueLen).get(valueB, 0, valueLen);
            this.value = new String(valueB);
            pos += valueLen;
            return pos;
        }
    }
    public static class NameBlock {
        public String text;

        /**
         * The body is one 2-byte length followed by that many bytes. A zero length gives an empty
         * string and returns start + 6.
         */
        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_NAME_BLOCK = 0xACAC09F2;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_NAME_BLOCK) return 0;
            int pos = start + 4;
            if (data.length - pos < 2) return 0;
            short valueLen = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
            if (valueLen < 0 || data.length - pos < valueLen) return 0;
            byte[] valueB = new byte[valueLen];
            ByteBuffer.wrap(data, pos, valueLen).get(valueB, 0, valueLen);
            this.text = new String(valueB);
            pos += valueLen;
            return pos;
        }
    }
    public static class LabelBlock {
        public String text;

        /**
         * This has the same layout as NameBlock, so the two kinds can be told apart only by their
         * signature.
         */
        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_LABEL_BLOCK = 0xACAC09F3;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_LABEL_BLOCK) return 0;
            int pos = start + 4;
            if (data.length - pos < 2) return 0;
            short valueLen = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
            if (valueLen < 0 || data.length - pos < valueLen) return 0;
            byte[] valueB = new byte[valueLen];
            ByteBuffer.wrap(data, pos, valueLen).get(valueB, 0, valueLen);
            this.text = new String(valueB);
            pos += valueLen;
            return pos;
        }
    }

    /**
     * An unknown signature matches no case, leaves nextOffset at 0 and changes no field.
     */
    public int parse(byte[] data, int start) {
        if (data == null || data.length - start < 4) return 0;
        final int SIG_PAIR_BLOCK = 0xACAC09F1;
        final int SIG_NAME_BLOCK = 0xACAC09F2;
        final int SIG_LABEL_BLOCK = 0xACAC09F3;
        int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        int nextOffset = 0;
        switch (signature) {
            case SIG_PAIR_BLOCK:
                this.pair = new PairBlock();
                nextOffset = this.pair.parse(data, start);
                break;
            case SIG_NAME_BLOCK:
                this.name = new NameBlock();
                nextOffset = this.name.parse(data, start);
                break;
            case SIG_LABEL_BLOCK:
                this.label = new LabelBlock();
                nextOffset = this.label.parse(data, start);
                break;
        }
        return nextOffset;
    }
}
