/*
 * Reads and writes one group record: magic, flags, id, a signed 16-bit entry count with that many
 * ChoiceItem records, then a length-prefixed description only when bit 4 of flags is set. parse
 * fills the fields, setDescription turns the bit on, and toBytes emits the same layout from the
 * current fields, so the bit decides whether a description is written at all.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LayerGroup {
    public int id;
    public ChoiceItem[] entries;
    public int entryCount;
    public String description;
    private int flags = 0;

    public int parse(byte[] bytes, int offset) {
        if (bytes == null || bytes.length - offset < 4) return 0;
        int v = ByteBuffer.wrap(bytes, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (v != 1149835693) return 0; // 0x448919AD
        int ptr = offset + 4;
        // Ten bytes: flags, id and entry count.
        if (bytes.length - ptr < 10) return 0;

        flags = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;

        id = ByteBuffer.wrap(bytes, ptr, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        ptr += 4;

        entryCount = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        if (entryCount < 0) return 0;
        entries = new ChoiceItem[entryCount];
        ptr += 2;

        for (int i = 0; i < entryCount; ++i) {
            entries[i] = new ChoiceItem();
            ptr = entries[i].parse(bytes, ptr);
            if (ptr <= 0) return 0;
        }

        // optional: flags & 4
        if ((flags & 4) != 0) {
            // An absent or malformed description is not a failure: the current offset is returned
            // and description is left unchanged by this call.
            if (bytes.length - ptr < 2) return ptr;
            short len = ByteBuffer.wrap(bytes, ptr, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            ptr += 2;

            if (len < 0 || bytes.length - ptr < len) return ptr;
            byte[] nbuf = new byte[len];
            ByteBuffer.wrap(bytes, ptr, len).get(nbuf, 0, len);
            description = new String(nbuf);
            ptr += len;
        }

        return ptr;
    }

    /**
     * Also sets bit 4 so toBytes includes the description; only a later parse can clear it, so
     * passing null afterwards still writes an empty description of length 0.
     */
    public void setDescription(String description) {
        this.description = description;
        flags = flags | (int) 4;
    }

    byte[] toBytes() {
        // Entries are serialised first so their total length is known before the output array is
        // sized.
        byte[][] entriesBytes = new byte[entries.length][];
        int entriesBytesLen = 0;

        for (int i = 0; i < entries.length; i++) {
            entriesBytes[i] = entries[i].toBytes();
            entriesBytesLen += entriesBytes[i].length;
        }

        byte[] descriptionBytes = description == null ? new byte[0] : description.getBytes();

        int bytesLen = 0;
        bytesLen += 4; // magic
        bytesLen += 4; // flags
        bytesLen += 4; // id
        bytesLen += 2; // entry count
        bytesLen += entriesBytesLen;

        // Example: bit 4 set, two entries of 12 bytes each and a 5-byte description give 14 + 24 +
        // 2 + 5 = 45 bytes.
        if ((flags & 4) != 0) {
            bytesLen += 2; // description len
            bytesLen += descriptionBytes.length;
        }

        byte[] bytes = new byte[bytesLen];
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        byteBuffer = byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

        byteBuffer.putInt(1149835693);
        byteBuffer.putInt(flags);
        byteBuffer.putInt(id);
        // Entry count and description length are cast to short, matching the signed 16-bit fields
        // parse reads back.
        byteBuffer.putShort((short) entries.length);
        for (int i = 0; i < entries.length; i++) byteBuffer.put(entriesBytes[i]);

        if ((flags & 4) != 0) {
            byteBuffer.putShort((short) descriptionBytes.length);
            byteBuffer.put(descriptionBytes);
        }

        return byteBuffer.array();
    }

    public boolean hasDescription() {
        return (flags & 4) != 0;
    }
}
