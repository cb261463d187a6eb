/*
 * Decodes one tagged item record: after a mandatory four-byte code, a nested VersionedRecord
 * section, a title, a note, a limit and an offset follow in that order. Each of these is present
 * only when its flag bit is set. Bit 0x20 only sets enabled and takes no bytes.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ItemRecord {
	private int flags = 0;
	public int code;
	public String title;
	public String note;
	public boolean enabled;
	public int limit;
	public int offset;
	public VersionedRecord section;

	public int read(byte[] src, int off) {
		if (src != null && src.length - off >= 4) {
			int t = ByteBuffer.wrap(src, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			if (t != -1466943199) {
				return 0;
			}
			flags = ByteBuffer.wrap(src, off + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			int l = 0;
			int p = off + 8;
			code = ByteBuffer.wrap(src, p, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			p += 4;
			if ((flags & 0x1) != 0) {
				section = new VersionedRecord();
				p = section.parse(src, p);
				if (p <= 0) {
					return 0;
				}
			}
			// A bad title or note length leaves the string unset without failing the read, so
			// hasTitle or hasNote can be true while the field is null.
			if ((flags & 0x2) != 0) {
				l = ByteBuffer.wrap(src, p, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
				p += 2;
				if (l >= 0 && src.length - p >= l) {
					byte[] d = new byte[l];
					ByteBuffer.wrap(src, p, l).get(d, 0, l);
					title = new String(d);
					p += l;
				}
			}
			if ((flags & 0x4) != 0) {
				l = ByteBuffer.wrap(src, p, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
				p += 2;
				if (l >= 0 && src.length - p >= l) {
					byte[] d = new byte[l];
					ByteBuffer.wrap(src, p, l).get(d, 0, l);
					note = new String(d);
					p += l;
				}
			}
			if ((flags & 0x8) != 0) {
				limit = ByteBuffer.wrap(src, p, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				p += 4;
			}
			if ((flags & 0x10) != 0) {
				offset = ByteBuffer.wrap(src, p, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				p += 4;
			}
			enabled = (flags & 0x20) != 0;
			return p;
		}
		return 0;
	}

	/**
	 * These report the flags from the most recent read that matched the tag. Before any read flags
	 * is 0, so all three return false.
	 */
	public boolean hasTitle() {
		return (flags & 0x2) != 0;
	}

	public boolean hasNote() {
		return (flags & 0x4) != 0;
	}

	public boolean hasSection() {
		return (flags & 0x1) != 0;
	}
}
