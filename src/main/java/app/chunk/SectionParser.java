/*
 * Selects one of two section kinds by the 32-bit little-endian magic and parses it into the
 * matching field, returning the offset past the section or 0 on an unknown magic or failure.
 * ItemSection wraps one HeaderBlock placed right after its magic; EmptySection is only the magic.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SectionParser {
    public ItemSection itemSection;
    public EmptySection emptySection;

    public int parse(byte[] data, int position) {
        if (data == null || data.length - position < 4) return 0;

        // magic
        int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();

        switch(magic) {
            case -1466850927:
                itemSection = new ItemSection();
                return itemSection.parse(data, position);
            case -1466850926:
                emptySection = new EmptySection();
                return emptySection.parse(data, position);
            default:
                return 0;
        }
    }

    public static class ItemSection {
        public HeaderBlock entry;

        public int parse(byte[] data, int position) {
            if (data == null || data.length - position < 4) return 0;

            // magic
            int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1466850927) return 0;

            entry = new HeaderBlock();
            // The entry is parsed from just after this section's 4-byte magic, so the returned
            // offset covers both the magic and the entry.
            position = entry.parse(data, position + 4);

            // A zero or negative result from the entry is reported as 0, the failure value the
            // other parsers use.
            if (position <= 0) return 0;
            return position;
        }
    }

    public static class EmptySection {
        public int parse(byte[] data, int position) {
            if (data == null || data.length - position < 4) return 0;

            // magic
            int magic = ByteBuffer.wrap(data, position, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1466850926) return 0;

            // nothing else

            return position + 4;
        }
    }
}
