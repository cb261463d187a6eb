/*
 * Parses a table headed by an id, a 4-byte flags word and a signed 2-byte entry count, followed by
 * that many FileEntry records read one after another. It returns the offset past the last entry,
 * or 0 on failure, and hasFlag mirrors bit 0 of the flags.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FlaggedTable {
    public FileEntry[] entries;
    public int entryCount;
    private int flags = 0;
    public boolean hasFlag;

    public int parse(byte[] data, int offset) {
        if (data != null && data.length - offset >= 4) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == -1398666990) {
                int offset2 = offset + 4;
                flags = ByteBuffer.wrap(data, offset2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                offset2 += 4;
                entryCount = ByteBuffer.wrap(data, offset2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                // A count with its top bit set reads negative and is rejected here.
                if (entryCount < 0) {
                    return 0;
                }
                entries = new FileEntry[entryCount];
                offset2 += 2;
                for (int i = 0; i < entryCount; i++) {
                    entries[i] = new FileEntry();
                    offset2 = entries[i].read(data, offset2);
                    if (offset2 <= 0) {
                        return 0;
                    }
                }
                // Set only after every entry reads successfully, so a failed parse leaves hasFlag
                // at its previous value even though flags has already changed.
                hasFlag = (flags & 1) != 0;
                return offset2;
            }
        }
        return 0;
    }
}
