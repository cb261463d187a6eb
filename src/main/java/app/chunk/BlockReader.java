/*
 * Parses tagged binary blocks from a byte array, where each block starts with a four-byte
 * little-endian tag. BlockReader.read peeks at that tag and passes the same offset to the nested
 * class whose read checks the tag again and decodes the rest. It stores the new object in the
 * matching field. Every read returns the absolute offset just past the bytes it consumed, or 0 on
 * a tag mismatch or when fewer than four bytes remain, so callers can chain reads by passing each
 * result back in as the next offset.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BlockReader {
	public NamedBlock namedBlock;
	public StartMarker startMarker;
	public EndMarker endMarker;
	public OptionalBlock optionalBlock;
	public IdStringBlock titledBlock;
	public LabelBlock labelBlock;

	/**
	 * Only the field for the recognised tag is replaced, and fields set by earlier calls stay as
	 * they were, so several may be non-null at once. An unknown tag returns 0 and touches no
	 * field.
	 */
	public int read(byte[] src, int off) {
		int t = 0;
		if (src != null && src.length - off >= 4) {
			t = ByteBuffer.wrap(src, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			switch (t) {
			case 294654368:
				namedBlock = new NamedBlock();
				return namedBlock.read(src, off);
			case 681120131:
				startMarker = new StartMarker();
				return startMarker.read(src, off);
			case 294692906:
				optionalBlock = new OptionalBlock();
				return optionalBlock.read(src, off);
			case 681120132:
				endMarker = new EndMarker();
				return endMarker.read(src, off);
			case 420546976:
				titledBlock = new IdStringBlock();
				return titledBlock.read(src, off);
			case 579905681:
				labelBlock = new LabelBlock();
				return labelBlock.read(src, off);
			}
		}
		return 0;
	}

	public static class NamedBlock {
		private int flags = 0;
		public String name;

		/**
		 * Flag bit 0 says a name follows the tag and flags words. For example, at off 10 with bit
		 * 0 set and a three-byte name, the length is read at 18, the text at 20 to 22, and 23 is
		 * returned; with bit 0 clear it returns 18.
		 */
		public int read(byte[] src, int off) {
			if (src != null && src.length - off >= 4) {
				int t = ByteBuffer.wrap(src, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				if (t != 294654368) {
					return 0;
				}
				flags = ByteBuffer.wrap(src, off + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				int l = 0;
				int p = off + 8;
				if ((flags & 0x1) != 0) {
					// The length is a signed short, so values of 0x8000 and above come back
					// negative and fail the check below. In that case, or when too few bytes
					// remain, name stays unset but the returned offset still moves past the length
					// field.
					l = ByteBuffer.wrap(src, p, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
					p += 2;
					if (l >= 0 && src.length - p >= l) {
						byte[] d = new byte[l];
						ByteBuffer.wrap(src, p, l).get(d, 0, l);
						name = new String(d);
						p += l;
					}
				}
				return p;
			}
			return 0;
		}
	}

	public static class StartMarker {
		public int read(byte[] src, int off) {
			if (src != null && src.length - off >= 4) {
				int t = ByteBuffer.wrap(src, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				if (t != 681120131) {
					return 0;
				}
				// A marker is only the tag, so the result is four past the start.
				return off + 4;
			}
			return 0;
		}
	}

	public static class OptionalBlock {
		private int flags = 0;
		public long size;
		public String name;

		public int read(byte[] src, int off) {
			if (src != null && src.length - off >= 4) {
				int t = ByteBuffer.wrap(src, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				if (t != 294692906) {
					return 0;
				}
				flags = ByteBuffer.wrap(src, off + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				int l = 0;
				int p = off + 8;
				// Size (bit 0) always comes before the name (bit 1), so with both set the name
				// length sits at off + 12.
				if ((flags & 0x1) != 0) {
					size = ByteBuffer.wrap(src, p, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
					p += 4;
				}
				if ((flags & 0x2) != 0) {
					l = ByteBuffer.wrap(src, p, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
					p += 2;
					if (l >= 0 && src.length - p >= l) {
						byte[] d = new byte[l];
						ByteBuffer.wrap(src, p, l).get(d, 0, l);
						name = new String(d);
						p += l;
					}
				}
				return p;
			}
			return 0;
		}
	}

	public static class EndMarker {
		public int read(byte[] src, int off) {
			if (src != null && src.length - off >= 4) {
				int t = ByteBuffer.wrap(src, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				if (t != 681120132) {
					return 0;
				}
				return off + 4;
			}
			return 0;
		}
	}

	public static class IdStringBlock {
		public int count;
		public String text;

		public int read(byte[] src, int off) {
			if (src != null && src.length - off >= 4) {
				int t = ByteBuffer.wrap(src, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				if (t != 420546976) {
					return 0;
				}
				count = ByteBuffer.wrap(src, off + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				int p = off + 8;
				int l = ByteBuffer.wrap(src, p, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
				p += 2;
				// Unlike the flag-driven blocks, the text here is mandatory, so a bad length fails
				// the whole read with 0.
				if (l < 0 || src.length - p < l) {
					return 0;
				}
				byte[] d = new byte[l];
				ByteBuffer.wrap(src, p, l).get(d, 0, l);
				text = new String(d);
				p += l;
				return p;
			}
			return 0;
		}
	}

	public static class LabelBlock {
		private int flags = 0;
		public String label;

		public int read(byte[] src, int off) {
			if (src != null && src.length - off >= 4) {
				int t = ByteBuffer.wrap(src, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				if (t != 579905681) {
					return 0;
				}
				flags = ByteBuffer.wrap(src, off + 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
				int l = 0;
				int p = off + 8;
				if ((flags & 0x1) != 0) {
					l = ByteBuffer.wrap(src, p, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
					p += 2;
					if (l >= 0 && src.length - p >= l) {
						byte[] d = new byte[l];
						ByteBuffer.wrap(src, p, l).get(d, 0, l);
						label = new String(d);
						p += l;
					}
				}
				return p;
			}
			return 0;
		}
	}
}
