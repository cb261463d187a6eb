/*
 * Reads a header record in a fixed order: signature, flags, id, a nested ChunkReader chunk, a
 * length-prefixed name, an optional FlagBlock, a counted Binding list, an optional timeout, an
 * optional limit and a counted list of 4-byte codes. Bits of the 32-bit flag word decide which
 * optional parts are present. The pos offset passes through every nested parse, and a result of
 * zero or less from any of them ends the whole parse with 0.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// decodes records of HeaderBlock
public class HeaderBlock {
    private int flags = 0; // bit flags
    public int id;
    public ChunkReader info;
    
    /**
     * These methods read the stored flags each time they are called. The plain boolean fields
     * below are instead copied from the same word once, during parse.
     */
    public boolean hasExtra()      {return (flags & (1 << 0)) != 0;}
    public boolean hasTimeout()    {return (flags & (1 << 1)) != 0;}
    public boolean enabled;
    public boolean hidden;
    public boolean locked;
    public boolean readOnly;
    public boolean hasLimit()      {return (flags & (1 << 6)) != 0;}
    public boolean forced;
    public boolean reversed;
    public boolean tagged;

    public FlagBlock extraFlags;
    public Binding[] items;
    public int itemCount;
    public String name;
    public int timeout; // present only when flag bit 1 is set
    public int limit; // present only when flag bit 6 is set
    public int[] codes;
    public int codeCount;

    public int parse(byte[] data, int start) {
        if (data == null || data.length - start < 4) return 0;
        final int SIG_HEADER_BLOCK = 0x0AA9CD91;
        int signature = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (signature != SIG_HEADER_BLOCK) return 0;
        
        int pos = start + 4;
        // Eight bytes cover the flag word and the id together.
        if (data.length - pos < 8) return 0;
        this.flags = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        pos += 4;
        this.id = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        pos += 4;
        this.info = new ChunkReader();
        pos = this.info.parseChunk(data, pos);
        if (pos <= 0) return 0;
        
        short nameLen = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        pos += 2;
        if (nameLen < 0 || data.length - pos < nameLen) return 0;
        byte[] nameB = new byte[nameLen];
        ByteBuffer.wrap(data, pos, nameLen).get(nameB, 0, nameLen);
        this.name = new String (nameB);
        pos += nameLen;
        // Bit 0 both controls this block and backs hasExtra.
        if ((this.flags & (1 << 0)) != 0) {
            this.extraFlags = new FlagBlock();
            pos = this.extraFlags.parse(data, pos);
            if (pos <= 0) return 0;
        }
        this.itemCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (this.itemCount < 0) return 0;
        this.items = new Binding[this.itemCount];
        for (int i=0; i<this.itemCount; i++) {
            this.items[i] = new Binding();
            pos = this.items[i].parse(data, pos);
            if (pos <= 0) return 0;
        }
        // Timeout and limit come after the item list, so where they sit depends on every Binding
        // parsed before them.
        if ((this.flags & (1 << 1)) != 0) {
            if (data.length - pos < 4) return 0;
            this.timeout = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            pos += 4;
        }
        // Bits 2 to 5 and 7 to 9 only set booleans and use no bytes, so moving these lines does
        // not change any offset.
        this.enabled   = (this.flags & (1 << 2)) != 0;
        this.hidden    = (this.flags & (1 << 3)) != 0;
        this.locked    = (this.flags & (1 << 4)) != 0;
        this.readOnly  = (this.flags & (1 << 5)) != 0;
        if ((this.flags & (1 << 6)) != 0) {
            if (data.length - pos < 4) return 0;
            this.limit = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            pos += 4;
        }
        this.forced    = (this.flags & (1 << 7)) != 0;
        this.reversed  = (this.flags & (1 << 8)) != 0;
        this.tagged    = (this.flags & (1 << 9)) != 0;
        if (data.length - pos < 2) return 0;
        this.codeCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        // codeCount comes from a signed short, so codeCount * 4 is at most 131068 and cannot
        // overflow. For example, 3 codes need 12 bytes.
        if (this.codeCount < 0 || data.length - pos < this.codeCount * 4) return 0;
        this.codes  = new int[this.codeCount];
        for (int i=0; i<this.codeCount; i++) {
            this.codes[i] = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        }
        return pos;
    }
}
