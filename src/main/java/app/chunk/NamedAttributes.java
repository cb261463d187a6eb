/*
 * Parses a tagged record with flags, a 32-bit code and two length-prefixed strings, a label then a
 * description, and turns the two low flag bits into booleans.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class NamedAttributes {
    private static final int MAGIC = -1398004832;

    private int flags;
    public int code;
    public String label;
    public String description;
    public boolean enabled;
    public boolean visible;

    public NamedAttributes() {
        flags = 0;
    }

    public int parse(byte[] data, int offset) {
        // 14 bytes cover the tag, flags, code and the label length.
        if (data == null || data.length - offset < 14) {
            return 0;
        }
        if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
            return 0;
        }

        int c = offset + 4;
        flags = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
        c += 4;

        code = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
        c += 4;

        final int labelLength = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
        c += 2;
        // The extra 2 reserves room for the description length that follows the label, keeping
        // that read in bounds.
        if (labelLength < 0 || data.length - c < labelLength + 2) {
            return 0;
        }
        final byte[] labelBytes = new byte[labelLength];
        ByteBuffer.wrap(data, c, labelLength).get(labelBytes, 0, labelLength);
        label = new String(labelBytes);
        c += labelLength;

        final int descriptionLength = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
        c += 2;
        // E.g. a 3-byte label and a 5-byte description give a result of offset + 14 + 3 + 2 + 5 =
        // offset + 24.
        if (descriptionLength < 0 || data.length - c < descriptionLength) {
            return 0;
        }
        final byte[] descriptionBytes = new byte[descriptionLength];
        ByteBuffer.wrap(data, c, descriptionLength).get(descriptionBytes, 0, descriptionLength);
        description = new String(descriptionBytes);
        c += descriptionLength;

        // The booleans are set only after both strings parse; an early return of 0 leaves their
        // values from any previous call.
        enabled = (flags & 1) != 0;
        visible = (flags & 2) != 0;

        return c;
    }
}
