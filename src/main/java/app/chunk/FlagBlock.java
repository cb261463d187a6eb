/*
 * Reads a block that starts with a 4-byte signature and a 4-byte flag word. Bit 0 of the flags
 * adds a nested ProductRecord and bit 1 adds a nested Bundle2, read in that order, each starting
 * where the previous part ended. A bad signature or a nested result of zero or less makes it
 * return 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FlagBlock {
    private int flags = 0; // bit flags
    public ProductRecord extra;
    public Bundle2 details;
    
    /**
     * Reads the stored flag word, so the answer reflects the most recent parse call.
     */
    public boolean hasExtra()    {return (flags & (1 << 0)) != 0;}

    public int parse(byte[] data, int start) {
        if (data == null || data.length - start < 4) return 0;
        final int SIG_FLAG_BLOCK = 0x58110911;
        int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (signature != SIG_FLAG_BLOCK) return 0;

        int pos = start + 4;
        this.flags = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        pos += 4;
        if (this.hasExtra()) {
            this.extra = new ProductRecord();
            pos = this.extra.parse(data, pos);
            if (pos <= 0) return 0;
        } 
        if ((this.flags & (1 << 1)) != 0) {
            this.details = new Bundle2();
            pos = this.details.parse(data, pos);
            if (pos <= 0) return 0;
        }
        return pos;
    }
}
