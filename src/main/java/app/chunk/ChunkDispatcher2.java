/*
 * Recognises three chunk kinds that have no body, each being just a 4-byte little-endian
 * signature, and can write the recognised one back out. parse reads the signature at the offset,
 * creates the matching nested object and lets it confirm the signature. A match returns start + 4
 * and anything else returns 0. toBytes then writes out the 4 signature bytes of whichever chunk
 * field is set.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkDispatcher2 {
    public FirstChunk first;
    public SecondChunk second;
    public ThirdChunk third;

    public static class FirstChunk {

        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int type = 0x45CD2A01;
            int sign = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (sign != type) return 0;
            // Nothing follows the signature, so a recognised chunk always takes exactly four
            // bytes.
            return start + 4;
        }
        byte[] toBytes() {
            // This uses the same little-endian order as parse, so the bytes written here, 01 2A CD
            // 45, read back as the same signature.
            ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x45CD2A01);
            return buffer.array();
        }
    }

    public static class SecondChunk {

        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int type = 0x45CD2A02;
            int sign = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (sign != type) return 0;
            return start + 4;
        }
        byte[] toBytes() {
            ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x45CD2A02);
            return buffer.array();
        }
    }

    public static class ThirdChunk {

        public int parse(byte[] data, int start) {
            if (data == null || data.length - start < 4) return 0;
            final int type = 0x45CD2A03;
            int sign = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (sign != type) return 0;
            return start + 4;
        }
        byte[] toBytes() {
            ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            buffer.putInt(0x45CD2A03);
            return buffer.array();
        }
    }
    /**
     * Fields set by earlier calls are not cleared, so after several calls more than one chunk
     * field can be non-null.
     */
    public int parse(byte[] data, int start) {
        if (data == null || data.length - start < 4) return 0;
        final int FIRST = 0x45CD2A01;
        final int SECOND = 0x45CD2A02;
        final int THIRD = 0x45CD2A03;
        int sign = ByteBuffer.wrap(data, start, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        int nextOffset = 0;
        switch (sign) {
            case FIRST: {
                this.first = new FirstChunk();
                nextOffset = this.first.parse(data, start);
                break;
            }
            case SECOND: {
                this.second = new SecondChunk();
                nextOffset = this.second.parse(data, start);
                break;
            }
            case THIRD: {
                this.third = new ThirdChunk();
                nextOffset = this.third.parse(data, start);
                break;
            }
        }
        return nextOffset;
    }    
    /**
     * Checks first, then second, then third, so when several fields are set the earliest kind
     * wins. Returns null when no chunk field is set.
     */
    byte[] toBytes() {
        if (this.first!=null) return this.first.toBytes();
        if (this.second!=null) return this.second.toBytes();
        if (this.third!=null) return this.third.toBytes();
        return null;
    }
}
