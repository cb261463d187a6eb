/*
 * Parses a magic, then a nested ChunkContainer header, then a signed 16-bit count of TreeNode
 * roots, each of which reads its whole subtree before the next begins. Returns the offset past the
 * last node, or 0 on failure.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Root node block used by the hierarchy.
 */
public class NodeBlock {
    public ChunkContainer header;
    public int nodeCount;
    public TreeNode[] nodes;

    public int parse(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (val != 0x42891934) return 0; pos += 4;
        header = new ChunkContainer(); pos = header.parse(data, pos);
        // A header failure stops the parse before the count is read.
        if (pos <= 0) return 0;
        if (data.length - pos < 2) return 0;
        nodeCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (nodeCount < 0) return 0;
        nodes = new TreeNode[nodeCount];
        for (int i = 0; i < nodeCount; i++) {
            nodes[i] = new TreeNode();
            pos = nodes[i].parse(data, pos);
            if (pos <= 0) return 0;
        }
        return pos;
    }

}
