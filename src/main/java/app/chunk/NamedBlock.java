/*
 * Parses a block laid out as a 4-byte tag, a 4-byte id, a label with a 2-byte length prefix, a
 * 2-byte binding count and that many Binding structures read back to back. Each step starts at the
 * offset the previous one returned, and the result is the offset after the last binding or 0 on
 * any failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NamedBlock {
    public int id;
    public String label;
    public int bindingCount;
    public Binding[] bindings;

    public int parse(byte[] buffer, int offset) {
        if (buffer == null || buffer.length - offset < 4)
            return 0;

        int pos = offset;
        int identifier = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (identifier != 0x3901ADCE)
            return 0;
        pos += 4;

        // Six bytes cover the id and the label length together, so both reads below stay in
        // bounds.
        if (buffer.length - pos < 6)
            return 0;
        id = ByteBuffer.wrap(buffer, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        pos += 4;

        // Read as a signed short, so prefixes of 0x8000 and above come out negative and are
        // rejected.
        short labelLength = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        pos += 2;
        if (labelLength < 0 || buffer.length - pos < labelLength)
            return 0;
        byte[] labelBytes = new byte[labelLength];
        ByteBuffer.wrap(buffer, pos, labelLength).get(labelBytes, 0, labelLength);
        label = new String(labelBytes);
        pos += labelLength;

        if (buffer.length - pos < 2)
            return 0;
        bindingCount = ByteBuffer.wrap(buffer, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        pos += 2;
        if (bindingCount < 0)
            return 0;
        bindings = new Binding[bindingCount];
        for (int i = 0; i < bindingCount; i++) {
            bindings[i] = new Binding();
            pos = bindings[i].parse(buffer, pos);
            if (pos <= 0)
                return 0;
        }

        return pos;
    }
}
