/*
 * Reads one of three tag-prefixed little-endian records from a byte array, choosing the record
 * type by the first 32-bit tag. Block2.parse peeks at that tag and hands the same offset to the
 * matching nested class, which checks the tag again and then walks its fields with a running
 * cursor. Every parse returns the offset just past what it consumed, or 0 when the input is null,
 * too short, carries a wrong tag or a negative length, so callers can chain parses and treat a
 * non-positive result as failure. Only the field for the matched record type is assigned on each
 * call.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class Block2 {
    public TaggedBlock tagged;
    public SealedBlock sealed;
    public KeyedBlob keyed;

    public int parse(byte[] data, int offset) {
        // At least four bytes are needed to read the tag; with fewer, or with null data, nothing
        // is parsed and 0 is returned.
        if (data == null || data.length - offset < 4) {
            return 0;
        }

        // The tag is only peeked here, not consumed: each nested parser starts at the same offset
        // and re-reads it.
        int magic = ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt();

        // Dispatch on the leading tag; an unknown tag yields 0.
        int c = 0;
        switch (magic) {
            case TaggedBlock.MAGIC:
                tagged = new TaggedBlock();
                c = tagged.parse(data, offset);
                break;
            case SealedBlock.MAGIC:
                sealed = new SealedBlock();
                c = sealed.parse(data, offset);
                break;
            case KeyedBlob.MAGIC:
                keyed = new KeyedBlob();
                c = keyed.parse(data, offset);
                break;
        }
        // The result is the child's end offset, absolute within data, not a byte count; e.g.
        // offset 10 and a block ending 54 bytes later gives 64.
        return c;
    }

    /**
     * Layout: tag, flags, 16-byte nonce, an Envelope3 header, a label when flag bit 0 is set, then a
     * 32-bit value.
     */
    public static class TaggedBlock {
        /**
         * Compared against the first four bytes here and also used as a case label by
         * Block2.parse.
         */
        private static final int MAGIC = -1466848639;

        /**
         * Raw flag word; only bit 0 is consulted, to decide whether a label follows the header.
         */
        private int flags;
        public byte[] nonce;
        public Envelope3 header;
        public String label;
        public int value;

        public TaggedBlock() {
            flags = 0;
        }

        public int parse(byte[] data, int offset) {
            // 24 bytes cover the fixed prefix of 4 tag + 4 flags + 16 nonce; everything after it
            // is bounds-checked step by step.
            if (data == null || data.length - offset < 24) {
                return 0;
            }
            if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
                return 0;
            }

            int c = offset + 4;
            flags = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
            c += 4;
            nonce = new byte[16];
            ByteBuffer.wrap(data, c, 16).get(nonce);
            c += nonce.length;
            header = new Envelope3();
            // Envelope3.parse receives the absolute cursor and its return replaces c; a result of
            // 0 or less aborts the whole block.
            c = header.parse(data, c);
            if (c <= 0) {
                return 0;
            }

            if ((flags & 0x1) != 0) {
                if (data.length - c < 2) {
                    return 0;
                }
                // The length is a signed 16-bit value, so bytes FF FF read as -1 and are rejected
                // below; the largest accepted label is 32767 bytes.
                final int labelLength = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
                c += 2;
                if (labelLength < 0) {
                    return 0;
                }
                // Truncated label: stop and report the offset reached so far.
                if (data.length < c + labelLength) {
                    return c;
                }
                final byte[] labelBytes = new byte[labelLength];
                ByteBuffer.wrap(data, c, labelLength).get(labelBytes, 0, labelLength);
                // Decoded with the platform default charset, since none is given.
                label = new String(labelBytes);
                c += labelLength;
            }

            // The trailing value needs four more bytes; e.g. with the header ending at 40 and a
            // 5-byte label, c is 47, data must be at least 51 long, and 51 is returned.
            if (data.length - c < 4) {
                return 0;
            }
            value = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
            c += 4;
            return c;
        }
    }

    /**
     * Same prefix as TaggedBlock (tag, flags, nonce, Envelope3 header, optional label under flag
     * bit 0) but ends with a 32-bit length and that many body bytes instead of a single value.
     */
    public static class SealedBlock {
        private static final int MAGIC = -1466848638;

        private int flags;
        public byte[] nonce;
        public Envelope3 header;
        public String label;
        public byte[] body;
        public SealedBlock() {
            flags = 0;
        }

        public int parse(byte[] data, int offset) {
            if (data == null || data.length - offset < 24) {
                return 0;
            }
            if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
                return 0;
            }

            int c = offset + 4;
            flags = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
            c += 4;
            nonce = new byte[16];
            ByteBuffer.wrap(data, c, 16).get(nonce);
            c += nonce.length;
            header = new Envelope3();
            c = header.parse(data, c);
            if (c <= 0) {
                return 0;
            }

            if ((flags & 0x1) != 0) {
                if (data.length - c < 2) {
                    return 0;
                }
                final int labelLength = ByteBuffer.wrap(data, c, 2).order(LITTLE_ENDIAN).getShort();
                c += 2;
                if (labelLength < 0) {
                    return 0;
                }
                // As in TaggedBlock, a label longer than the remaining bytes ends parsing at the
                // offset after its length field, leaving label null.
                if (data.length < c + labelLength) {
                    return c;
                }
                final byte[] labelBytes = new byte[labelLength];
                ByteBuffer.wrap(data, c, labelLength).get(labelBytes, 0, labelLength);
                label = new String(labelBytes);
                c += labelLength;
            }

            if (data.length - c < 4) {
                return 0;
            }
            // The body length is a signed 32-bit int; negative values are rejected below.
            int bodyLength = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
            c += 4;
            if (bodyLength < 0) {
                return 0;
            }
            // Written as a subtraction so no sum with bodyLength can overflow; a short body
            // returns c with body left null.
            if (data.length - c < bodyLength) {
                return c;
            }
            body = new byte[bodyLength];
            ByteBuffer.wrap(data, c, bodyLength).get(body, 0, bodyLength);
            c += bodyLength;
            return c;
        }
    }

    /**
     * Fixed layout with no flags: tag, 16-byte key, major and minor ints, then a 32-bit length and
     * that many data bytes.
     */
    public static class KeyedBlob {
        private static final int MAGIC = -1466848637;

        public byte[] key;
        public int major;
        public int minor;
        public byte[] data;

        public int parse(byte[] d, int offset) {
            // 32 bytes is the whole fixed part (4 tag + 16 key + 4 + 4 + 4 length), so every read
            // before the data needs no further check.
            if (d == null || d.length - offset < 32) {
                return 0;
            }
            if (ByteBuffer.wrap(d, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
                return 0;
            }

            int c = offset + 4;
            key = new byte[16];
            ByteBuffer.wrap(d, c, 16).get(key);
            c += 16;
            major = ByteBuffer.wrap(d, c, 4).order(LITTLE_ENDIAN).getInt();
            c += 4;
            minor = ByteBuffer.wrap(d, c, 4).order(LITTLE_ENDIAN).getInt();
            c += 4;

            int length = ByteBuffer.wrap(d, c, 4).order(LITTLE_ENDIAN).getInt();
            c += 4;
            if (length < 0) {
                return 0;
            }
            // An oversized length returns the offset after the length field with data still null;
            // e.g. offset 0 and length 10 in a 35-byte array gives 32, because only 3 bytes
            // remain.
            if (length > d.length - c) {
                return c;
            }
            data = new byte[length];
            ByteBuffer.wrap(d, c, length).get(data, 0, data.length);
            c += length;
            return c;
        }
    }
}
