/*
 * Encodes and decodes five markers that carry no data, each just a distinct four-byte
 * little-endian tag. The outer parse peeks at the tag at the given offset and creates only the
 * matching nested class. That class checks the tag again and returns from + 4. toBytes emits the
 * tag of the first non-null field. A mismatch, or fewer than four bytes left, gives 0, which
 * callers can treat as failure because success is always at least 4.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkSet {

    /**
     * Each marker class pairs a four-byte toBytes with a parse that accepts only its own tag; the
     * five classes differ only in the constant.
     */
    public static class StartMarker {

        byte[] toBytes() {

            ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(-1985898335);
            return bb.array();
        }

        public int parse(byte[] buf, int from) {

            // Checking the remaining length first keeps ByteBuffer.wrap from being handed a range
            // past the end of buf, which would throw.
            if (buf == null || (buf.length - from) < 4) return 0;
            if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1985898335) return 0;
            return from + 4;
        }
    }

    public static class EndMarker {

        byte[] toBytes() {

            ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(-1985898334);
            return bb.array();
        }

        public int parse(byte[] buf, int from) {

            if (buf == null || (buf.length - from) < 4) return 0;
            if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1985898334) return 0;
            return from + 4;
        }
    }

    public static class PadMarker {

        byte[] toBytes() {

            ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(-1985898333);
            return bb.array();
        }

        public int parse(byte[] buf, int from) {

            if (buf == null || (buf.length - from) < 4) return 0;
            if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1985898333) return 0;
            return from + 4;
        }
    }

    public static class SyncMarker {

        byte[] toBytes() {

            ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(-1985898332);
            return bb.array();
        }

        public int parse(byte[] buf, int from) {

            if (buf == null || (buf.length - from) < 4) return 0;
            if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1985898332) return 0;
            return from + 4;
        }
    }

    public static class NullMarker {

        byte[] toBytes() {

            ByteBuffer bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            bb.putInt(-1985898331);
            return bb.array();
        }

        public int parse(byte[] buf, int from) {

            if (buf == null || (buf.length - from) < 4) return 0;
            if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1985898331) return 0;
            return from + 4;
        }
    }

    public StartMarker startMarker;
    public EndMarker endMarker;
    public PadMarker padMarker;
    public SyncMarker syncMarker;
    public NullMarker nullMarker;

    /**
     * Field order sets precedence: startMarker beats endMarker, and so on down the list, so when
     * two fields are set only the first is serialized; with none set the result is null.
     */
    byte[] toBytes() {

        if (startMarker != null) return startMarker.toBytes();
        else if (endMarker != null) return endMarker.toBytes();
        else if (padMarker != null) return padMarker.toBytes();
        else if (syncMarker != null) return syncMarker.toBytes();
        else if (nullMarker != null) return nullMarker.toBytes();
        return null;
    }

    /**
     * The tag is read at from without advancing, so the nested parse sees the same bytes and
     * validates them again.
     */
    public int parse(byte[] buf, int from) {

        int nxt = 0;
        if (buf == null || (buf.length - from) < 4) return 0;
        // These case constants must equal the ones the nested toBytes methods write, or a
        // toBytes-then-parse round trip returns 0.
        switch (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()) {
            case -1985898335: {
                startMarker = new StartMarker();
                nxt = startMarker.parse(buf, from);
                break;
            }
            case -1985898334: {
                endMarker = new EndMarker();
                nxt = endMarker.parse(buf, from);
                break;
            }
            case -1985898333: {
                padMarker = new PadMarker();
                nxt = padMarker.parse(buf, from);
                break;
            }
            case -1985898332: {
                syncMarker = new SyncMarker();
                nxt = syncMarker.parse(buf, from);
                break;
            }
            case -1985898331: {
                nullMarker = new NullMarker();
                nxt = nullMarker.parse(buf, from);
                break;
            }
            default: {
                return 0;
            }
        }
        return nxt;
    }
}
