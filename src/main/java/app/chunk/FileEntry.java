/*
 * Decodes one tagged file record with this layout: a flags word, a version, a length-prefixed
 * name, and a run of slot entries parsed by ColumnInfo. Optional numeric fields chosen by flag
 * bits follow, then a trailing list of four-byte indexes. read returns the offset past the record,
 * or 0 when the tag, name length, slot count, any slot or the index count fails.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileEntry {
	private int flags = 0;
	public String name;
	public int version;
	public boolean readOnly;
	public boolean hidden;
	public boolean archived;
	public long timestamp;
	public boolean locked;
	public int length;
	public int checksum;
	public int indexCount;
	public int[] indexes;
	public int slotCount;
	public ColumnInfo[] slots;

	public int read(byte[] src, int off) {
		if (src != null && src.length - off >= 4) {
			int t = ByteBuffer.wrap(src, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			if (t != 1036560787) {
				return 0;
			}
			// Bits 0x1, 0x2, 0x4 and 0x10 only set booleans and take no bytes. Bits 0x8, 0x20 and
			// 0x40 each add a four-byte field after the slots, in that order.
			flags = ByteBuffer.wrap(src, off + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			int l = 0;
			int p = off + 8;
			version = ByteBuffer.wrap(src, p, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			p += 4;
			l = ByteBuffer.wrap(src, p, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
			p += 2;
			if (l < 0 || src.length - p < l) {
				return 0;
			}
			byte[] d = new byte[l];
			ByteBuffer.wrap(src, p, l).get(d, 0, l);
			name = new String(d);
			p += l;
			readOnly = (flags & 0x1) != 0;
			hidden = (flags & 0x2) != 0;
			slotCount = ByteBuffer.wrap(src, p, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
			p += 2;
			if (slotCount < 0) {
				return 0;
			}
			slots = new ColumnInfo[slotCount];
			// Each slot parses from where the previous one ended, and a non-positive result aborts
			// the whole record.
			for (int i = 0; i < slotCount; i++) {
				slots[i] = new ColumnInfo();
				p = slots[i].parse(src, p);
				if (p <= 0) {
					return 0;
				}
			}
			archived = (flags & 0x4) != 0;
			if ((flags & 0x8) != 0) {
				timestamp = ByteBuffer.wrap(src, p, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				p += 4;
			}
			locked = (flags & 0x10) != 0;
			if ((flags & 0x20) != 0) {
				length = ByteBuffer.wrap(src, p, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				p += 4;
			}
			if ((flags & 0x40) != 0) {
				checksum = ByteBuffer.wrap(src, p, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				p += 4;
			}
			indexCount = ByteBuffer.wrap(src, p, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
			p += 2;
			// Dividing the remaining bytes by four caps the count at what fits; for example, 10
			// bytes left allows at most 2 indexes.
			if (indexCount < 0 || (src.length - p) / 4 < indexCount) {
				return 0;
			}
			indexes = new int[indexCount];
			for (int i = 0; i < indexCount; i++) {
				indexes[i] = ByteBuffer.wrap(src, p, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				p += 4;
			}
			return p;
		}
		return 0;
	}
}
