/*
 * Reads and writes a little-endian header made of a 4-byte marker, a 4-byte flags word, then one
 * byte for each of the low five flag bits that is set, in bit order. parse fills the fields from a
 * byte array and returns the offset just past the header, while toBytes rebuilds the same layout
 * from the stored flags and fields.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

//解析带标志位的头部
public class FlagHeader {
    /**
     * Keeps the whole flags word as read; only bits 0x01 to 0x10 select optional bytes, and higher
     * bits are written back unchanged by toBytes.
     */
    private int flags;

    public byte valueA;//当flags & 0x01不为0时，valueA有效
    public byte valueB;//当flags & 0x02不为0时，valueB有效
    public byte valueC;//当flags & 0x04不为0时，valueC有效
    public byte valueD;//当flags & 0x08不为0时，valueD有效
    public byte valueE;//当flags & 0x10不为0时，valueE有效

    public FlagHeader() {
        this.flags = 0;
    }

    /**
     * @param bytes 字节数组
     * @param position 指向头部的4字节标识(小端序0x45CD2B00)
     * @return 解析头部后的下一字节位置，为0表示解析失败
     */
    public int parse(byte[] bytes, int position) {
        if(bytes == null) return 0;

        int byteLen = bytes.length;
        // At least the 4 marker bytes must remain after position, otherwise 0 is returned.
        if(byteLen - position < 4) return 0;

        // 读取4字节标识
        byte[] byteData = new byte[4];
        System.arraycopy(bytes, position, byteData, 0, 4);
        ByteBuffer buffer = ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN);
        int intData = buffer.getInt();
        // On a marker mismatch, 0 is returned before flags or any value field is changed.
        if(intData != 0x45CD2B00) return 0;

        position += 4;
        buffer = ByteBuffer.wrap(bytes, position, 4).order(ByteOrder.LITTLE_ENDIAN);
        flags = buffer.getInt();
        position += 4;

        // Optional bytes follow in fixed order A to E, each present one advancing position by 1;
        // flags 0x05 reads A then C and returns the start plus 10.
        if((flags & 0x01) != 0) {
            buffer = ByteBuffer.wrap(bytes, position, 1).order(ByteOrder.LITTLE_ENDIAN);
            valueA = buffer.get();
            position += 1;
        }
        if((flags & 0x02) != 0) {
            buffer = ByteBuffer.wrap(bytes, position, 1).order(ByteOrder.LITTLE_ENDIAN);
            valueB = buffer.get();
            position += 1;
        }
        if((flags & 0x04) != 0) {
            buffer = ByteBuffer.wrap(bytes, position, 1).order(ByteOrder.LITTLE_ENDIAN);
            valueC = buffer.get();
            position += 1;
        }
        if((flags & 0x08) != 0) {
            buffer = ByteBuffer.wrap(bytes, position, 1).order(ByteOrder.LITTLE_ENDIAN);
            valueD = buffer.get();
            position += 1;
        }
        if((flags & 0x10) != 0) {
            buffer = ByteBuffer.wrap(bytes, position, 1).order(ByteOrder.LITTLE_ENDIAN);
            valueE = buffer.get();
            position += 1;
        }
        return position;
    }

    byte[] toBytes() {
        // The size is 8 fixed bytes plus one per set low bit; flags 0x13 has three such bits,
        // giving 11.
        int size = 8
                + ( (flags & 0x01) != 0 ? 1 : 0 )
                + ( (flags & 0x02) != 0 ? 1 : 0 )
                + ( (flags & 0x04) != 0 ? 1 : 0 )
                + ( (flags & 0x08) != 0 ? 1 : 0 )
                + ( (flags & 0x10) != 0 ? 1 : 0 );
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(0x45CD2B00);
        buffer.putInt(flags);
        if( (1 & flags) != 0 )buffer.put(valueA);
        if( (flags & 2) != 0 ) buffer.put(valueB);
        if( (flags & 4) != 0 ) buffer.put(valueC);
        if( (flags & 8) != 0 ) buffer.put(valueD);
        if( (flags & 0x10) != 0 ) buffer.put(valueE);
        // allocate makes a backing array of exactly size bytes and every byte is written, so
        // array() is the complete header.
        return buffer.array();
    }
}
