/*
 * Decodes one little-endian binary record whose leading 32-bit tag selects among fifteen record
 * classes. Each record class has its own parse method that checks the tag again and returns the
 * offset just past the record, or 0 when it rejects. parseAny reads the tag, builds a fresh
 * instance of the matching nested class, stores it in that type's field and passes it the
 * unchanged start offset, so the record sees its own tag. Nested records hand their body to Track,
 * TrackInfo or ChunkSet2 and pass on that parser's end offset. Each call replaces at most one
 * field, and records stored by earlier calls stay in place.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Holds the latest record of each type that parseAny has decoded; one instance can be fed many
 * records in turn.
 */
public class ChunkDispatcher {
    // Picks the record type from the leading magic and parses it; returns the end offset or 0.
    public int parseAny(byte[] buf, int off) {
        // Fewer than four bytes from off means no tag can be read. The result is 0, which callers
        // cannot tell apart from an unknown tag or a rejected body.
        if (buf == null || buf.length - off < 4) {
            return 0;
        }
        // The tag is read little-endian, so bytes 01 00 00 00 give 1, not 16777216.
        int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // Each case assigns the new instance to its field before parsing, so the field is replaced
        // even when parse then returns 0.
        switch (magic) {
            case 177048217:
                cLongRecord = new LongRecord();
                return cLongRecord.parse(buf, off);
            case -1466158327:
                bLongRecordB = new LongRecordB();
                return bLongRecordB.parse(buf, off);
            case -1397974879:
                this.cNestedC = new NestedRecordC();
                return cNestedC.parse(buf, off);
            case -1397972094:
                eLongIntE = new LongIntRecordE();
                return eLongIntE.parse(buf, off);
            case -1398266964:
                fRecordF = new LongIntRecordF();
                return fRecordF.parse(buf, off);
            case -1433821043:
                gLongIntG = new LongIntRecordG();
                return gLongIntG.parse(buf, off);
            case -1433818648:
                hLongIntH = new LongIntRecordH();
                return hLongIntH.parse(buf, off);
            case -1397972448:
                iFlagged = new FlaggedRecordI();
                return iFlagged.parse(buf, off);
            case -1379029794:
                jFlagged = new FlaggedRecordJ();
                return jFlagged.parse(buf, off);
            case -1398559582:
                kFlagged = new FlaggedRecordK();
                return kFlagged.parse(buf, off);
            case -1379029777:
                lLongIntL = new LongIntRecordL();
                return lLongIntL.parse(buf, off);
            case -1379029793:
                oFlagged = new FlaggedRecordO();
                return oFlagged.parse(buf, off);
            case -1433818904:
                mNestedM = new NestedRecordM();
                return mNestedM.parse(buf, off);
            case -1440633634:
                dNamedRecord = new NamedRecord();
                return dNamedRecord.parse(buf, off);
            case -1994289954:
                wrappedRecord = new WrappedRecord();
                return wrappedRecord.parse(buf, off);
            // An unrecognised tag returns 0 without touching any field.
            default:
                return 0;
        }
    }

    /**
     * Layout is a 4-byte tag then an 8-byte little-endian long, 12 bytes in all, so a start offset
     * of 100 returns 112.
     */
    public static class LongRecord {
        public long value;
        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            // The tag is checked again so the class can be used on its own without the dispatcher;
            // on a mismatch value keeps its old contents.
            if (magic != 177048217) return 0;
            off += 4;
            value = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            return off;
        }
    }

    /**
     * Same 12-byte tag-plus-long layout as LongRecord; only the accepted tag differs.
     */
    public static class LongRecordB {
        public long value;
        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1466158327) return 0;
            off += 4;
            value = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            return off;
        }
    }

    /**
     * A tag followed by a Track, whose own parser decides how long the record is.
     */
    public static class NestedRecordC {
        public Track track;
        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1397974879) return 0;
            off += 4;
            track = new Track();
            int next = track.parse(buf, off);
            // A zero or negative result from Track becomes 0, so callers only need to test for 0;
            // track still refers to the partly filled object.
            if (next <= 0) return 0;
            return next;
        }
    }

    /**
     * Layout is tag, 8-byte value, 4-byte count, 16 bytes in all, so off 100 returns 116.
     */
    public static class LongIntRecordE {
        public long value;
        public int count;
        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1397972094) return 0;
            off += 4;
            value = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            count = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            return off;
        }
    }

    /**
     * Same 16-byte tag, long, int layout as LongIntRecordE, accepting a different tag.
     */
    public static class LongIntRecordF {
        public long value;
        public int count;
        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1398266964) return 0;
            off += 4;
            value = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            count = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            return off;
        }
    }

    /**
     * Same 16-byte layout as LongIntRecordE with its own tag.
     */
    public static class LongIntRecordG {
        public long value;
        public int count;
        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1433821043) return 0;
            off += 4;
            value = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            count = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            return off;
        }
    }

    /**
     * Same 16-byte layout as LongIntRecordE with its own tag.
     */
    public static class LongIntRecordH {
        public long value;
        public int count;
        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1433818648) return 0;
            off += 4;
            value = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            count = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            return off;
        }
    }

    /**
     * Layout is tag, 4-byte flags word, 8-byte value, 4-byte count, 20 bytes in all; the flags
     * word comes before the value, unlike the LongInt records.
     */
    public static class FlaggedRecordI {
        public long value;
        public int count;
        private int flags = 0;
        public boolean flagA;
        public boolean flagB;

        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1397972448) return 0;
            off += 4;
            flags = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            value = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            count = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            // Only the two low bits become booleans: flags 0x3 sets both, and 0x6 sets only flagB.
            // Higher bits stay in the private flags field and are not exposed.
            flagA = (flags & 0x1) != 0;
            flagB = (flags & 0x2) != 0;
            return off;
        }
    }

    /**
     * Same 20-byte flags, long, int layout and bit decoding as FlaggedRecordI, accepting a
     * different tag.
     */
    public static class FlaggedRecordJ {
        public long value;
        public int count;
        private int flags = 0;
        public boolean flagA;
        public boolean flagB;

        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1379029794) return 0;
            off += 4;
            flags = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            value = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            count = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            flagA = (flags & 0x1) != 0;
            flagB = (flags & 0x2) != 0;
            return off;
        }
    }

    /**
     * Same 20-byte layout and bit decoding as FlaggedRecordI with its own tag.
     */
    public static class FlaggedRecordK {
        public long value;
        public int count;
        private int flags = 0;
        public boolean flagA;
        public boolean flagB;

        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1398559582) return 0;
            off += 4;
            flags = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            value = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            count = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            flagA = (flags & 0x1) != 0;
            flagB = (flags & 0x2) != 0;
            return off;
        }
    }

    /**
     * Same 16-byte layout as LongIntRecordE with its own tag.
     */
    public static class LongIntRecordL {
        public long value;
        public int count;
        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1379029777) return 0;
            off += 4;
            value = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            count = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            return off;
        }
    }

    /**
     * Same 20-byte layout and bit decoding as FlaggedRecordI with its own tag.
     */
    public static class FlaggedRecordO {
        public long value;
        public int count;
        private int flags = 0;
        public boolean flagA;
        public boolean flagB;

        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1379029793) return 0;
            off += 4;
            flags = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            value = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            count = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            flagA = (flags & 0x1) != 0;
            flagB = (flags & 0x2) != 0;
            return off;
        }
    }

    /**
     * A tag followed by a Track, read the same way as NestedRecordC but under a different tag.
     */
    public static class NestedRecordM {
        public Track track;
        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1433818904) return 0;
            off += 4;
            track = new Track();
            int next = track.parse(buf, off);
            if (next <= 0) return 0;
            return next;
        }
    }

    /**
     * A fixed 20-byte head (tag, flags, timestamp, count) followed by optional parts whose
     * presence depends on flag bits.
     */
    public static class NamedRecord {
        public long timestamp;
        public int count;
        public int extraValue;
        public String label;
        private int flags = 0;
        public ChunkSet2 chunkSet;

        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1440633634) return 0;
            off += 4;
            flags = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            timestamp = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            count = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            off += 4;
            // Optional parts follow in fixed bit order 0x1, 0x2, 0x4, and each present part moves
            // the start of the next. Example: flags 0x5 at off 0 ends the head at 20, reads
            // extraValue from 20 to 24, then parses ChunkSet2 from 24.
            if ((flags & 0x1) != 0) {
                extraValue = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                off += 4;
            }
            if ((flags & 0x2) != 0) {
                // The length is an unsigned 16-bit prefix, so bytes FF FF mean 65535 bytes, not
                // -1.
                int nameLen = ByteBuffer.wrap(buf, off, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
                off += 2;
                // A truncated string ends parsing at the length field
                if (buf.length < off + nameLen) return off;
                byte[] nameBytes = new byte[nameLen];
                ByteBuffer.wrap(buf, off, nameLen).get(nameBytes, 0, nameLen);
                // The bytes are decoded with the platform default charset.
                label = new String(nameBytes);
                off += nameLen;
            }
            if ((flags & 0x4) != 0) {
                chunkSet = new ChunkSet2();
                int next = chunkSet.parse(buf, off);
                // A rejected ChunkSet2 fails the whole record, unlike a short string, which
                // returns a partial offset.
                if (next <= 0) return 0;
                off = next;
            }
            return off;
        }

        /**
         * Reports bit 0x2 even when a short string left label unset.
         */
        public boolean hasString() {
            return (flags & 0x2) != 0;
        }
    }

    /**
     * Layout is tag, 8-byte timestamp, then a TrackInfo whose parser fixes the end offset; a
     * non-positive result becomes 0.
     */
    public static class WrappedRecord {
        public long timestamp;
        public TrackInfo info;
        public int parse(byte[] buf, int off) {
            if (buf == null || buf.length - off < 4) return 0;
            int magic = ByteBuffer.wrap(buf, off, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (magic != -1994289954) return 0;
            off += 4;
            timestamp = ByteBuffer.wrap(buf, off, 8).order(ByteOrder.LITTLE_ENDIAN).getLong();
            off += 8;
            info = new TrackInfo();
            int next = info.parse(buf, off);
            if (next <= 0) return 0;
            return next;
        }
    }

    /**
     * Each field stays null until parseAny first sees its tag.
     */
    public LongRecord cLongRecord;
    public LongRecordB bLongRecordB;
    public NestedRecordC cNestedC;
    public LongIntRecordE eLongIntE;
    public LongIntRecordF fRecordF;
    public LongIntRecordG gLongIntG;
    public LongIntRecordH hLongIntH;
    public FlaggedRecordI iFlagged;
    public FlaggedRecordJ jFlagged;
    public FlaggedRecordK kFlagged;
    public LongIntRecordL lLongIntL;
    public FlaggedRecordO oFlagged;
    public NestedRecordM mNestedM;
    public NamedRecord dNamedRecord;
    public WrappedRecord wrappedRecord;
}
