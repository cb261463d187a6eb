/*
 * Decodes a little-endian record: a signature, 4-byte flags, an int version and a name with a
 * 2-byte length. A note with a 2-byte length follows only when flag bit 0 is set. It returns the
 * offset past the last part read, or 0 on any failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VersionedRecord {
    public String name;
    public int version;
    public String note;
    private int flags = 0;
    public int parse(byte in[], int offset) {
        if (in==null)return 0;
        if (in.length -offset< 4)return 0;
        int id= ByteBuffer.wrap(in,offset,4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (id!=0x48210939)return 0;
        offset+=4;
        // Ten bytes cover the flags, the version and the name length, so the three fixed reads
        // need no further checks.
        if (in.length -offset< 10)return 0;
        flags = ByteBuffer.wrap(in,offset,4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        offset+=4;
        version = ByteBuffer.wrap(in,offset,4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        offset+=4;
        short name_len = ByteBuffer.wrap(in,offset,2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        offset+=2;
        if (name_len< 0 || in.length -offset< name_len)return 0;
        byte name_raw[]= new byte[name_len];
        ByteBuffer.wrap(in,offset,name_len).get(name_raw,0,name_len);
        name=new String(name_raw);
        offset+=name_len;
        // With bit 0 clear, note keeps its previous value. Example: name "ab" and note "x" with
        // the bit set give 4+4+4+2+2+2+1 = 19 bytes.
        if ((flags & (1 << 0)) != 0) {
            if (in.length -offset< 2)return 0;
            short note_len = ByteBuffer.wrap(in,offset,2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            offset+=2;
            if (note_len< 0)return 0;
            if ((in.length < offset + note_len))
                return 0;
            byte note_raw[]= new byte[note_len];
            ByteBuffer.wrap(in,offset,note_len).get(note_raw,0,note_len);
            note=new String(note_raw);
            offset+=note_len;
        }
        return offset;
    }
}
