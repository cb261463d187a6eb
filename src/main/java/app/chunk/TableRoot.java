/*
 * Parses a table root that accepts one tag and builds a Table from it. The Table is a counted
 * ColumnInfo list followed immediately by a counted LayerGroup list. Each count is a signed 16-bit
 * value, each entry is parsed from where the previous one ended, and any failure returns 0. On
 * success it returns the offset past the last label.
 */
package app.chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TableRoot {

    public static class Table {

        public int parse(byte[] buf, int from) {

            if (buf == null || (buf.length - from) < 4) return 0;
            if (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != -1394696159) return 0;
            from += 4;

            if (buf.length - from < 2) return 0;
            segmentCount = ByteBuffer.wrap(buf, from, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            from += 2;
            // A negative segment count fails before any allocation; zero moves straight on to the
            // label count.
            if (segmentCount < 0) return 0;

            segments = new ColumnInfo[this.segmentCount];
            int nxt = from;
            for (int idx = 0; idx < this.segmentCount; idx++) {
                segments[idx] = new ColumnInfo();
                nxt = segments[idx].parse(buf, nxt);
                if (nxt <= 0) return 0;
            }

            if (buf.length - nxt < 2) return 0;
            labelCount = ByteBuffer.wrap(buf, nxt, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            // from is reused to hold the start of the label list, two bytes past the last segment.
            from = nxt + 2;
            if (labelCount < 0) return 0;

            labels = new LayerGroup[this.labelCount];
            nxt = from;
            for (int idx = 0; idx < this.labelCount; idx++) {
                labels[idx] = new LayerGroup();
                nxt = labels[idx].parse(buf, nxt);
                if (nxt <= 0) return 0;
            }

            return nxt;
        }

        public int segmentCount;
        public ColumnInfo[] segments;
        public int labelCount;
        public LayerGroup[] labels;
    }

    public Table table;

    /**
     * The switch has a single case; any other tag returns 0 and leaves table untouched.
     */
    public int parse(byte[] buf, int from) {

        int nxt = 0;
        if (buf == null || (buf.length - from) < 4) return 0;
        switch (ByteBuffer.wrap(buf, from, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()) {
            case -1394696159: {
                this.table = new Table();
                nxt = this.table.parse(buf, from);
                break;
            }
            default: {
                return 0;
            }
        }
        return nxt;
    }
}
