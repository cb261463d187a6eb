/*
 * Reads a tagged table of ItemRecord entries. A two-byte signed count follows the tag with no
 * flags word, so the first item starts at off + 6, and each item's read gives the start of the
 * next.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ItemTable {
	public ItemRecord[] items;
	public int count;

	public int read(byte[] src, int off) {
		if (src != null && src.length - off >= 4) {
			int t = ByteBuffer.wrap(src, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			if (t != -1472067295) {
				return 0;
			}
			count = ByteBuffer.wrap(src, off + 4, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
			if (count < 0) {
				return 0;
			}
			items = new ItemRecord[count];
			int p = off + 6;
			for (int i = 0; i < count; i++) {
				items[i] = new ItemRecord();
				p = items[i].read(src, p);
				// A failed item returns 0 for the whole table and leaves items only partly filled.
				if (p <= 0) {
					return 0;
				}
			}
			return p;
		}
		return 0;
	}
}
