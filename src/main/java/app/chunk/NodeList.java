/*
 * Parses an id, a signed 2-byte count and that many NamedValue records, passing the offset from
 * one record to the next. It returns the offset past the last record, or 0 on null data, a wrong
 * id, a short buffer, a negative count or a failing record.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NodeList {
    public NamedValue[] nodes;
    public int nodeCount;

    public int parse(byte[] data, int offset) {
        if (data != null && data.length - offset >= 4) {
            int id = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (id == -1992110711) {
                int offset2 = offset + 4;
                // Two bytes must remain after the id before the count is read.
                if (data.length - offset2 < 2) {
                    return 0;
                }
                nodeCount = ByteBuffer.wrap(data, offset2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
                if (nodeCount < 0) {
                    return 0;
                }
                nodes = new NamedValue[nodeCount];
                offset2 += 2;
                for (int i = 0; i < nodeCount; i++) {
                    nodes[i] = new NamedValue();
                    offset2 = nodes[i].parse(data, offset2);
                    // A zero or negative result from any node ends the parse with 0, and nodes
                    // keeps the partly filled array.
                    if (offset2 <= 0) {
                        return 0;
                    }
                }
                return offset2;
            }
        }
        return 0;
    }
}
