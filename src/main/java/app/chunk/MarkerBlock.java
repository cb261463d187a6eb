/*
 * Recognises two marker kinds, each nothing more than a 4-byte little-endian signature. parse
 * picks the kind from the signature at the offset, stores a new marker in prefix or suffix and
 * returns start + 4. It returns 0 when the data is null, shorter than four bytes or carries
 * another signature.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MarkerBlock {

    public static class PrefixMarker {

        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_UNDEFINED = 0xACA90912;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_UNDEFINED) return 0;
            return start + 4;
        }
    }
    public static class SuffixMarker {

        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int SIG_UNDEFINED = 0xACA90913;
            int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (signature != SIG_UNDEFINED) return 0;
            return start + 4;
        }
    }
    /**
     * Only parse sets these. A later call does not reset the other field, so both can end up
     * non-null.
     */
    public PrefixMarker prefix;
    public SuffixMarker suffix;

    public int parse(byte[] data, int start) {
        if (data == null || data.length - start < 4) return 0;
        final int SIG_PREFIX_MARKER = 0xACA90912;
        final int SIG_SUFFIX_MARKER = 0xACA90913;
        int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        int nextOffset = 0;
        // The nested parse checks the same signature again after the length check above, so a
        // matching case here always gives start + 4.
        switch (signature) {
            case SIG_PREFIX_MARKER:
                this.prefix = new PrefixMarker();
                nextOffset = this.prefix.parse(data, start);
                break;
            case SIG_SUFFIX_MARKER:
                this.suffix = new SuffixMarker();
                nextOffset = this.suffix.parse(data, start);
                break;
        }
       return nextOffset;
    }
}
