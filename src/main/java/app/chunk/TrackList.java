/*
 * Parses a tag and a signed 16-bit track count, then that many Track records back to back, feeding
 * each Track's returned offset in as the next one's start. A negative count or any failed Track
 * returns 0, and a count of 0 yields an empty array and offset + 6.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TrackList {
    public int count;
    public Track[] tracks;

    public int parse(byte[] buffer, int offset) {
        if (buffer == null || buffer.length - offset < 4)
            return 0;
        int kind = ByteBuffer.wrap(buffer, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (kind != -1992094560)
            return 0;
        offset += 4;
        if (buffer.length - offset < 2)
            return 0;
        count = ByteBuffer.wrap(buffer, offset, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        offset += 2;
        if (count < 0)
            return 0;
        tracks = new Track[count];
        for (int i = 0; i < count; i++) {
            tracks[i] = new Track();
            offset = tracks[i].parse(buffer, offset);
            if (offset <= 0)
                return 0;
        }
        return offset;
    }
}
