/*
 * Reads one magic-prefixed block holding four consecutive counted lists: Section records, then
 * three Track lists in fixed order. Each list is a signed 16-bit little-endian count followed by
 * that many records, and the position threads through every record's parse in turn, so the lists
 * must be read in this order. Returns the offset just past the third list, or 0 if any length
 * check, count or nested record fails.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Grouped lists: one section list followed by three track lists.
 */
public class ItemSection {
    public int sectionCount;
    public Section[] sections;
    public int firstTrackCount;
    public Track[] firstTracks;
    public int secondTrackCount;
    public Track[] secondTracks;
    public int thirdTrackCount;
    public Track[] thirdTracks;

    public int parse(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (val != 0xAC803209) return 0; pos += 4;
        if (data.length - pos < 2) return 0;
        // Counts range from 0 to 32767; a negative value from the signed read ends the parse with
        // 0.
        sectionCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (sectionCount < 0) return 0;
        sections = new Section[sectionCount];
        for (int i = 0; i < sectionCount; i++) {
            sections[i] = new Section();
            pos = sections[i].parse(data, pos);
            if (pos <= 0) return 0;
        }
        // The next count starts right where the last Section ended, and two bytes must remain even
        // when the previous list was empty.
        if (data.length - pos < 2) return 0;
        firstTrackCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (firstTrackCount < 0) return 0;
        firstTracks = new Track[firstTrackCount];
        for (int i = 0; i < firstTrackCount; i++) {
            firstTracks[i] = new Track();
            pos = firstTracks[i].parse(data, pos);
            if (pos <= 0) return 0;
        }
        if (data.length - pos < 2) return 0;
        secondTrackCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (secondTrackCount < 0) return 0;
        secondTracks = new Track[secondTrackCount];
        for (int i = 0; i < secondTrackCount; i++) {
            secondTracks[i] = new Track();
            pos = secondTracks[i].parse(data, pos);
            if (pos <= 0) return 0;
        }
        if (data.length - pos < 2) return 0;
        thirdTrackCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (thirdTrackCount < 0) return 0;
        thirdTracks = new Track[thirdTrackCount];
        for (int i = 0; i < thirdTrackCount; i++) {
            thirdTracks[i] = new Track();
            pos = thirdTracks[i].parse(data, pos);
            if (pos <= 0) return 0;
        }
        return pos;
    }

}
