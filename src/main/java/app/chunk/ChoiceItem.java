package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChoiceItem {
    public int id;
    public ResourceFile resource;

    /**
     * Layout: magic, id int (the column id), then the ResourceFile value.
     */
    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 8) return 0;
        int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (v != 0x448919C1) return 0;

        int ptr = offset + 4;
        id = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;

        resource = new ResourceFile();
        ptr = resource.parse(bytes, ptr);
        if (ptr <= 0) return 0;

        return ptr;
    }

    /**
     * Writes id and resource, which must be non-null.
     */
    byte[] toBytes() {
        byte[] resourceBytes = resource.toBytes();
        ByteBuffer byteBuffer = ByteBuffer.allocate(8 + resourceBytes.length).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(0x448919C1);
        byteBuffer.putInt(id);
        byteBuffer.put(resourceBytes);
        return byteBuffer.array();
    }
}
