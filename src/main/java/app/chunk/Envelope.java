/*
 * Reads and writes a small tagged structure whose 32-bit options are present according to the low
 * four flag bits. Envelope.parse checks the tag and hands the same offset to EnvelopeBody, which
 * uses the identical tag value and re-reads it. EnvelopeBody.toBytes writes the tag, flags and
 * present options back in the same order and little-endian form, so a successfully parsed body
 * serializes to exactly the bytes it consumed.
 */
package app.chunk;

import java.nio.ByteBuffer;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

public class Envelope {
    static final int MAGIC = 857936545;

    public EnvelopeBody body;

    public int parse(byte[] data, int offset) {
        if (data == null || data.length - offset < 4) {
            return 0;
        }
        if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
            return 0;
        }

        body = new EnvelopeBody();
        return body.parse(data, offset);
    }

    byte[] toBytes() {
        // Returns null while no parse call has created a body.
        return (body != null ? body.toBytes() : null);
    }

    public static class EnvelopeBody {
        static final int MAGIC = 857936545;

        private int flags;
        public int optionA;
        public int optionB;
        public int optionC;
        public int optionD;

        public EnvelopeBody() {
            flags = 0;
        }

        public int parse(byte[] data, int offset) {
            if (data == null || data.length - offset < 4) {
                return 0;
            }
            if (ByteBuffer.wrap(data, offset, 4).order(LITTLE_ENDIAN).getInt() != MAGIC) {
                return 0;
            }

            int c = offset + 4;
            if (data.length - c < 4) {
                return 0;
            }
            flags = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
            c += 4;
            // One length check covers all present options: flags 0b0101 sets the bits for optionA
            // and optionC, so bitCount is 2 and 8 bytes must remain. Higher flag bits are kept but
            // add no bytes.
            if (data.length - c < 4 * Integer.bitCount(flags & 0xF)) {
                return 0;
            }

            // Options appear in bit order A, B, C, D; absent ones consume no bytes and keep their
            // previous values.
            if ((flags & 1) != 0) {
                optionA = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
                c += 4;
            }

            if ((flags & 2) != 0) {
                optionB = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
                c += 4;
            }

            if ((flags & 4) != 0) {
                optionC = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
                c += 4;
            }

            if ((flags & 8) != 0) {
                optionD = ByteBuffer.wrap(data, c, 4).order(LITTLE_ENDIAN).getInt();
                c += 4;
            }
            return c;
        }

        // Tag and flags, followed by each option whose flag bit is set.
        byte[] toBytes() {
            // The size is 8 plus 4 per set low bit; for flags 0b0101 that is 16 bytes, matching
            // what parse consumed.
            ByteBuffer buf = ByteBuffer
                .allocate(8 + ((flags & 0x1) != 0 ? 4 : 0) + ((flags & 0x2) != 0 ? 4 : 0) + ((flags & 0x4) != 0 ? 4 : 0) + ((flags & 0x8) != 0 ? 4 : 0))
                .order(LITTLE_ENDIAN);
            buf.putInt(MAGIC);
            buf.putInt(flags);
            if ((flags & 0x1) != 0) {
                buf.putInt(optionA);
            }
            if ((flags & 0x2) != 0) {
                buf.putInt(optionB);
            }
            if ((flags & 0x4) != 0) {
                buf.putInt(optionC);
            }
            if ((flags & 0x8) != 0) {
                buf.putInt(optionD);
            }

            // The buffer was sized exactly, so the backing array holds only the written bytes.
            return buf.array();
        }
    }
}
