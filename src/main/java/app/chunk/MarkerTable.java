/*
 * Parses a magic-tagged table whose entries are Track records: a signed 16-bit count follows the
 * magic, and the returned offset lies just past the last Track, or is 0 on failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Marker container table.
 */
public class MarkerTable {
    public int markerCount;
    public Track[] markers;

    public int parse(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (val != 0xA8902289) return 0; pos += 4;
        if (data.length - pos < 2) return 0;
        markerCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (markerCount < 0) return 0;
        markers = new Track[markerCount];
        for (int i = 0; i < markerCount; i++) {
            markers[i] = new Track();
            pos = markers[i].parse(data, pos);
            // Any failed Track makes the table fail as a whole.
            if (pos <= 0) return 0;
        }
        return pos;
    }

}
