/*
 * Reads and writes a 16-byte header (signature, flags, sourceId, targetId) followed by parts
 * chosen by the flags word. Bits 0x1 and 0x2 each add a four-byte value, bit 0x4 adds a nested
 * ChunkSet2, and bits 0x8 to 0x40 only set four booleans. parse fills the fields and returns the
 * offset past the header or 0, and toBytes writes the same layout back from the stored flags.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TileHeader {
    private int flags = 0;
    public int sourceId;
    public int targetId;
    public int extraA;
    public int extraB;
    public ChunkSet2 payload;
    public boolean enabled;
    public boolean visible;
    public boolean locked;
    public boolean pinned;

    public int parse(byte[] buf, int offset) {

        if (buf == null || buf.length - (offset) < 4) {
            return 0;
        }

        int sig = ByteBuffer.wrap(buf, offset, 4).order(
                ByteOrder.LITTLE_ENDIAN).getInt();
        ;
        // The 16-byte check covers all four mandatory integers at once, so they are read below
        // without further length checks.
        if (sig != 0xA9029DA2 || buf.length - offset < 16) {
            return 0;
        }

        offset += 4;

        flags = ByteBuffer.wrap(buf, offset, 4).order(
                ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;

        sourceId = ByteBuffer.wrap(buf, offset, 4).order(
                ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;

        targetId = ByteBuffer.wrap(buf, offset, 4).order(
                ByteOrder.LITTLE_ENDIAN).getInt();
        offset += 4;

        if(hasExtraA()) {
            if (buf.length - offset < 4) {
                return 0;
            }
            extraA = ByteBuffer.wrap(buf, offset, 4).order(
                    ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
        }

        if(hasExtraB()) {
            if (buf.length - offset < 4) {
                return 0;
            }
            extraB = ByteBuffer.wrap(buf, offset, 4).order(
                    ByteOrder.LITTLE_ENDIAN).getInt();
            offset += 4;
        }

        if((flags & 0x00000004) != 0) {
            payload = new ChunkSet2();
            int result = payload.parse(buf, offset);
            // A failed payload fails the whole header, even though the ids and extras are already
            // stored.
            if (result <= 0) {
                return 0;
            } else {
                offset = result;
            }
        }

        enabled = (flags & 0x00000008) != 0;
        visible = (flags & 0x00000010) != 0;
        locked = (flags & 0x00000020) != 0;
        pinned = (flags & 0x00000040) != 0;

        return offset;
    }

    /**
     * flags is private and only parse assigns it, so the output follows the last parsed header;
     * before any parse, flags is 0 and the result is 16 bytes. The size is 16, plus 4 for each
     * extra bit, plus the payload length, so flags 0x3 with no payload gives 24 bytes. The four
     * booleans are not written separately; their bits travel inside the flags word.
     */
    byte[] toBytes() {
        byte[] payloadArray = null;
        int payloadLen = 0;
        if((flags & 0x00000004) != 0){
            payloadArray = payload.serialize();
            payloadLen = payloadArray.length;
        }

        int sizeA = 0;
        if((flags & 0x00000001) != 0){
            sizeA = 4;
        }

        int sizeB = 0;
        if((flags & 0x00000002) != 0){
            sizeB = 4;
        }

        ByteBuffer bBuffer = ByteBuffer.allocate(16 + sizeA + sizeB + payloadLen).order(
                ByteOrder.LITTLE_ENDIAN);

        int sig = (int) 0xA9029DA2;
        bBuffer.putInt(sig);
        bBuffer.putInt(flags);
        bBuffer.putInt(sourceId);
        bBuffer.putInt(targetId);
        if((flags & 0x00000001) != 0){
            bBuffer.putInt(extraA);
        }
        if((flags & 0x00000002) != 0){
            bBuffer.putInt(extraB);
        }
        if((flags & 0x00000004) != 0){
            bBuffer.put(payloadArray);
        }

        return bBuffer.array();
    }

    public boolean hasExtraA() {
        return (flags & 0x00000001) != 0;
    }

    public boolean hasExtraB() {
        return (flags & 0x00000002) != 0;
    }
}
