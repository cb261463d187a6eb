/*
 * Parses a tree of nodes without recursion. Each node is split into a head (magic, flags, id,
 * label, child count) and a tail (optional extra int32), and the tail is stored after all of the
 * node's descendants. parse walks the tree depth-first with an explicit stack, reading heads in
 * pre-order and tails in post-order.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;

/**
 * Recursive node containing its own children in the hierarchy.
 * Flags: 1 = visible, 2 = has extra int32.
 */
public class TreeNode {
    private int flags = 0;
    public int id;
    public String label;
    public int childCount;
    public TreeNode[] children;
    public boolean visible;
    public int extra;

    public int parse(byte[] data, int pos) {
        pos = parseHead(data, pos);
        if (pos <= 0) return 0;
        // path holds the chain from this node to the current one; next holds, for each entry, the
        // index of the child to read next, so both stacks have equal depth at the top of each
        // loop.
        ArrayDeque<TreeNode> path = new ArrayDeque<>();
        ArrayDeque<Integer> next = new ArrayDeque<>();
        path.push(this);
        next.push(0);
        while (!path.isEmpty()) {
            TreeNode node = path.peek();
            int i = next.pop();
            // For a root with one leaf child, bytes are read as root head, child head, child tail,
            // root tail.
            if (i < node.childCount) {
                next.push(i + 1);
                TreeNode child = new TreeNode();
                node.children[i] = child;
                pos = child.parseHead(data, pos);
                if (pos <= 0) return 0;
                path.push(child);
                next.push(0);
            } else {
                path.pop();
                // The tail reads this node's flags, set by its head, so it must run after
                // parseHead.
                pos = node.parseTail(data, pos);
                if (pos <= 0) return 0;
            }
        }
        return pos;
    }

    private int parseHead(byte[] data, int pos) {
        if (data == null || data.length - pos < 4) return 0;
        int val = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (val != 0x28191212) return 0; pos += 4;
        if (data.length - pos < 10) return 0;
        flags = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        id = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        int len = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        if (len < 0 || data.length - pos < len) return 0;
        byte[] buf = new byte[len]; ByteBuffer.wrap(data, pos, len).get(buf, 0, len);
        label = new String(buf); pos += len;
        if (data.length - pos < 2) return 0;
        childCount = ByteBuffer.wrap(data, pos, 2).order(ByteOrder.LITTLE_ENDIAN).getShort(); pos += 2;
        // Sizing children here lets the loop in parse fill each slot by index.
        if (childCount < 0) return 0;
        children = new TreeNode[childCount];
        return pos;
    }

    private int parseTail(byte[] data, int pos) {
        visible = (flags & 1) != 0;
        if ((flags & 2) != 0) {
            if (data.length - pos < 4) return 0;
            extra = ByteBuffer.wrap(data, pos, 4).order(ByteOrder.LITTLE_ENDIAN).getInt(); pos += 4;
        }
        return pos;
    }

}
