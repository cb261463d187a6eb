/*
 * Parses one track record whose optional parts are chosen by a flags word read right after the
 * tag. The fixed order is flags, timestamp, title, an optional TagSelector, an index list,
 * optional transform, clip and mask records, an optional 16-byte key, width, level and an optional
 * language. Nested records are parsed by their own parse methods, which return the next offset,
 * and a result of 0 or less fails the whole track. The flags word is kept so that hasTransform and
 * hasKey report bits from the last parse.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Track {
    private int flags = 0;
    public int level;
    public byte[] key;
    public Options mask;
    public String language;
    public Options transform;
    public Options clip;
    public int count;
    public int[] indices;
    public boolean visible;
    public boolean hidden;
    public TagSelector extra;
    public boolean locked;
    public int width;
    public long timestamp;
    public String title;

    public int parse(byte[] buffer, int offset) {
        if (buffer == null || buffer.length - offset < 4)
            return 0;
        int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (kind != 579932334)
            return 0;
        offset += 4;
        // The 14 bytes cover the flags word, the 8-byte timestamp and the 2-byte title length.
        if (buffer.length - offset < 14)
            return 0;
        flags = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;
        timestamp = ByteBuffer.wrap(buffer, offset, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
        offset += 8;
        int tmp = ByteBuffer.wrap(buffer, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        offset += 2;
        if (tmp < 0 || buffer.length - offset < tmp)
            return 0;
        byte[] value = new byte[tmp];
        ByteBuffer.wrap(buffer, offset, tmp).get(value, 0, tmp);
        title = new String(value);
        offset += tmp;
        // Bits 1, 64 and 128 carry hidden, locked and visible and take no bytes.
        hidden = (flags & 1) != 0;
        if ((flags & 2) != 0) {
            extra = new TagSelector();
            offset = extra.parse(buffer, offset);
            if (offset <= 0)
                return 0;
        }
        count = ByteBuffer.wrap(buffer, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        if (count < 0)
            return 0;
        indices = new int[count];
        offset += 2;
        // The count has been checked as non-negative signed 16-bit, so count * 4 stays at or below
        // 131068 and cannot overflow.
        if (buffer.length - offset < count * 4)
            return 0;
        for (int i = 0; i < count; i++) {
            indices[i] = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
        }
        if ((flags & 4) != 0) {
            transform = new Options();
            offset = transform.parse(buffer, offset);
            if (offset <= 0)
                return 0;
        }
        if ((flags & 8) != 0) {
            clip = new Options();
            offset = clip.parse(buffer, offset);
            if (offset <= 0)
                return 0;
        }
        if ((flags & 16) != 0) {
            mask = new Options();
            offset = mask.parse(buffer, offset);
            if (offset <= 0)
                return 0;
        }
        if ((flags & 32) != 0) {
            if (buffer.length - offset < 16)
                return 0;
            key = new byte[16];
            ByteBuffer.wrap(buffer, offset, 16).get(key);
            offset += 16;
        }
        // Width and level are 4 bytes each.
        if (buffer.length - offset < 8)
            return 0;
        width = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;
        locked = (flags & 64) != 0;
        visible = (flags & 128) != 0;
        level = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;
        if ((flags & 256) != 0) {
            tmp = ByteBuffer.wrap(buffer, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            offset += 2;
            if (tmp < 0 || buffer.length < offset + tmp)
                return offset;
            value = new byte[tmp];
            ByteBuffer.wrap(buffer, offset, tmp).get(value, 0, tmp);
            language = new String(value);
            offset += tmp;
        }
        // For example, flags 32 with a 3-byte title and two indices span 4 + 4 + 8 + 2 + 3 + 2 + 8
        // + 16 + 8 = 55 bytes.
        return offset;
    }

    /**
     * Both methods report bits of the flags from the last parse, and both are false before any
     * parse because flags starts at 0.
     */
    public boolean hasTransform() {
        return (flags & 4) != 0;
    }

    public boolean hasKey() {
        return (flags & 32) != 0;
    }
}
