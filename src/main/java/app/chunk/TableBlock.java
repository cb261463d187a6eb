/*
 * Reads a table header. After the signature come a 4-byte width and a 4-byte height, then a 2-byte
 * count of ChoiceItem entries parsed one after another, then a 2-byte count of ColumnInfo entries
 * parsed the same way. Each nested parse gets the running offset, and a result of zero or less
 * from any of them makes the table fail with 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// decodes records of TableBlock
public class TableBlock {
    public int width;
    public int height;
    public int itemCount;
    public ChoiceItem[] items;
    public int entryCount;
    public ColumnInfo[] entries;

    public int parse(byte[] data, int start) {
        int pos=start;
        if (data == null || data.length - pos < 4) return 0;
        final int SIG_TABLE_BLOCK    = 0xE332EA21;
        int signature = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos+=4;
        if (signature != SIG_TABLE_BLOCK) return 0;
        // Ten bytes cover the width, the height and the item count. The entry count gets its own
        // 2-byte check after the items.
        if (data.length - pos < 10) return 0;
        this.width = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos+=4;
        this.height = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos+=4;
        this.itemCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos+=2;
        // A count of zero gives an empty array and skips the loop.
        if (this.itemCount < 0) return 0;
            this.items = new ChoiceItem[itemCount];
            for (int i=0; i<itemCount; i++) {
                this.items[i] = new ChoiceItem();
                pos = this.items[i].parse(data, pos);
                if (pos <= 0) return 0;
            }
        if (data.length - pos < 2) return 0;
        this.entryCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos+=2;
        if (this.entryCount < 0) return 0;
            this.entries = new ColumnInfo[entryCount];
            for (int i=0; i<entryCount; i++) {
                this.entries[i] = new ColumnInfo();
                pos = this.entries[i].parse(data, pos);
                if (pos <= 0) return 0;
            }
        return pos;
    }
}
