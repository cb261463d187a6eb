/*
 * Parses a tagged, count-prefixed list of Section entries placed end to end. Returns the offset
 * after the last entry, or 0 if the tag, the count or any entry fails. Entries are parsed one
 * after another because each one's length is only learned by parsing it.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FrameList {

    public int frameCount;
    public Section[] frames;

    public int parse(byte[] buf, int from) {

        if (buf == null || (buf.length - from) < 4) return 0;
        if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1466424815) return 0;
        from += 4;

        if (buf.length - from < 2) return 0;
        frameCount = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        from += 2;
        // The count is a signed short, so valid counts run from 0 to 32767 and negatives fail.
        if (frameCount < 0) return 0;

        frames = new Section[this.frameCount];
        int nxt = from;
        for (int idx = 0; idx < this.frameCount; idx++) {
            frames[idx] = new Section();
            nxt = frames[idx].parse(buf, nxt);
            // One bad frame fails the whole list; frames keeps whatever was parsed before it.
            if (nxt <= 0) return 0;
        }

        return nxt;
    }
}
