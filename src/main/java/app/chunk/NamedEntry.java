/*
 * Decodes one entry in fixed order, all little-endian: a 4-byte signature, an int id, a
 * length-prefixed name, an int code, a second length-prefixed name and an int checksum. It returns
 * the offset just past the entry, or 0 on any failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NamedEntry {
    public int id;
    public String firstName;
    public int code;
    public String secondName;
    public int checksum;
    public int parse(byte[] in, int offset) {
        if (in == null) return 0;
        long magic;
        if (in.length - offset < 4) return 0;
        magic = (long) ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (magic != 0xAC09CDA3) return 0;
        offset += 4;
        // Six bytes cover the id and the name's 2-byte length together; the same pairing is
        // checked before the code.
        if (in.length - offset < 6) return 0;
        id = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;
        short name_0_len = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        offset += 2;
        if (name_0_len < 0 || in.length - offset < name_0_len) return 0;
        byte name_0_raw[] = new byte[name_0_len];
        ByteBuffer.wrap(in, offset, name_0_len).get(name_0_raw, 0, name_0_len);
        // Fields are filled as decoding goes, so a later failure returns 0 with earlier fields
        // already overwritten; names are decoded with the platform default charset.
        firstName = new String(name_0_raw);
        offset += name_0_len;
        if (in.length - offset < 6) return 0;
        code = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;
        short name_1_len = ByteBuffer.wrap(in, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        offset += 2;
        if (name_1_len < 0 || in.length - offset < name_1_len) return 0;
        byte name_1_raw[] = new byte[name_1_len];
        ByteBuffer.wrap(in, offset, name_1_len).get(name_1_raw, 0, name_1_len);
        secondName = new String(name_1_raw);
        offset += name_1_len;
        if (in.length - offset < 4) return 0;
        checksum = ByteBuffer.wrap(in, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;
        // Example: names "ab" and "xyz" read from offset 0 give 4+4+2+2+4+2+3+4 = 25.
        return offset;
    }
}
